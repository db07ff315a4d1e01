package com.ixreno.gsense.newinLux.utils;

/**
 * 字节转换工具
 */
public class BytesUtils {

    /**
     * Big-endian: each byte is taken unsigned and shifted in from the right, so only the last four
     * bytes of a longer array remain in the result.
     */
    public static int bytes2int(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }
}
