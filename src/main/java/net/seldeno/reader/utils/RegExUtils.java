/*
 * Validates Bluetooth MAC strings against a colon-separated hex pattern.
 */
package net.seldeno.reader.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegExUtils {
    // 六组两位十六进制数，用':'连接，例如 00:11:22:AA:BB:CC
    private static final Pattern MAC_PATTERN = Pattern.compile("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$");

    /**
     * 判断是否是正确的蓝牙MAC地址，null 返回 false
     */
    public static boolean isCorrectMAC(String mac) {
        if (mac == null) {
            return false;
        }
        // matches() needs the whole string to fit, so "00:11:22:AA:BB:CC " with a trailing space
        // fails. Either letter case is accepted.
        return MAC_PATTERN.matcher(mac).matches();
    }
}
