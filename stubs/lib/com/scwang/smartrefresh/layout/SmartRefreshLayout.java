// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// holding one content view. Pulling the content down while it is at its top calls the refresh
// listener; pulling it up while it is at its bottom calls the load-more listener. The content
// stays moved until finishRefresh()/finishLoadMore(). No header or footer views are drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private volatile boolean refreshing;
    private volatile boolean loading;

    private final int touchSlop;
    /** Finger travel needed before a release starts a refresh or a load. */
    private final int triggerDistance;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragDirection;

    private final Runnable resetContent = new Runnable() {
        @Override
        public void run() {
            View content = getChildAt(0);
            if (content != null && !refreshing && !loading) {
                content.setTranslationY(0);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** May be called from any thread; the content moves back on the UI thread. */
    @Override
    public void finishRefresh() {
        refreshing = false;
        post(resetContent);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        post(resetContent);
    }

    /** The direction of a pull that may start at this finger offset, or 0. */
    private int pullDirection(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = pullDirection(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                }
                if (dragDirection != 0 && getChildAt(0) != null) {
                    // The content follows the finger at half speed, only in the pull's direction.
                    getChildAt(0).setTranslationY(dragDirection > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDirection > 0 && dy >= triggerDistance && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (dragDirection < 0 && -dy >= triggerDistance && loadMoreListener != null) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                dragDirection = 0;
                resetContent.run();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                resetContent.run();
                return true;
            default:
                return true;
        }
    }
}
