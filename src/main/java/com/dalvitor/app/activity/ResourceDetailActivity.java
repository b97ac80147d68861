package com.dalvitor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the resource json it is given under the extra "json".
 */
public class ResourceDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mTextView = new TextView(this);
        mTextView.setText(getIntent().getStringExtra("json"));
        setContentView(mTextView);
    }
}
