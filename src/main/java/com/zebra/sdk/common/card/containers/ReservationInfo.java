/*
 * Reservation token, plus whether a session was granted and is active.
 */
package com.zebra.sdk.common.card.containers;



/**
 * A device reservation.
 */
public class ReservationInfo {
    public int reservationToken;
    public boolean sessionGranted;
    public boolean inSession;
}
