/*
 * Global mutable switch that other code reads; any change applies to every later read.
 */
package com.brilenia.Teacher.util;

public class CommonParam {
  /** 1 shows the login screen's server setting; 2 picks the other default domain; 3 and 4 hide the address books. */
  public static int Edition = 1;
}
