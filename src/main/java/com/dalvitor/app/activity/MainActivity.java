/*
 * Hosts one course fragment at a time in R.id.container. Each of the two buttons swaps in a new
 * CourseFragment_02 or CourseFragment_03 through show.
 */
package com.dalvitor.app.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.dalvitor.app.R;
import com.dalvitor.app.fragment.CourseFragment_02;
import com.dalvitor.app.fragment.CourseFragment_03;

/**
 * The launcher: shows the PS list or the piano list, as chosen in the bar below.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_ps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new CourseFragment_02());
            }
        });
        findViewById(R.id.btn_piano).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new CourseFragment_03());
            }
        });
        // This runs only on a fresh start. After recreation the fragment manager restores its own
        // fragment, and a show here would replace it with a new PS list.
        if (savedInstanceState == null) {
            show(new CourseFragment_02());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment the container held, so the buttons never stack
        // fragments.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
