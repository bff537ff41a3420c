// Replaces FastBle's (com.clj.fastble) HexUtil: bytes to and from hex text.
package com.clj.fastble.utils;

public class HexUtil {
    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
            sb.append(String.format(toLowerCase ? "%02x" : "%02X", b));
        return sb.toString();
    }

    public static String formatHexString(byte[] data, boolean addSpace) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data)
            sb.append(String.format(addSpace ? "%02x " : "%02x", b));
        return sb.toString().trim();
    }

    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
