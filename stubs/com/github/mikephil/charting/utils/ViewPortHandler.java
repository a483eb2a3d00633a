// Stands in for the MPAndroidChart chart library: the view-port type handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
