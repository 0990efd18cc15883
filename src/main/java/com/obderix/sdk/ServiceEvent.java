package com.obderix.sdk;

import java.util.ArrayList;

/**
 * Event element containing names of event and actions related to the event
 */
public class ServiceEvent {

    public String eventName;
    public ArrayList<ServiceAction> eventActions;

    /**
     * Stores the given list itself, so later changes made by the caller show through here.
     */
    public ServiceEvent(String eventName, ArrayList<ServiceAction> eventActions) {
        this.eventName = eventName;
        this.eventActions = eventActions;
    }
}
