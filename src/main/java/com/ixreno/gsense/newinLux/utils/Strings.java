/*
 * Converts between strings and byte arrays with the platform default charset, with optional
 * fixed-length output, and tests strings for emptiness while ignoring surrounding whitespace.
 */
package com.ixreno.gsense.newinLux.utils;

import java.nio.charset.Charset;

final public class Strings {

    private Strings() {
        //no instance
    }

    /**
     * With maxLen above zero the result is always exactly maxLen bytes: "abc" with 5 gives a, b,
     * c, 0, 0; with 2 it gives a, b. The cut falls on bytes, not characters.
     */
    public static byte[] stringToBytes(String value, int maxLen) {
        if(maxLen<=0){
            return value.getBytes(Charset.defaultCharset());
        }
        byte[] bytes=new byte[maxLen];
        byte[] btemp=value.getBytes(Charset.defaultCharset());
        if(btemp.length<=maxLen){
            System.arraycopy(btemp, 0, bytes, 0, btemp.length);
        }else{
            System.arraycopy(btemp, 0, bytes, 0, maxLen);
        }
        return bytes;
    }

    public static byte[] stringToBytes(String value) {
        return stringToBytes(value,0);
    }

    /**
     * Trim also strips the zero bytes that stringToBytes pads with, so padded output decodes back
     * to the original text.
     */
    public static  String bytesToString(byte[] bytes){
         if(bytes==null||bytes.length<=0) return null;
        return new String(bytes,Charset.defaultCharset()).trim();
    }

    /**
     * Whitespace-only strings count as empty, so "  " returns true.
     */
    public static boolean isEmpty(String value) {
        if (null == value) {
            return true;
        }

        return value.trim().isEmpty();

    }

}
