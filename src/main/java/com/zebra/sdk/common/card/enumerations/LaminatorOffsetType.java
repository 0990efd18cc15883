/*
 * Eight laminator offsets: three X offsets, two temperatures, two speeds, patch length.
 */
package com.zebra.sdk.common.card.enumerations;

public enum LaminatorOffsetType {
    TopX,
    BottomX,
    CoarseX,
    TopTemperature,
    BottomTemperature,
    LaminationSpeed,
    PassThruSpeed,
    PatchLength;
}
