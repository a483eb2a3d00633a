/*
 * Static helpers for strings, times and clicks; isFastClick keeps one timestamp shared by every
 * caller.
 */
package com.brilenia.Teacher.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

  private static long lastClickTime;

  public static boolean isNull(String s) {
    // The "null" test runs on the untrimmed text and is case-sensitive, so " null" and "NULL"
    // count as values.
    return s == null || s.trim().length() == 0 || "null".equals(s);
  }

  public static boolean isNumeric(String s) {
    // ASCII digits only: "", "-1" and "1.5" all return false.
    return s != null && s.matches("[0-9]+");
  }

  public static String getStringDate(long time) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
  }

  /** Rounds to two decimals. */
  public static float getScale(double value) {
    // new BigDecimal(double) keeps the exact binary value, so 2.675 becomes 2.67, not 2.68.
    return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
  }

  /** True when the previous call was less than half a second ago. */
  public static boolean isFastClick() {
    long now = System.currentTimeMillis();
    boolean fast = now - lastClickTime < 500;
    lastClickTime = now;
    return fast;
  }

  /** "5.0" -> "5", "2.50" -> "2.5". */
  public static String subZeroAndDot(String s) {
    if (s != null && s.indexOf('.') > 0) {
      // "10.0" loses its zero, then its dot, and becomes "10"; ".50" fails the > 0 test and is
      // left unchanged.
      s = s.replaceAll("0+$", "").replaceAll("[.]$", "");
    }
    return s;
  }
}
