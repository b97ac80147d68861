// Stand-in for Material's TabLayout (not served): a scrollable row of tabs, one selected, with an indicator under it.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    private final LinearLayout strip;
    private final Paint indicator = new Paint();
    private int indicatorHeight = 6;
    private Tab selected;
    private BaseOnTabSelectedListener listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
        indicator.setColor(Color.parseColor("#3F51B5"));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        strip.addView(tab.view);
        if (selected == null) {
            select(tab);
        }
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /**
     * Ignores the mode, unlike Material's TabLayout, which switches between fixed and scrollable
     * tabs. Here tabs always sit in a horizontally scrolling strip.
     */
    public void setTabMode(int mode) {
    }

    public void setOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.view.setTextColor(Color.DKGRAY);
        }
        tab.view.setTextColor(Color.parseColor("#3F51B5"));
        invalidate();
        if (listener == null) {
            return;
        }
        if (old == tab) {
            listener.onTabReselected(tab);
            return;
        }
        if (old != null) {
            listener.onTabUnselected(old);
        }
        listener.onTabSelected(tab);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null && indicatorHeight > 0) {
            View v = selected.view;
            canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), indicator);
        }
    }

    public class Tab {
        private final TextView view = new TextView(getContext());

        Tab() {
            view.setPadding(32, 24, 32, 24);
            view.setTextColor(Color.DKGRAY);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(Tab.this);
                }
            });
        }

        /**
         * Puts the tag on the tab's TextView. Material's Tab instead keeps the tag on the Tab
         * itself and returns it from getTag, which this stub lacks.
         */
        public Tab setTag(Object tag) {
            view.setTag(tag);
            return this;
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }
    }

    public interface BaseOnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
