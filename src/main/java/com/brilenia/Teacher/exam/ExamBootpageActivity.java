/*
 * Entry page for marking: it sets its title and opens ExamMainActivity when the enter button is
 * pressed. Each press starts a new ExamMainActivity, and this page stays underneath.
 */
package com.brilenia.Teacher.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brilenia.Teacher.R;

/**
 * 阅卷 tab of the portal edition: the entry page that opens the marking screens.
 */
public class ExamBootpageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exam_bootpage);
        ((TextView) findViewById(R.id.tv_title_text)).setText("阅卷");
        findViewById(R.id.btn_exam_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExamBootpageActivity.this, ExamMainActivity.class));
            }
        });
    }
}
