/* Stand-in for the card reader SDK (com.newland.me): connects to the SimulatedReader with the Bluetooth address given. */
package com.newland.me;

import android.content.Context;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.AbstractProcessDeviceEvent.ProcessState;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

/**
 * Keeps the init settings and at most one live SimulatedDevice. connect looks up the init address
 * among in-process SimulatedReader objects rather than opening a Bluetooth link as the SDK's
 * manager does. Closing reports to the listener: SUCCESS for a plain close, FAILED with the cause
 * when the reader is lost.
 */
public class DeviceManager {
    public enum DeviceConnState { NOT_INIT, DISCONNECTED, CONNECTED }

    private Context context;
    private String driverClass;
    private DeviceConnParams params;
    private DeviceEventListener<ConnectionCloseEvent> listener;
    private SimulatedDevice device;

    DeviceManager() {
    }

    /** Remembers the driver, where to connect and who hears about closed connections. */
    public synchronized void init(Context context, String driverClass, DeviceConnParams params,
            DeviceEventListener<ConnectionCloseEvent> listener) {
        this.context = context;
        this.driverClass = driverClass;
        this.params = params;
        this.listener = listener;
    }

    /** Connects to the reader at the init address; DeviceOutofLineException when none is there or it is off. */
    public void connect() {
        SimulatedDevice old;
        synchronized (this) {
            if (params == null) {
                throw new DeviceRTException(SimulatedReader.ERR_DEVICE, "device manager not initialised");
            }
            if (!(params instanceof BlueToothV100ConnParams)) {
                throw new DeviceRTException(SimulatedReader.ERR_DEVICE, "unsupported connection: " + params);
            }
            String address = ((BlueToothV100ConnParams) params).getAddress();
            SimulatedReader reader = SimulatedReader.find(address);
            if (device != null && device.reader == reader && device.isAlive()) {
                return;
            }
            if (reader == null || !reader.isPoweredOn()) {
                throw new DeviceOutofLineException("no reader answers at " + address);
            }
            old = device;
            device = new SimulatedDevice(this, reader);
        }
        if (old != null) {
            close(old, null);
        }
    }

    public void disconnect() {
        SimulatedDevice d;
        synchronized (this) {
            d = device;
        }
        if (d != null) {
            close(d, null);
        }
    }

    /** The connected device, null when there is none. */
    public synchronized Device getDevice() {
        return device;
    }

    public synchronized DeviceConnState getDeviceConnState() {
        return params == null ? DeviceConnState.NOT_INIT
                : device != null ? DeviceConnState.CONNECTED : DeviceConnState.DISCONNECTED;
    }

    public int getDriverMajorVersion() {
        return 1;
    }

    public int getDriverMinorVersion() {
        return 0;
    }

    synchronized SimulatedReader connectedReader() {
        return device == null ? null : device.reader;
    }

    /** Closes dev's connection and tells the listener: success when cause is null, failed with the cause otherwise. */
    void close(SimulatedDevice dev, Throwable cause) {
        DeviceEventListener<ConnectionCloseEvent> l;
        synchronized (this) {
            if (!dev.alive) {
                return;
            }
            dev.alive = false;
            if (device == dev) {
                device = null;
            }
            l = listener;
        }
        dev.reader.wake();
        if (l != null) {
            l.onEvent(new ConnectionCloseEvent(dev, cause == null ? ProcessState.SUCCESS : ProcessState.FAILED, cause),
                    l.getUIHandler());
        }
    }

    void lose(SimulatedReader reader, Throwable cause) {
        SimulatedDevice d;
        synchronized (this) {
            d = device;
        }
        if (d != null && d.reader == reader) {
            close(d, cause);
        }
    }

    /** Forgets everything, closing any connection without telling the old listener. */
    void reset() {
        SimulatedDevice d;
        synchronized (this) {
            d = device;
            context = null;
            driverClass = null;
            params = null;
            listener = null;
        }
        if (d != null) {
            close(d, null);
        }
    }
}
