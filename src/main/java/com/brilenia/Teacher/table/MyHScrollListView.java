/*
 * Declares an empty class with no fields or methods.
 */
package com.brilenia.Teacher.table;

public class MyHScrollListView {
}
