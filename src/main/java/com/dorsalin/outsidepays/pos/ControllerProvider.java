/*
 * Abstract source of the current DeviceController, which CsnReader reads.
 */
package com.dorsalin.outsidepays.pos;

import com.newland.controller.DeviceController;

public abstract class ControllerProvider {
    public abstract DeviceController getController();
}
