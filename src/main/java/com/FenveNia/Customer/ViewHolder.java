/*
 * Plain holder for one TextView reference, with no logic.
 */
package com.FenveNia.Customer;

import android.widget.TextView;

/**
 * Listview的ViewHolder
 * 
 */
public class ViewHolder {
    public TextView textView;
}
