/*
 * Callback contract for three connection events: disconnection, connection with device name and
 * address, and connection failure.
 */
package net.seldeno.reader.bluetoothutil.callback;

/**
 * Listen bluetooth connection state changes.
 */
public interface BluetoothConnectionListener {

    void onDeviceDisconnected();

    void onDeviceConnected(String name, String address);

    void onDeviceConnectionFailed();

}
