/*
 * Names the two connection kinds; the constants carry no numeric code.
 */
package com.obderix.libevolis.androidsdk.model;

public enum ASDK_CONNECTION_TYPE {
    OBDERIX_USB,
    OBDERIX_IP
}
