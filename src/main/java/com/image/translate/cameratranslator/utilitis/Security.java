/*
 * Holds one process-wide AES key, built once by init from the native bakeAtoken result passed
 * through AppUtils.truncateTo16, and decrypts hex-encoded ciphertext with it. getInstance returns
 * null until init has run, and later init calls keep the first instance.
 */
package com.image.translate.cameratranslator.utilitis;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Security {
    static {
        System.loadLibrary("tokens");
    }

    private static Security instance = null;
    /**
     * Static, so the key outlives any instance; setToken replaces it for every caller.
     */
    private static String token;

    private Security(Context context) {

        setToken(AppUtils.truncateTo16(bakeAtoken()));
    }

    private String decryptWithKey(String key, String enc) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decrypted = aesDecrypt(key.getBytes(), hexStringToBytes(enc));
        return new String(decrypted);
    }

    private byte[] aesDecrypt(byte[] keyBytes, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        // The transformation names only the algorithm, so mode and padding are the provider's
        // defaults, and the key length must be a valid AES size.
        Cipher cc = Cipher.getInstance("AES");
        cc.init(Cipher.DECRYPT_MODE, key);

        return cc.doFinal(encrypted);
    }

    public static Security getInstance() {


        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new Security(context);
        }
    }


    /**
     * Two characters per byte, so "0aff" gives 10 and -1; an odd last character is dropped.
     */
    private static byte[] hexStringToBytes(String hexStr) {
        byte[] bArray = new byte[hexStr.length() / 2];
        for(int i=0; i<bArray.length; i++){
            String hexStr1 = hexStr.substring(2*i, 2*i+2);
            bArray[i] = (Integer.valueOf(hexStr1, 16)).byteValue();
        }
        return bArray;
    }

    public native static String bakeAtoken();


    /**
     * Any failure, such as bad hex, a wrong key or bad padding, is printed and yields an empty
     * string instead of throwing.
     */
    public String decryptString(String toDecrypt) {
        String decrypted = "";
        try {
            decrypted = decryptWithKey(token, toDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    public void setToken(String token) {
        Security.token = token;
    }
}
