package com.shop.manger.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A Bluetooth SPP (RFCOMM) connection to the printer at macAddress.
 */
public class BluetoothPort {
    private static final String TAG = "BluetoothPort";
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private String macAddress;
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;

    public BluetoothPort(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Connects and returns true, or returns false when the device cannot be reached.
     */
    public boolean openPort() {
        try {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "openPort: " + e.getMessage());
            return false;
        }
    }

    public void closePort() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "closePort: " + e.getMessage());
        }
    }

    public void writeDataImmediately(byte[] data) throws IOException {
        outputStream.write(data);
        outputStream.flush();
    }

    public int readData(byte[] bytes) throws IOException {
        return inputStream.read(bytes);
    }
}
