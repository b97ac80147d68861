// Stand-in for the CommonTitleBar library (not served): a plain title bar holding the views its layout gives it.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonTitleBar extends FrameLayout {

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
