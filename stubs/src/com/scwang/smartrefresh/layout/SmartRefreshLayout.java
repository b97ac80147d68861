// Stand-in for SmartRefreshLayout (not served): a drag down at the content's top refreshes, a drag up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A vertical layout that wraps its first inflated child between a hidden header and footer text
 * bar and watches drags on the content; in this stub a refresh or load-more starts once a move
 * passes the touch slop, unlike the library, which waits for release past a trigger distance.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final TextView header, footer;
    private final int slop;
    private View content;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar("正在刷新…");
        footer = bar("正在加载…");
    }

    private TextView bar(String text) {
        TextView bar = new TextView(getContext());
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 24, 0, 24);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(header, 0);
        addView(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void finishRefresh() {
        header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        return true;
    }

    /** Starts a refresh or a load-more once a drag has pulled past the content's top or end. */
    private boolean pulled(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dy = event.getY() - downY;
        if (dy > slop && !content.canScrollVertically(-1) && header.getVisibility() == GONE) {
            header.setVisibility(VISIBLE);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
            return true;
        }
        if (dy < -slop && !content.canScrollVertically(1) && footer.getVisibility() == GONE) {
            footer.setVisibility(VISIBLE);
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this);
            }
            return true;
        }
        return false;
    }
}
