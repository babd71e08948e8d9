/*
 * Stand-in for the phone's Bluetooth adapter under Robolectric: Robolectric's adapter reports no
 * address until one is set, and ReaderApp.onCreate treats that as "no Bluetooth" and ends the
 * process. This shadow gives the adapter an address from the start, and, like a phone, an empty
 * paired-device list until devices are paired; the rest is Robolectric's.
 */
package net.seldeno.reader.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class ShadowReaderBluetoothAdapter extends ShadowBluetoothAdapter {

    /** The phone's own adapter address. */
    public static final String PHONE_ADDRESS = "02:00:00:00:00:01";

    @Implementation
    @Override
    protected String getAddress() {
        String address = super.getAddress();
        return address != null ? address : PHONE_ADDRESS;
    }

    @Implementation
    @Override
    protected Set<BluetoothDevice> getBondedDevices() {
        Set<BluetoothDevice> devices = super.getBondedDevices();
        return devices != null ? devices : Collections.<BluetoothDevice>emptySet();
    }
}
