/*
 * Stand-in for android.support.v4.widget.BottomSwipeRefreshLayout, which no library holds: a small
 * layout around one list. When the list is already at its end and is pulled up, it shows a spinner
 * at the bottom and calls its listener's onBottomRefresh(). Field refreshing is true while that
 * bottom refresh runs.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class BottomSwipeRefreshLayout extends FrameLayout
{
    public interface OnBottomRefreshListener
    {
        void onBottomRefresh();
    }

    /** True while a bottom refresh runs. */
    public boolean refreshing;

    private OnBottomRefreshListener listener;
    private View list;
    private final ProgressBar spinner;
    private final int touchSlop;
    private float startY;

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        list = getChildAt(0);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener listener)
    {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /** Answers for the list, so that an enclosing SwipeRefreshLayout sees whether it can scroll up. */
    @Override
    public boolean canScrollVertically(int direction)
    {
        return list != null && list.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            startY = event.getY();
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null
                && startY - event.getY() > touchSlop && !canScrollVertically(1))
        {
            setRefreshing(true);
            listener.onBottomRefresh();
        }
        return super.dispatchTouchEvent(event);
    }
}
