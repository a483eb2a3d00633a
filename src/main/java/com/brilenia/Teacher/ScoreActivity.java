/*
 * A plain activity that only shows the activity_score layout and has no logic of its own.
 */
package com.brilenia.Teacher;

import android.app.Activity;
import android.os.Bundle;

public class ScoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
    }
}
