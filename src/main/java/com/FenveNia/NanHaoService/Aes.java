/*
 * Encrypts text with AES under a 128-bit key that is rebuilt from a seed string on every call,
 * then writes the ciphertext as uppercase hex so it can travel as plain text. getencurl runs
 * enCrypt and then parseByte2HexStr with a fixed seed; getdecurl runs parseHexStr2Byte and then
 * deCrypt with the same seed. Both wrappers catch any exception and return an empty string, and
 * main prints the encrypted form of a sample path.
 */
package com.FenveNia.NanHaoService;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Aes {

    public static void main(String[] args) throws Exception {

        String url = getencurl("../../../exam_d/exam_pic/jiunianji20180130/yuwen_zh/示例学校/10000000001/16.png");
        System.out.println("加密后："+ url);






    }

    /**
     * The key depends only on seed, so deCrypt can rebuild the same key. Cipher.getInstance("AES")
     * uses the provider's default mode and padding, and deCrypt asks for the same transformation
     * so the two match.
     */
    public static byte[] enCrypt(String content, String seed) throws Exception {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        // SHA1PRNG seeded before first use gives the same key for the same seed on every call
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(seed.getBytes());
        keygen.init(128, random);
        SecretKey key = keygen.generateKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(content.getBytes("UTF-8"));

    }

    public static String deCrypt(byte[] content, String seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(seed.getBytes());
        kgen.init(128, random);
        SecretKey key = kgen.generateKey();
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(content);
        return new String(result,"UTF-8");
    }

    /**
     * Writes two uppercase hex digits per byte, so the output is twice as long as buf. For
     * example, {10, -1} gives "0AFF": 10 becomes "a" and is padded to "0a", and -1 masked with
     * 0xFF is 255, which is "ff".
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reverses parseByte2HexStr: "0AFF" gives 0*16+10 = 10 and 15*16+15 = 255, which the cast
     * turns into -1. An empty string returns null, an odd trailing digit is dropped, and a non-hex
     * digit throws NumberFormatException.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
            int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
            int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
    public static String getencurl( String url){
        String encurl ="";
        try {
            byte[] encrypt = enCrypt(url, "YOUR_URL_AES_SEED");
            encurl = parseByte2HexStr(encrypt);
        }catch (Exception e){
            encurl ="";
        }
        return encurl;
    }
    /**
     * A null from parseHexStr2Byte or a failed decryption lands in the catch, so malformed input
     * gives an empty string instead of an exception.
     */
    public static String getdecurl(String url){
        String decurl ="";
        try {
            byte[] bytes = parseHexStr2Byte(url);
            decurl =new String(deCrypt(bytes, "YOUR_URL_AES_SEED"));
        }catch (Exception e){
            decurl ="";
        }
       return decurl;
    }
}
