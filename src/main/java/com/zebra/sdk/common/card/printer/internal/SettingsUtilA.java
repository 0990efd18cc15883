package com.zebra.sdk.common.card.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.settings.SettingsProvider;

/**
 * A printer family's settings, as SettingsProvider gives them.
 */
public abstract class SettingsUtilA implements SettingsProvider {
    protected Connection connection;

    protected SettingsUtilA(Connection connection) {
        this.connection = connection;
    }

}
