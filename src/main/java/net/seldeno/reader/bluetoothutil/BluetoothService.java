/*
 * Manages one Bluetooth serial link: a connect thread opens the socket and hands it to a read
 * thread that reports incoming bytes. Every state change goes through synchronized methods on the
 * single instance. Each worker passes itself back into connected, connectionFailed or
 * connectionLost, so a thread that was canceled or replaced is ignored. Callers set a Handler with
 * init, then call connect; write only sends while connected.
 */
package net.seldeno.reader.bluetoothutil;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 蓝牙串口服务：全局一个实例，连接线程负责建立连接，读取线程负责接收数据。
 * 状态和数据通过init(Handler)传入的Handler发出：
 * what 1 状态变化(arg1 新状态)，what 2 收到的数据(obj 为读到的字节)，what 4 已连接设备(名称和地址)。
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";

    // 串口服务(SPP)的UUID
    private static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 连接状态
    public static final int STATE_NONE = 0;       // 空闲
    public static final int STATE_CONNECTING = 1; // 正在连接
    public static final int STATE_CONNECTED = 2;  // 已连接

    // Handler消息类型，BlueToothManager按这些值读取
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_DEVICE_NAME = 4;

    public static final String DEVICE_NAME = "item_device_name";
    public static final String DEVICE_ADDRESS = "device_address";

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static BluetoothService sInstance;

    /**
     * volatile, because the read thread uses it without the lock while init may swap it.
     */
    private volatile Handler mHandler;
    /**
     * connect and connected each clear the other thread before setting theirs, so at most one of
     * these two fields is non-null.
     */
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Guarded by the instance lock; only init and setState change it.
     */
    private int mState = STATE_NONE;

    private BluetoothService() {
    }

    public static synchronized BluetoothService getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothService();
        }
        return sInstance;
    }

    /**
     * 设置接收消息的Handler；之前的连接都结束，回到空闲状态
     */
    public synchronized void init(Handler handler) {
        // mState is set directly, so the new handler gets no state message, even if a link was up.
        cancelThreads();
        mState = STATE_NONE;
        mHandler = handler;
    }

    /**
     * 状态改变时通知Handler，状态没变不发消息
     */
    private synchronized void setState(int state) {
        // Example: calling stop() while already idle sends nothing.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mHandler != null) {
            // arg2 is always -1.
            mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * 结束正在进行的连接，回到空闲状态
     */
    public synchronized void start() {
        // Behaves exactly like stop.
        stop();
    }

    /**
     * 停止所有线程
     */
    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * 在子线程中连接设备
     */
    public synchronized void connect(BluetoothDevice device) {
        // Any earlier attempt or link is closed first, so only one link exists at a time.
        cancelThreads();
        // CONNECTING is reported before the thread starts, so it comes before the outcome message.
        setState(STATE_CONNECTING);
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
    }

    /**
     * 在已连接的链路上发送数据
     */
    public void write(byte[] out) {
        ConnectedThread r;
        // The reference is taken under the lock and the write happens outside it, so a slow write
        // does not block the other synchronized methods.
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                // When not connected, the bytes are dropped without any error.
                return;
            }
            r = mConnectedThread;
        }
        // Errors are only logged inside write and do not change the state.
        r.write(out);
    }

    /**
     * The caller must hold the lock; every caller is synchronized. Closing a socket makes a
     * blocked connect() or read() throw, which ends that thread.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * 连接成功：开启读取线程，通知状态和设备
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device, ConnectThread from) {
        // Example: connect(A), then connect(B) before A finishes. A's thread arrives with from = A
        // while mConnectThread is B, so A's socket is closed here.
        if (mConnectThread != from) {//这次连接已被取消
            closeSocket(socket);
            return;
        }
        mConnectThread = null;
        // The streams are obtained here, on the calling connect thread.
        mConnectedThread = new ConnectedThread(socket);
        setState(STATE_CONNECTED);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
            Bundle bundle = new Bundle();
            bundle.putString(DEVICE_NAME, device.getName());
            bundle.putString(DEVICE_ADDRESS, device.getAddress());
            msg.setData(bundle);
            msg.sendToTarget();
        }
        // 先发出状态和设备消息，再开始读取，数据消息排在后面
        mConnectedThread.start();
    }

    private synchronized void connectionFailed(ConnectThread from) {
        // A canceled or replaced thread's failure must not reset a newer attempt.
        if (mConnectThread != from) {
            return;
        }
        mConnectThread = null;
        setState(STATE_NONE);
    }

    private synchronized void connectionLost(ConnectedThread from) {
        // Same check for the read thread. Its failure after cancel, raised by the close itself,
        // lands here and is ignored.
        if (mConnectedThread != from) {
            return;
        }
        mConnectedThread = null;
        setState(STATE_NONE);
    }

    private static void closeSocket(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close() of socket failed", e);
        }
    }

    /**
     * 连接线程：打开RFCOMM串口并连接
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private volatile BluetoothSocket mmSocket;
        private volatile boolean mmCanceled;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        @Override
        public void run() {
            BluetoothSocket socket = null;
            try {
                socket = mmDevice.createRfcommSocketToServiceRecord(UUID_SPP);
                // Stored before connecting, so that cancel can close it and break a blocking
                // connect().
                mmSocket = socket;
                // Covers a cancel that ran before the socket existed, when there was nothing to
                // close.
                if (mmCanceled) {
                    throw new IOException("canceled");
                }
                socket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                closeSocket(socket);
                // Stale threads are filtered out inside connectionFailed.
                connectionFailed(this);
                return;
            }
            // Outside the try, so nothing thrown by connected is taken as a connect failure.
            connected(socket, mmDevice, this);
        }

        void cancel() {
            mmCanceled = true;
            closeSocket(mmSocket);
        }
    }

    /**
     * 读取线程：连接期间一直读取数据，读失败即认为连接断开
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;
        private volatile boolean mmCanceled;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not created", e);
            }
        }

        @Override
        public void run() {
            // The buffer is reused for every read, which is why each message gets its own copy
            // below.
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    // Blocks until data arrives, the link ends, or cancel closes the socket.
                    int bytes = mmInStream.read(buffer);
                    if (bytes < 0) {//对方关闭了链路
                        throw new IOException("end of stream");
                    }
                    if (mmCanceled) {//已停止，不再上报
                        return;
                    }
                    if (mHandler != null) {
                        // arg1 carries the byte count, and obj is an array of exactly that length.
                        mHandler.obtainMessage(MESSAGE_READ, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "disconnected", e);
                // connectionLost ignores this if the thread was already canceled.
                closeSocket(mmSocket);
                connectionLost(this);
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                // Flushed so that the bytes go out now.
                mmOutStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        void cancel() {
            // The flag is set first, so a read that returns after the close is not reported.
            mmCanceled = true;
            closeSocket(mmSocket);
        }
    }
}
