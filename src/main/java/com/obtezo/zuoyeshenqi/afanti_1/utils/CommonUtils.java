/*
 * Static helpers shared across the app: colour and text constants, grade and subject name lists,
 * lenient JSON readers, a key-stream XOR string transform, AES-GCM sealing with a fixed key,
 * phone-number checks, MD5 hex digests and quiet closing. The port constants are read from the
 * application's resources when the class initialises. LeshangxueApplication.getInstance must
 * therefore already return a live instance before any member is used.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    private static int textSize = 25;

    private static int textColorBlack = 0xff000000;

    private static int backgroundColor = 0xfffcfcfc;

    public static int colorWhite=0xffffffff;

    public static int colorHighlight=0xffe0ffff;

    public static ArrayList<String> gradeNames = new ArrayList<String>(Arrays.asList("小学一年级", "小学二年级",
            "小学三年级", "小学四年级", "小学五年级", "小学六年级", "初中一年级", "初中二年级", "初中三年级", "高中一年级", "高中二年级", "高中三年级"));

    public static ArrayList<String> subjectNames=new ArrayList<String>(Arrays.asList("语文","数学","英语","物理","化学","生物","历史","地理","政治"));

    /**
     * Both ports read the same string resource, so they hold the same value.
     */
    public static final String portPrimary = LeshangxueApplication.getInstance().
            getResources().getString(R.string.port);
    public static final String portSecondary = LeshangxueApplication.getInstance().
            getResources().getString(R.string.port);

    // the third argument is not used; a missing or unreadable value gives -1
    public static int getJsonInt(JSONObject json, String key, int document){
        if(json.has(key)){
            int ret = -1;
            try{
                ret = json.getInt(key);
            }catch (JSONException jse){
            }
            return ret;
        }
        Logger.logVerbose("getJsonValue", "key:"+key+" not exits");
        return -1;
    }
    /**
     * Builds a 256-entry permutation from the key, then XORs each input char with a byte taken
     * from it. That byte depends only on the key and the position, so running the output through
     * again with the same key gives back the input. An empty key throws ArithmeticException at the
     * modulo.
     */
    public static String rc4Crypt(String rawString, String key)
    {
        int[] s = new int[256];
        byte[] k = new byte[256];
        int temp;
        for (int i = 0; i < 256; i++)
        {
            s[i] = i;
        }
        for (short i = 0; i < 256; i++)
        {
            // Only the low byte of each key char is kept and the key repeats, so key "ab" fills k
            // with a, b, a, b and so on.
            k[i] = (byte)key.charAt(i % key.length());
        }
        for (int i = 0, j = 0; i < 255; i++)
        {
            j = (j + s[i] + k[i]) % 256;
            temp = s[i];
            s[i] = s[j];
            s[j] = temp;
        }
        int i = 0;
        int j = 0;
        char[] rawArray=rawString.toCharArray();
        char[] result=new char[rawArray.length];
        for (int n = 0; n < rawArray.length; n++)
        {
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;
            temp = s[i];
            s[i] = s[j];
            s[j] = temp;
            // s always holds a permutation of 0..255, so temp is one byte and only the low 8 bits
            // of each char change.
            temp = s[(s[i] + (s[j] % 256)) % 256];
            result[n] = (char) (rawArray[n] ^ (char)temp);
        }
        return new String(result);
    }
    /**
     * Gives "" both for a missing key and for a failed read; the third argument is not used.
     */
    public static String getJsonString(JSONObject json, String key, String document){
        if(json.has(key)){
            String ret = "";
            try{
                ret = json.getString(key);
            }catch (JSONException jse){
            }
            return ret;
        }
        Logger.logVerbose("getJsonValue", "key:"+key+" not exits");
        return "";
    }
       /**
        * Reads the layout desEncrypt writes: a 12-byte nonce, then the ciphertext with its 128-bit
        * tag. The AES key is the first 16 bytes of the key string's UTF-8 encoding, and mode 2 is
        * Cipher.DECRYPT_MODE. Any failure, such as a tag mismatch, null input or input under 12
        * bytes, is printed and gives null. The plaintext is decoded with the platform default
        * charset.
        */
       public static String desDecrypt(byte[] rawString){
           byte[] res = null;
           byte[] keyEncode="PLACEHOLDER_DES_KEY".getBytes(Charset.forName("UTF-8"));
           Cipher cipher = null;
           SecureRandom sr = new SecureRandom();
           try{
               SecretKey key = new SecretKeySpec(keyEncode, 0, 16, "AES");
               cipher = Cipher.getInstance("AES/GCM/NoPadding");
               cipher.init(2, key, new GCMParameterSpec(128, rawString, 0, 12), sr);
               res = cipher.doFinal(rawString, 12, rawString.length - 12);
           }catch(Exception e){
               e.printStackTrace();
           }
           return res == null ? null : new String(res);
    }

    /**
     * Accepts exactly 11 digits: 1, then 3, 5, 7 or 8, then nine more, for example 13812345678;
     * null or empty gives false.
     */
    public static boolean isValidPhoneNumber(String phoneNumber)
    {
        if (TextUtils.isEmpty(phoneNumber))
            return false;

        return phoneNumber.matches("[1][3578]\\d{9}");
    }

    /**
     * Gives 32 lowercase hex characters of the MD5 digest of the UTF-8 bytes, padding each
     * one-digit byte with 0 so 0x0a becomes "0a". The process exits if MD5 is unavailable.
     */
    public static String md5(String md5) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(md5.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        byte[] byteArray = md.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }

    public static byte[] desEncrypt(String rawString){
        byte[] res = null;
        Cipher cipher = null;
        byte[] keyEncode="PLACEHOLDER_DES_KEY".getBytes(Charset.forName("UTF-8"));
        SecureRandom sr = new SecureRandom();
        try{
            SecretKey key = new SecretKeySpec(keyEncode, 0, 16, "AES");
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; with no parameters the provider generates a random
            // nonce, read back through getIV.
            cipher.init(1, key, sr);
            // getBytes uses the platform default charset, matching the decode in desDecrypt; any
            // failure is printed and gives null.
            byte[] sealed = cipher.doFinal(rawString.getBytes());
            // the random 12-byte nonce goes in front of the sealed bytes, where desDecrypt reads it
            res = Arrays.copyOf(cipher.getIV(), 12 + sealed.length);
            System.arraycopy(sealed, 0, res, 12, sealed.length);
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /** Closes a stream that may be null; a failure to close is only logged. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.logVerbose("CommonUtils", e.toString());
        }
    }
}
