package com.obderix.sdk;

import com.obderix.sdk.internal.CDevice;
import com.sun.jna.Native;

/**
 * Class which defines common properties for every kind of devices.
 */
public class Device {
    private String _id;
    private String _name;
    private String _displayName;
    private String _uri;
    private Mark _mark;
    private Model _model;
    private boolean _isSupervised;
    private boolean _isOnline;
    private String _driverVersion;

    /**
     * Every field is copied out of the native structure once, so the Device keeps only Java values
     * and does not depend on that memory afterwards. Native.toString cuts each char array at its
     * first NUL.
     */
    public Device(final CDevice cdevice) {
        _id = Native.toString(cdevice.id);
        _name = Native.toString(cdevice.name);
        _displayName = Native.toString(cdevice.displayName);
        _uri = Native.toString(cdevice.uri);
        _mark = Mark.fromValue(cdevice.mark);
        _model = Model.fromValue(cdevice.model);
        // Any positive flag counts as true; 0 and negatives count as false.
        _isSupervised = cdevice.isSupervised > 0;
        _isOnline = cdevice.isOnline > 0;
        _driverVersion = Native.toString(cdevice.driverVersion);
    }

    /**
     * Gets the ID of the device. This is the value to pass to {@link Connection}.
     *
     * @return The ID.
     */
    public String getId() { return _id; }

    /**
     * Gets the name of the device. This is usually the device name in the
     * computer's device list.
     *
     * @return The name.
     */
    public String getName() { return _name; }

    /**
     * Gets the display name of the device.
     *
     * @return The display name.
     */
    public String getDisplayName() { return _displayName; }


    /**
     * Gets the URI of the device.
     *
     * @return The uri.
     */
    public String getUri() { return _uri; }

    /**
     * Gets the mark of printer device.
     *
     * @return The mark.
     */
    public Mark getMark() { return _mark; }

    /**
     * Gets the model of printer device.
     *
     * @return The model.
     */
    public Model getModel() { return _model; }

    /**
     * Indicates if the device is managed by a supervisor.
     *
     * @return {@code true} if the device is managed, false otherwise.
     */
    public boolean isSupervised() { return _isSupervised; }

    /**
     * Specifies if the device is online or offline.
     *
     * @return {@code true} if the device is online, false otherwise.
     */
    public boolean isOnline() { return _isOnline; }

    /**
     * Gets the driver version used for the device.
     *
     * @return The version of the driver.
     */
    public String getDriverVersion() { return _driverVersion; }
}
