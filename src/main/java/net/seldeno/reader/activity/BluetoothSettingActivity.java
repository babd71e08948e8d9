/*
 * Lets the user pick a Bluetooth device and returns its address to the caller. onCreate closes the
 * screen when Bluetooth is unavailable and otherwise fills two lists: the bonded devices, and
 * devices found by a discovery scan that the user starts and stops from the title bar. Both lists
 * hold rows of the form "name:<n> mac:<address>". The shared click listener parses that text,
 * saves the address to preferences and finishes with result code 17. One broadcast receiver feeds
 * found devices into mNewList and resets the scan controls when discovery ends; onDestroy cancels
 * discovery and unregisters that receiver.
 */
package net.seldeno.reader.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.seldeno.reader.R;
import net.seldeno.reader.app.ReaderApp;
import net.seldeno.reader.base.BaseActivity;
import net.seldeno.reader.bluetoothutil.BlueToothManager;
import net.seldeno.reader.utils.SpUtil;

public class BluetoothSettingActivity extends BaseActivity {
    private static final String TAG = "DeviceListActivity";
    @BindView(R.id.title_bar_start)
    TextView mTitleBarStart;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.title_bar_stop)
    TextView mTitleBarStop;
    @BindView(R.id.paired_devices)
    ListView mPairedDevices;
    @BindView(R.id.new_devices)
    ListView mNewDevices;

    /**
     * Shared application-wide manager obtained from ReaderApp; every Bluetooth call in this screen
     * goes through it.
     */
    private BlueToothManager mBlueToothManager;
    /**
     * Rows for devices found by discovery. The receiver appends to this same list object, and
     * mDeviceAdapter reads it by reference. It stays null if onCreate returns early, and onDestroy
     * uses that as its signal.
     */
    private List<String> mNewList;
    private DeviceAdapter mDeviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature and fullscreen flags are set before setContentView, which Android
        // requires for requestWindowFeature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bluetooth_setting);
        ButterKnife.bind(this);
        mBlueToothManager = ReaderApp.getSInstance().getBlueToothManager();
        // Without an adapter the screen closes at once and nothing else is set up, so mNewList,
        // the receiver and the adapters stay unset.
        if (!mBlueToothManager.isBluetoothAvailable()) {
            finish();
            return;
        }
        // enable() only asks to switch Bluetooth on. The bonded list below is read right after
        // that request, without waiting for it to finish.
        if (!mBlueToothManager.isBluetoothEnabled()) {
            mBlueToothManager.enable();
        }
        // Paired devices are listed first; initNews then registers the discovery receiver and
        // binds the second list.
        initBounds();
        initNews();
    }

    private void initNews() {
        mNewList = new ArrayList<String>();
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver object is registered for both actions, so a single unregisterReceiver
        // call in onDestroy removes both.
        registerReceiver(mReceiver, filter);
        // Register for broadcasts when discovery has finished
        IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter1);
        mDeviceAdapter = new DeviceAdapter(mNewList);
        mNewDevices.setAdapter(mDeviceAdapter);
        mNewDevices.setOnItemClickListener(mDeviceClickListener);
    }

    /**
     * Builds a fixed list of bonded devices for mPairedDevices. A local list is used because
     * bonded devices are not refreshed later.
     */
    private void initBounds() {
        // Find and set up the ListView for paired devices
        List<String> list = new ArrayList<String>();
        Set<BluetoothDevice> pairedDevices = mBlueToothManager.getAdapter().getBondedDevices();
        // If there are paired devices, add each one to the list
        if (pairedDevices.size() > 0) {
            // The "paired devices" heading is shown only when at least one bonded device exists.
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Row text must keep the "mac:" marker, because the click listener takes
                // everything after it as the address.
                list.add("name:" + device.getName() + " mac:"
                        + device.getAddress());
            }
        } else {
            // With no bonded devices the list gets one placeholder row taken from string resources
            // instead of a device row.
            String noDevices = getResources().getText(R.string.none_paired).toString();
            list.add(noDevices);
        }
        DeviceAdapter adapter = new DeviceAdapter(list);
        mPairedDevices.setAdapter(adapter);
        mPairedDevices.setOnItemClickListener(mDeviceClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing was started or registered when onCreate finished early for want of Bluetooth.
        if (mNewList == null) {
            return;
        }
        // Make sure we're not doing discovery anymore
        if (mBlueToothManager != null) {
            // Discovery is cancelled before unregistering, so no scan keeps running after the
            // screen is gone.
            mBlueToothManager.cancelDisvovery();
        }
        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Reveals the "new devices" heading and restarts discovery. A scan already in progress is
     * cancelled first, so each press begins a fresh scan.
     */
    private void doDiscovery() {
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
        // If we're already discovering, stop it
        if (mBlueToothManager != null && mBlueToothManager.isDiscovery()) {
            mBlueToothManager.cancelDisvovery();
        }
        // Request discover from BluetoothAdapter
        if (mBlueToothManager != null) {
            mBlueToothManager.startDiscovery();
        }
    }

    /**
     * Adds each newly found unbonded device to mNewList and restores the start button when
     * discovery ends.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed
                // already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Bonded devices are skipped because initBounds already lists them. The
                    // contains check drops repeat broadcasts for the same device, which would
                    // build an identical row.
                    String tmp = "name:" + device.getName() + " mac:"
                            + device.getAddress();
                    if (!mNewList.contains(tmp)) {
                        mNewList.add(tmp);
                        mDeviceAdapter.notifyDataSetChanged();
                    }
                }
                // When discovery is finished, reset the scan controls
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Swaps the stop button and progress bar back to the start button, matching what
                // the stop click does.
                mTitleBarStart.setVisibility(View.VISIBLE);
                mTitleBarStop.setVisibility(View.INVISIBLE);
                mProgressbar.setVisibility(View.INVISIBLE);
                mBlueToothManager.cancelDisvovery();
                // When a finished scan found nothing, a placeholder row is added so the list is
                // not left blank.
                if (mNewList.size() == 0) {
                    String noDevices = getResources().getText(R.string.none_found).toString();
                    mNewList.add(noDevices);
                    mDeviceAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Shared by both lists. It resolves the clicked row through the list's own adapter, so the row
     * text always comes from the list that was tapped.
     */
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view,
                final int position, final long id) {
            // Cancel discovery before handling the selection
            mBlueToothManager.cancelDisvovery();
            String textinfo = (String) parent.getAdapter().getItem(position);
            Log.i(TAG, textinfo);
            // Only rows with the "mac:" marker count as devices; any other row is just logged, and
            // the screen stays open.
            if (textinfo.contains("mac:")) {
                // Example: "name:Pen mac:AA:BB:CC:DD:EE:FF" split on "mac:" gives ["name:Pen ",
                // "AA:BB:CC:DD:EE:FF"], so index 1 is the address.
                String address = textinfo.split("mac:")[1];
                // The address is saved under "bluetooth_address" and also returned in the result
                // intent as the "address" extra.
                SpUtil.putString(getApplicationContext(), "bluetooth_address", address);

                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The caller receives result code 17 together with the address extra.
                setResult(17, intent);
                finish();
            } else {
                Log.i("xdq", "不知道说点儿啥！");
            }
        }
    };

    /**
     * Routes the three title-bar controls. Start and stop also switch which of the two buttons and
     * the progress bar are visible.
     */
    @OnClick({R.id.title_bar_back, R.id.title_bar_start, R.id.title_bar_stop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_start:
                // Discovery starts before the controls swap. The receiver swaps them back when the
                // scan finishes on its own.
                doDiscovery();
                mTitleBarStart.setVisibility(View.INVISIBLE);
                mTitleBarStop.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.VISIBLE);
                break;
            case R.id.title_bar_stop:
                mTitleBarStart.setVisibility(View.VISIBLE);
                mTitleBarStop.setVisibility(View.INVISIBLE);
                mProgressbar.setVisibility(View.INVISIBLE);
                // The controls are reset here at once, and the finish broadcast that follows
                // resets them again.
                mBlueToothManager.cancelDisvovery();
                break;
        }
    }


    /**
     * Shows a list of strings in item_device_name rows. It keeps the caller's list, not a copy, so
     * changes to that list appear after notifyDataSetChanged.
     */
    class DeviceAdapter extends BaseAdapter {

        private List<String> mList;

        DeviceAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never reused.
            View view = View.inflate(BluetoothSettingActivity.this,R.layout.item_device_name,null);
            TextView textView = (TextView) view.findViewById(R.id.tv_device);
            textView.setText(mList.get(position));
            // AutoUtils scales the inflated row's dimensions before it is returned.
            AutoUtils.autoSize(view);
            return view;
        }

    }

}
