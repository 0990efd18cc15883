package com.zebra.sdk.common.card.printer.internal;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.common.card.job.JobControlProvider;

/**
 * A printer family's job settings, as JobControlProvider gives them.
 */
public abstract class JobControlUtilA implements JobControlProvider {
    protected Connection connection;

    protected JobControlUtilA(Connection connection) {
        this.connection = connection;
    }

}
