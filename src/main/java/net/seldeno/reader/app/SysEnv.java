/*
 * Static helpers that read system facts: the kernel version from /proc/version, the Wi-Fi MAC
 * address, and whole seconds since boot.
 */
package net.seldeno.reader.app;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 系统环境相关属性
 */
public final class SysEnv {

    /**
     * Read once when the class loads, so SysEnv must not be touched before ReaderApp.onCreate has
     * set its instance.
     */
    private final static Context context = ReaderApp.getSInstance()
            .getApplicationContext();



    /**
     * 获取Linux内核版本
     */
    public static String getKernelVersion() {
        String strVersion = "";
        BufferedReader mBufferedReader = null;
        try {
            FileReader mFileReader = new FileReader("/proc/version");
            mBufferedReader = new BufferedReader(mFileReader, 8192);
            // Takes the third whitespace-separated token of the first line, e.g. "Linux version
            // 4.9.1 (builder)" gives "4.9.1"; any failure leaves the empty string.
            strVersion = mBufferedReader.readLine().split("\\s+")[2];
        } catch (Exception e) {
        } finally {
            try {
                if (mBufferedReader != null) {
                    mBufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strVersion;
    }

    /**
     * 获取无线局域网(WLAN)的MAC地址
     */
    public static String getMacAddress() {
        WifiManager wifiMan = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        return (wifiInfo.getMacAddress() != null ? wifiInfo.getMacAddress()
                : "");
    }

    /**
     * 获取系统运行时间（秒）
     */
    public static long getRunTimes() {
        long ut = SystemClock.elapsedRealtime() / 1000;
        // Raises zero to 1, e.g. 800 ms after boot gives 0 and is returned as 1, so callers never
        // see zero.
        if (ut == 0) {
            ut = 1;
        }
        return ut;
    }


}
