/*
 * Declares two native methods backed by the "tokens" library, which the static block loads on
 * class initialization, plus two pure-Java hex converters.
 */
package com.image.translate.cameratranslator.utilitis;

public abstract class Authenticator {

    public static native byte[] passingtoken(long m);

    public static native String encryptUrl(byte[] text);

    static {
        System.loadLibrary("tokens");
    }

    /**
     * Reads two hex digits per byte, high digit first, so "1f" gives 1×16+15 = 31; an empty string
     * gives null and an odd trailing digit is dropped.
     */
    public static byte[] hexToBytes(String arg)
    {
        if (arg.length() < 1)
            return null;
        else {
            byte[] invalue = new byte[arg.length() / 2];
            for (int i = 0; i < arg.length() / 2; i++) {
                int ford = Integer.parseInt(arg.substring(i * 2, i * 2 + 1), 16) * 16 +
                        Integer.parseInt(arg.substring(i * 2 + 1, i * 2 + 2), 16);
                invalue[i] = (byte) ford;
            }
            return invalue;
        }
    }

    /**
     * Null or empty input gives null; each byte becomes two lowercase digits, zero-padded, so byte
     * -1 gives "ff" and 5 gives "05".
     */
    public static String bytesToHex(byte[] byteArray)
    {
        if (byteArray == null || byteArray.length == 0)
            return null;

        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : byteArray) {
            int v = b & 0xFF;
            if (v < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Long.toHexString(v));
        }

        return stringBuilder.toString();
    }
}
