// Stands in for the MPAndroidChart chart library: the text in the chart's lower right corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    /**
     * This starts empty, so nothing is drawn, unlike the library's "Description Label".
     */
    private String mText = "";

    public Description() {
        setTextSize(8f);
    }

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
