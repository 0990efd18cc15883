package com.zebra.sdk.zmotif.common.internal;

/**
 * A ZMotif printer's security state, as its answers' headers report it.
 */
public class SecurityInfo {
    public boolean encryptionEnabled;
    public boolean authenticationEnabled;
    public boolean passKeyEnabled;
}
