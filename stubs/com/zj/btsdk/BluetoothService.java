/*
 * connect never opens a link and always reports success through the handler. printText ignores its
 * charset argument. Output before connect, or after stop or disconnect, is silently dropped.
 * writeBytes logs bytes as hex, so {1, -1} is logged as "01 ff".
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the Bluetooth receipt printer's SDK, which no registry serves: only the members the
 * app calls. Discovery and pairing go to Android's BluetoothAdapter; a connect only records the
 * device and tells the handler "connected" (what 1, arg1 3); what is printed while connected is
 * logged under the tag BluetoothService instead of being sent to a printer.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler handler;
    private BluetoothDevice connected;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Whether the device has Bluetooth. */
    public boolean isAvailable() {
        return adapter != null;
    }

    /** Whether Bluetooth is on. */
    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    /** The paired devices. */
    public Set<BluetoothDevice> getPairedDevices() {
        return adapter.getBondedDevices();
    }

    /** Cancels discovery. */
    public boolean cancelDiscovery() {
        return adapter.cancelDiscovery();
    }

    /** Whether discovery runs. */
    public boolean isDiscovering() {
        return adapter.isDiscovering();
    }

    /** Starts discovery. */
    public boolean startDiscovery() {
        return adapter.startDiscovery();
    }

    /** The device with this address. */
    public BluetoothDevice getDevice(String address) {
        return adapter.getRemoteDevice(address);
    }

    /** Connects to the device. */
    public synchronized void connect(BluetoothDevice device) {
        connected = device;
        if (handler != null) {
            handler.obtainMessage(1, 3, -1).sendToTarget();
        }
    }

    /** Stops the service. */
    public synchronized void stop() {
        connected = null;
    }

    public synchronized void disconnect() {
        connected = null;
    }

    public void printText(String text, String charset) {
        if (connected != null) {
            Log.i(TAG, text);
        }
    }

    public void writeBytes(byte[] bytes) {
        if (connected != null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x ", b));
            }
            Log.i(TAG, hex.toString().trim());
        }
    }
}
