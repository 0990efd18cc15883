package com.obderix.sdk;

import com.obderix.sdk.internal.CLibrary;

/**
 * These are static wrappers over the native service calls. Each returns true only for a positive
 * native result, so zero and negative results both read as false.
 */
public class Service {

    /**
     * Select printer model to start corresponding service
     * @param printerModel Printer model
     * @param servicePath Location of the service
     */
    public static boolean select(Model printerModel, String servicePath) {
        return CLibrary.INSTANCE.obderix_service_select_with_url(printerModel.getValue(), servicePath) > 0;
    }

    /**
     * Select printer model to start corresponding service
     * @param printerModel Printer model
     */
    public static boolean select(Model printerModel) {
        return CLibrary.INSTANCE.obderix_service_select(printerModel.getValue()) > 0;
    }

    /**
     * Start service.
     */
    public static boolean start() {
        return CLibrary.INSTANCE.obderix_service_start() > 0;
    }

    /**
     * Stop service.
     */
    public static boolean stop() {
        return CLibrary.INSTANCE.obderix_service_stop() > 0;
    }

    /**
     * Restart service.
     */
    public static boolean restart() {
        return CLibrary.INSTANCE.obderix_service_restart() > 0;
    }

    /**
     * Check whether the service is running.
     */
    public static boolean isRunning() {
        return CLibrary.INSTANCE.obderix_service_is_running() > 0;
    }
}
