/*
 * A single static call encrypts text and returns hex; any cipher or encoding failure is passed on
 * to the caller as an Exception.
 */
package com.brilenia.Teacher.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "params" string of the portal's teacherAnalysisInterface calls: AES/ECB/PKCS5 with
 * the portal's shared key, as upper-case hex (no '=' in it, so the server tells it from plain text).
 */
public class Aes {

  public static final String KEY = "brileniaTeacher1";

  public static String aesEncryptKey(String content) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
    // Padding fills whole 16-byte blocks: 5 bytes of text give 16 bytes, and exactly 16 bytes give
    // 32.
    byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
    StringBuilder sb = new StringBuilder();
    for (byte b : result) {
      // Two hex digits per byte, so the output is twice the cipher length, for example 32
      // characters for 16 bytes.
      sb.append(String.format("%02X", b & 0xFF));
    }
    return sb.toString();
  }
}
