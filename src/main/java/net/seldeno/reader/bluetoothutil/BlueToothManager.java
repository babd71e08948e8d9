/*
 * Wraps the default BluetoothAdapter and the shared BluetoothService, turning the service's
 * Handler messages into calls on three optional listeners. Construction registers the handler with
 * the service. startService begins listening when the service is idle, connect dials a device by
 * address, send writes only while connected, and disconnect stops the service and restarts
 * listening. The handler keeps the connected device's name and address, plus two flags that decide
 * when to report a disconnect or a failed attempt. Callbacks run on the creating thread, which
 * must have a Looper.
 */
package net.seldeno.reader.bluetoothutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import java.util.Set;

import net.seldeno.reader.bluetoothutil.callback.BluetoothConnectionListener;
import net.seldeno.reader.bluetoothutil.callback.BluetoothStateListener;
import net.seldeno.reader.bluetoothutil.callback.OnDataReceivedListener;

public class BlueToothManager {
	// 外部回调接口
	private BluetoothStateListener mBluetoothStateListener = null;
	private OnDataReceivedListener mDataReceivedListener = null;
	private BluetoothConnectionListener mBluetoothConnectionListener = null;
	private String mDeviceName = null;
	private String mDeviceAddress = null;
	private boolean isConnected = false;
	private boolean isConnecting = false;
	private boolean isServiceRunning = false;
	private BluetoothAdapter mAdapter = null;
	private BluetoothService mService = null;

