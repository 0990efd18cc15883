/*
 * Cleaning and warranty counters filled by native code through JNA; the FieldOrder list fixes
 * their memory order, so any new field must join that list.
 */
package com.obderix.sdk.internal;

import com.sun.jna.Structure;

/**
 * JNA structure mapping.
 */
@Structure.FieldOrder({"totalCardCount", "cardCount", "cardCountBeforeWarning", "cardCountBeforeWarrantyLost",
    "cardCountAtLastCleaning", "regularCleaningCount", "advancedCleaningCount", "printHeadUnderWarranty",
    "warningThreshold", "warrantyLostThreshold"})
public class CCleaningInfo extends Structure {

  public int totalCardCount;
  public int cardCount;
  public int cardCountBeforeWarning;
  public int cardCountBeforeWarrantyLost;
  public int cardCountAtLastCleaning;
  public int regularCleaningCount;
  public int advancedCleaningCount;
  // A byte rather than a boolean, keeping the field's one-byte native size.
  public byte printHeadUnderWarranty;
  public int warningThreshold;
  public int warrantyLostThreshold;
}
