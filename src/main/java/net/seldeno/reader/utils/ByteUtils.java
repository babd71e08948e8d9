/*
 * Byte helper that joins a big-endian byte pair into an unsigned 16-bit int.
 */
package net.seldeno.reader.utils;

/**
 * 字节工具类
 */
public class ByteUtils {

    /**
     * 两个字节合成无符号16位整数，高字节在前：0x04, 0xD2 得到 1234
     */
    public static int getInt(byte high, byte low) {
        // Masking with 0xff keeps negative bytes from sign-extending.
        return ((high & 0xff) << 8) | (low & 0xff);
    }
}
