/*
 * AlertDialog subclass with no behaviour of its own: both constructors pass a context, and
 * optionally a theme resource, straight to AlertDialog.
 */
package com.FenveNia.Customer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 自定义弹出对话框类
 *
 *
 */
public class SelectDialog extends AlertDialog {

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

}
