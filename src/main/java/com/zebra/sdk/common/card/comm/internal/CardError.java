package com.zebra.sdk.common.card.comm.internal;

/**
 * The outcome of one printer operation: an error code (0 when it went well) and its description.
 * The name tells which operation it belongs to.
 */
public class CardError {
    private final String name;
    private int id;
    private String desc = "";

    public CardError() {
        this("");
    }

    public CardError(String name) {
        this.name = name;
    }

    /** Sets the code, with ZMTError's message for it. */
    public void ERRSET_ID(int id) {
        ERRSET_DESC(id, ZMTError.errorMap.get(id));
    }

    public void ERRSET_DESC(int id, String desc) {
        this.id = id;
        this.desc = desc == null ? "" : desc;
    }

    public void clear() {
        ERRSET_DESC(0, "");
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return name + ": " + id + " " + desc;
    }
}
