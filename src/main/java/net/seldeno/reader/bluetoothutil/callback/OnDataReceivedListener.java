package net.seldeno.reader.bluetoothutil.callback;

/**
 * Listen on data received events.
 */
public interface OnDataReceivedListener {
    /**
     * Each event carries both a byte array and a String message.
     */
    void onDataReceived(byte[] data, String message);
}
