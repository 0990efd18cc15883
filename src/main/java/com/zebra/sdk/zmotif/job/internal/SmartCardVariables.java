/*
 * Holds one smart card step: the CardSide enum, a smart card type string and a program flag, all
 * final and read through getters.
 */
package com.zebra.sdk.zmotif.job.internal;

import com.zebra.sdk.common.card.enumerations.CardSide;

public class SmartCardVariables {

    private final CardSide side;
    private final String scType;
    private final boolean program;
    
    public SmartCardVariables(CardSide side, String smartCardType, boolean program) {
        this.side = side;
        scType = smartCardType;
        this.program = program;
    }

    public boolean getProgram() {
        return program;
    }
    
    public CardSide getSide() {
        return side;
    }
    
    public String getType() {
        return scType;
    }
    
}
