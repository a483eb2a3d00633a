// Stands in for the MPAndroidChart chart library: the value axis.
package com.github.mikephil.charting.components;

/**
 * This is empty, unlike the library's YAxis with its side and spacing options.
 */
public class YAxis extends AxisBase {
}
