// Stand-in for the ad banner: ads are not rebuilt, so it shows a plain placeholder bar in the given layout.
package com.dalvitor.app.lly;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAD {

    public BannerAD(Activity activity, FrameLayout layout) {
        TextView banner = new TextView(activity);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setPadding(0, 24, 0, 24);
        layout.addView(banner);
    }
}
