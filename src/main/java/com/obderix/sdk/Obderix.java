package com.obderix.sdk;

import com.obderix.sdk.internal.CDevice;
import com.obderix.sdk.internal.CLibrary;
import com.sun.jna.ptr.PointerByReference;

/**
 * The main static class of the Obderix Java SDK.
 */
public class Obderix {
    /**
     * Provides 0 to be used as session value in some functions.
     */
    public static final int SESSION_FREE = 0;

    /**
     * Provides 1 to be used as session value in some functions
     * for an administration task to be executed in the current session.
     */
    public static final int SESSION_MANAGE = 1;

    /**
     * Provides 2 to be used as session value in some functions
     * for a print task to be executed in the current session.
     */
    public static final int SESSION_PRINT = 2;

    /**
     * Provides 3 to be used as session value in some functions.
     */
    public static final int SESSION_UI = 3;

    /**
     * Provides a suited range of time in milliseconds before timeout of
     * a reserve of the printer for another session. Usually for UI.
     */
    public static final int SESSION_WAIT = 5000;

    /**
     * Provides a suited range of time in seconds before a control
     * panel session is triggered. Usually 45 seconds.
     */
    public static final int SESSION_TIMEOUT = 45;

    /**
     * Provides a suited range of time in milliseconds before timeout for long
     * and complex tasks, such as single print or many print. Usually 30 seconds.
     */
    public static final int TIMEOUT = 30000;

    /**
     * Provides a suited range of time in milliseconds before timeout for single
     * print tasks. Usually 5 minutes.
     */
    public static final int PRINT_TIMEOUT = 300000;

    /* Static functions */

    /**
     * Gets the current SDK version number.
     *
     * @return The SDK version.
     */
    public static String getVersion() {
        return CLibrary.INSTANCE.obderix_version();
    }

    /* Log management */

    /**
     * Defines the log level as off, error, warning, info or debug by setting
     * correct parameter.
     *
     * @param level The log level.
     */
    public static void setLogLevel(LogLevel level) {
        CLibrary.INSTANCE.obderix_log_set_level(level.getValue());
    }

    /**
     * Sets the path to the log file, that will be used for writing log
     * information.
     * @param path The path of the log file.
     */
    public static void setLogPath(String path) {
        CLibrary.INSTANCE.obderix_log_set_path(path);
    }

    /**
     * Activates or deactivates the console output for the log.
     *
     * @param enable true to use console output, false otherwise.
     */
    public static void setConsoleOutput(final boolean enable) {
        // The native side takes the flag as a byte, 1 for on and 0 for off.
        CLibrary.INSTANCE.obderix_log_set_console(enable ? (byte)1 : (byte)0);
    }

    /* Printer instances */

    /**
     * Gets all connected devices. If the driver fails or no device is found,
     * then null is returned.
     *
     * @return The array of {@code Device}.
     */
    public static Device[] getDevices() {
        PointerByReference pdevices = new PointerByReference();
        int count = CLibrary.INSTANCE.obderix_get_devices(pdevices, 0);

        Device[] devices = null;
        // A count of 0 or a negative error leaves devices null, so callers get null rather than an
        // empty array.
        if (count > 0) {
            // Views the native block as count consecutive CDevice structures starting at the
            // returned pointer.
            CDevice[] cdevices = (CDevice[])(new CDevice(pdevices.getValue()).toArray(count));
            devices = new Device[count];
            for (int i = 0; i < count; ++i) {
                // read() fills the Java fields from native memory before Device copies them out.
                cdevices[i].read();
                devices[i] = new Device(cdevices[i]);
            }
        }
        // The list is freed on every path, including count 0 or an error, and only after all
        // fields are copied, so no returned Device refers to this memory.
        CLibrary.INSTANCE.obderix_free_devices(pdevices.getValue());
        return devices;
    }

    /**
     * The name is looked up by the model's numeric value; a null model throws
     * NullPointerException.
     */
    public static String getModelName(final Model model) {
        return CLibrary.INSTANCE.obderix_get_model_name(model.getValue());
    }
}
