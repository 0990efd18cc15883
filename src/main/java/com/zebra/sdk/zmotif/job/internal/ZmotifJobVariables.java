/*
 * Holds per-job mutable state: the response-reading flag, card values, a fixed table of available
 * card types, the copy count, the encryption type and flags, and the key arrays. resetJobVariables
 * restores every field to its declared initial value. It replaces the list and array with new
 * instances instead of clearing them, so references obtained earlier keep their old contents. The
 * key setters store the caller's array reference, so later changes to that array are visible here.
 */
package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.common.card.containers.CardTypeInfo;
import com.zebra.sdk.zmotif.enumerations.internal.EncryptionType;

import java.util.ArrayList;
import java.util.List;

public class ZmotifJobVariables {
	public boolean readResponse = true;
	public List<String> cardValues = new ArrayList<String>();
	/**
	 * 0x104 is 260 slots, each null until filled.
	 */
	public AvailableCards[] availableCards = new AvailableCards[0x104];
	private boolean destinationSetByUser = false;
	public int copies = 0;
	public EncryptionType encryptionType = EncryptionType.AES;
	private boolean encryptJobControl = false;
	private boolean encryptGraphics = false;

	/**
	 * Both keys stay null until set and go back to null on reset.
	 */
	private byte[] hostAuthenticationKey = null;
	private byte[] encryptionKey = null;

	public static class AvailableCards {
		public String description;
		public int type;
		public CardTypeInfo cardInfo;
	}

	public void destinationSetByUser(boolean isByUser) {
		destinationSetByUser = isByUser;
	}

	public boolean destinationSetByUser() {
		return destinationSetByUser;
	}

	public byte[] getEncryptionKey() {
		return encryptionKey;
	}

	public byte[] getHostAuthenticationKey() {
		return hostAuthenticationKey;
	}

	public void resetJobVariables() {
		readResponse = true;
		cardValues = new ArrayList<String>();
		availableCards = new AvailableCards[0x104];
		copies = 0;
		destinationSetByUser = false;
		encryptionType = EncryptionType.AES;
		encryptJobControl = false;
		encryptGraphics = false;
		hostAuthenticationKey = null;
		encryptionKey = null;
	}

	public void setEncryptionKey(byte[] aKey) {
		encryptionKey = aKey;
	}

	public void setHostAuthenticationKey(byte[] aHostKey) {
		hostAuthenticationKey = aHostKey;
	}

	public void shouldEncryptGraphicsData(boolean encrypt) {
		encryptGraphics = encrypt;
	}

	public boolean shouldEncryptGraphicsData() {
		return encryptGraphics;
	}

	public void shouldEncryptJobControlData(boolean encrypt) {
		encryptJobControl = encrypt;
	}

	public boolean shouldEncryptJobControlData() {
		return encryptJobControl;
	}
}
