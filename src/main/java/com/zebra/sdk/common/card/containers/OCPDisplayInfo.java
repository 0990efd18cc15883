package com.zebra.sdk.common.card.containers;

import java.util.Map;

/**
 * What a printer's display shows: its lines and whether it is locked.
 */
public class OCPDisplayInfo {
    public Map<Integer, OCPLine> line;
    public boolean lock;
}
