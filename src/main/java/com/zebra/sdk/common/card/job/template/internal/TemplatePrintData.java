package com.zebra.sdk.common.card.job.template.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A side's template objects in drawing order: those with an order, by it, then the others.
 */
public class TemplatePrintData {
    public Map<Integer, Object> orderedData = new LinkedHashMap<>();
    public Map<Integer, Object> unorderedData = new LinkedHashMap<>();
}
