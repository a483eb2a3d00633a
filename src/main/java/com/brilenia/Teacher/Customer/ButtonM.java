/*
 * Builds one StateListDrawable over two GradientDrawables at construction. The setters then change
 * those drawables in place, so colour and corner changes show without the background being
 * replaced.
 */
package com.brilenia.Teacher.Customer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * Button drawn on a solid colour, with rounded corners when filleted, that takes another colour
 * while pressed.
 */
public class ButtonM extends Button {
    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private boolean fillet;
    private int radius;

    public ButtonM(Context context) {
        super(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it must come after the pressed entry: a
        // StateListDrawable uses the first entry that matches.
        background.addState(new int[]{}, normal);
        setBackground(background);
    }

    public void setTextColori(int color) {
        setTextColor(color);
    }

    public void setFillet(boolean fillet) {
        // Reapplies the stored radius, so setFillet and setRadius give the same corners in either
        // order: setRadius(10) then setFillet(true) rounds both drawables to 10.
        this.fillet = fillet;
        setRadius(radius);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        normal.setCornerRadius(fillet ? radius : 0);
        pressed.setCornerRadius(fillet ? radius : 0);
    }

    public void setBackColor(int color) {
        normal.setColor(color);
    }

    public void setBackColorSelected(int color) {
        pressed.setColor(color);
    }
}
