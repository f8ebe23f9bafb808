/*
 * LinearLayout that draws once to record the canvas's maximum bitmap size in TextureLimits. Both
 * constructors enable drawing so that onDraw runs. On a hardware-accelerated canvas it stores the
 * width and height limits, then switches drawing off so later frames skip onDraw.
 */
package com.mivorio.dev385961.app778387;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= 14)
        {
            if (canvas.isHardwareAccelerated())
            {
                TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            }
        }
        setWillNotDraw(true);
    }
}
