/*
 * Carries the firmware update result to EventHolder. setEventName stores the boolean as text, so
 * true becomes "true", and updateFirmware counts any non-null name as success.
 */
package com.newland.impl;

import com.newland.mtype.Device;
import com.newland.mtype.event.DeviceEvent;

class UpdateFirmwareEvent implements DeviceEvent {

    final DeviceControllerImpl controller;

    String eventName;

    UpdateFirmwareEvent(DeviceControllerImpl controller) {
        this.controller = controller;
        eventName = null;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public Device getOwner() {
        return null;
    }

    @Override
    public long timestamp() {
        return 0;
    }

    public void setEventName(boolean eventName) {
        this.eventName = eventName + "";
    }
}
