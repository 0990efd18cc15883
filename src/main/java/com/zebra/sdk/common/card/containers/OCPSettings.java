package com.zebra.sdk.common.card.containers;

import com.zebra.sdk.common.card.enumerations.OCPLanguage;

/**
 * A printer's display language and contrast.
 */
public class OCPSettings {
    public OCPLanguage language;
    public ParameterInfo<Integer> contrast;
}
