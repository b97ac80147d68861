/*
 * Opens a screen whose only content is a TextView labelled with the course id from the "courseid"
 * extra. launch builds that intent from any activity.
 */
package com.dalvitor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The detail screen of one course, named by its id.
 */
public class PsVideoDetailsActivity2 extends Activity {

    public static void launch(Activity activity, String courseid) {
        Intent intent = new Intent(activity, PsVideoDetailsActivity2.class);
        intent.putExtra("courseid", courseid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mTextView = new TextView(this);
        // A missing extra gives null, and string concatenation then makes the label end in "null".
        mTextView.setText("课程 " + getIntent().getStringExtra("courseid"));
        setContentView(mTextView);
    }
}