	/**
	 * Field initializers run before this body, so mHandler already exists when init passes it to
	 * the service.
	 */
	public BlueToothManager() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		init();
	}

	public boolean isBluetoothAvailable() {
		try {
			// Returns false when there is no adapter, or when getAddress yields null, since
			// calling equals on that null throws and is caught.
			if (mAdapter == null || mAdapter.getAddress().equals(null))
				return false;
		} catch (NullPointerException e) {
			return false;
		}
		return true;
	}

	public boolean isBluetoothEnabled() {
		return mAdapter.isEnabled();
	}

	public boolean isServiceAvailable() {
		if (mService != null)
			return true;
		else
			return false;
	}

	public boolean startDiscovery(){
		return mAdapter.startDiscovery();
	}

	public boolean cancelDisvovery(){
		return mAdapter.cancelDiscovery();
	}
	
	public boolean isDiscovery(){
		return mAdapter.isDiscovering();
	}

	
	public void init() {

		mService = BluetoothService.getInstance();
		mService.init(mHandler);
	}

	public BluetoothAdapter getAdapter() {
		return mAdapter;
	}

	public int getServiceState() {
		return mService.getState();
	}

	public void startService() {
		// Starts only from STATE_NONE; in any other state the call does nothing and
		// isServiceRunning is left as is.
		if (mService != null)
			if (mService.getState() == BluetoothService.STATE_NONE) { // 空闲状态
			isServiceRunning = true;
			mService.start();
		}
	}

	public void stopService() {
		if (mService != null) {
			isServiceRunning = false;
			mService.stop();
		}
		// A second stop runs 500 ms later on the calling thread's Looper, so this method must be
		// called from a thread that has one.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mService != null) {
					isServiceRunning = false;
					mService.stop();
				}
			}
		}, 500);
	}

	public void connect(String address) {
		// getRemoteDevice throws IllegalArgumentException for an address that is not a valid
		// Bluetooth address.
		BluetoothDevice device = mAdapter.getRemoteDevice(address);
		mService.connect(device);
	}

	public void disconnect() {
		if (mService != null) {
			isServiceRunning = false;
			// Listening restarts only if getState already reads STATE_NONE right after stop
			// returns; otherwise the service stays stopped.
			mService.stop();
			// 修改回reading read状态
			if (mService.getState() == BluetoothService.STATE_NONE) {
				isServiceRunning = true;
				mService.start();
			}
		}
	}

	public void enable() {
		mAdapter.enable();
	}

	public void send(byte[] data, boolean CRLF) {
		// Data is dropped silently unless the service is connected.
		if (mService.getState() == BluetoothService.STATE_CONNECTED) { // 已连接
			if (CRLF) {
				byte[] data2 = new byte[data.length + 2];
				for (int i = 0; i < data.length; i++) {
					data2[i] = data[i];
				}
				// Appends CR then LF, e.g. 3 bytes become 5.
				data2[data2.length - 2] = '\r';
				data2[data2.length - 1] = '\n';
				mService.write(data2);
			} else {
				mService.write(data);
			}
		}

	}

	public void send(String data, boolean CRLF) {

		if (mService.getState() == BluetoothService.STATE_CONNECTED) { // 已连接

			if (CRLF)
				data += "\r\n";
			// The line ending is appended before encoding, and getBytes uses the platform default
			// charset.
			mService.write(data.getBytes());
		}
	}

	// 获取连接设备的名称和地址
	public String getConnectedDeviceName() {
		return mDeviceName;
	}

	public String getConnectedDeviceAddress() {
		return mDeviceAddress;
	}

	// 获取已配对设备的名称和地址列表
	public String[] getPairedDeviceName() {
		int c = 0;
		Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
		// Built from a fresh getBondedDevices call, like the address list, so index i of both
		// arrays names the same device only if both calls return the same set in the same order.
		String[] name_list = new String[devices.size()];
		for (BluetoothDevice device : devices) {
			name_list[c] = device.getName();
			c++;
		}
		return name_list;
	}

	public String[] getPairedDeviceAddress() {
		int c = 0;
		Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
		String[] address_list = new String[devices.size()];
		for (BluetoothDevice device : devices) {
			address_list[c] = device.getAddress();
			c++;
		}
		return address_list;
	}

	// 绑定外部监听器
	public void setBluetoothStateListener(BluetoothStateListener listener) {
		mBluetoothStateListener = listener;
	}

	public void setOnDataReceivedListener(OnDataReceivedListener listener) {
		mDataReceivedListener = listener;
	}

	public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
		mBluetoothConnectionListener = listener;
	}

	// 定义Handler读取服务连接的信息
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BluetoothService.MESSAGE_READ: // 收到数据
				byte[] readBuf = (byte[]) msg.obj;
				// Empty buffers are dropped; otherwise the listener gets both the raw bytes and
				// their default-charset text.
				String readMessage = new String(readBuf);
				if (readBuf.length > 0 && mDataReceivedListener != null)
					mDataReceivedListener.onDataReceived(readBuf, readMessage);
				break;
			case BluetoothService.MESSAGE_STATE_CHANGE: // 连接状态变化
				int state = msg.arg1;
				// The new state comes in arg1 and reaches the state listener before the flags
				// below are updated.
				if (mBluetoothStateListener != null)
					mBluetoothStateListener.onServiceStateChanged(state);
				// 状态 2：已连接，1：正在连接
				if (isConnected  && state != BluetoothService.STATE_CONNECTED) {
					// A disconnect is reported once per connection: the flag is cleared here, so
					// later non-connected states stay silent.
					if (mBluetoothConnectionListener != null)
						mBluetoothConnectionListener.onDeviceDisconnected();
					isConnected = false;
					mDeviceName = null;
					mDeviceAddress = null;
				}
				// Connecting opens an attempt. The next state change closes it and reports a failure
				// unless it is connected, e.g. connecting then none fails, connecting then connected
				// does not.
				if (!isConnecting  && state == BluetoothService.STATE_CONNECTING) {
					isConnecting = true;
				} else if (isConnecting) {
					if (state != BluetoothService.STATE_CONNECTED && mBluetoothConnectionListener != null)
						mBluetoothConnectionListener.onDeviceConnectionFailed();
					isConnecting = false;
				}
				break;
			case BluetoothService.MESSAGE_DEVICE_NAME: // 已连接设备的名称和地址
				mDeviceName = msg.getData().getString(BluetoothService.DEVICE_NAME);
				mDeviceAddress = msg.getData().getString(BluetoothService.DEVICE_ADDRESS);
				if (mBluetoothConnectionListener != null)
					mBluetoothConnectionListener.onDeviceConnected(mDeviceName, mDeviceAddress);
				// isConnected becomes true only through this message, not through the connected state.
				isConnected = true;
				break;
			}
		}
	};
	
	

}
