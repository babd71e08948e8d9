package net.seldeno.reader.bluetoothutil.callback;

/**
 * Interface to listen for Bluetooth state changes.
 */
public interface BluetoothStateListener {
    /**
     * The new state arrives as a plain int code.
     */
    void onServiceStateChanged(int state);
}
