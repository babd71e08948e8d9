/*
 * Holds process-wide state for the app: a static instance set in onCreate, one BlueToothManager
 * built at startup, and mutable fields that other classes read and write through plain getters and
 * setters. These include the connection flag, the session id and the last login result. If the
 * device has no usable Bluetooth adapter, the process is ended during onCreate.
 */
package net.seldeno.reader.app;

import android.app.Application;
import android.os.Process;

import net.seldeno.reader.R;
import net.seldeno.reader.bean.LoginResult;
import net.seldeno.reader.bluetoothutil.BlueToothManager;
import net.seldeno.reader.utils.DialogUtils;

public class ReaderApp extends Application {

    private static ReaderApp instance;
    private   boolean isConnected = false;//设备是否连接
    private   String sessid = "";//登录成功会返回的身份证标志，提交时，必须带上此参数
    /**
     * This field and the next stay -1 until their setters run.
     */
    private   int stateForLogin = -1;//上一次用户的选择状态
    private   int thisTypeLenght = -1;//当前长度（决定发送命令的长度对应

    private BlueToothManager mBlueToothManager;

    private LoginResult mLoginResult = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // getSInstance returns null until this assignment runs, so anything that reads it, such as
        // SysEnv's static field, must first be used after this point.
        instance = this;
        initBluetooth();
        CrashHandler.getInstance().init(this);

    }


    private void initBluetooth() {
        mBlueToothManager = new BlueToothManager();
        if (mBlueToothManager.isBluetoothAvailable()) {
            if (!mBlueToothManager.isBluetoothEnabled()) {
                mBlueToothManager.enable();//打开蓝牙
            }
        } else {
            // Reached when isBluetoothAvailable is false, meaning there is no default adapter or
            // no adapter address; the process is ended right after the toast is queued.
            DialogUtils.showToast(getApplicationContext(), R.string.not_bluetooth);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }


    /**
     * 获取应用实例
     *
     * @return ReaderApp的上下文对象
     */
    public static ReaderApp getSInstance() {
        return instance;
    }

    public BlueToothManager getBlueToothManager() {
        return mBlueToothManager;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public int getStateForLogin() {
        return stateForLogin;
    }

    public void setStateForLogin(int stateForLogin) {
        this.stateForLogin = stateForLogin;
    }

    public int getThisTypeLenght() {
        return thisTypeLenght;
    }

    public void setThisTypeLenght(int thisTypeLenght) {
        this.thisTypeLenght = thisTypeLenght;
    }

    public LoginResult getLoginResult() {
        return mLoginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        mLoginResult = loginResult;
    }
}
