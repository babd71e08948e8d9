package net.seldeno.reader.bluetoothutil.callback;

/**
 * Listen auto connection state changes.
 */
public interface AutoConnectionListener {
    /**
     * Receives the name and address of a device the auto connection reached.
     */
    void onNewConnection(String name, String address);

    void onAutoConnectionStarted();
}
