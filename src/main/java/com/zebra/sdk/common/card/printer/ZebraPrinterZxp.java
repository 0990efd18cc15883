package com.zebra.sdk.common.card.printer;

import com.zebra.sdk.zxp.job.JobControlHelperUtilZxp;
import com.zebra.sdk.zxp.settings.SettingsHelperUtilZxp;

/**
 * A ZXP card printer: what ZebraCardPrinter does, with its job-settings and settings helpers.
 */
public interface ZebraPrinterZxp extends ZebraCardPrinter {
    JobControlHelperUtilZxp jobControlHelper();
    SettingsHelperUtilZxp settingsHelper();
}
