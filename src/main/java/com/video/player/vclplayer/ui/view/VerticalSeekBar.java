/*
 * A SeekBar drawn and driven vertically, with its maximum at the top. The size and measure
 * callbacks swap width and height so the base bar lays itself out as if horizontal. onDraw rotates
 * the canvas upright, and onTouchEvent maps touch y to progress, starting a drag only near the
 * thumb.
 */
package com.video.player.vclplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h,w,oldh,oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec,widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(),getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(),0);

        super.onDraw(c);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the swapped size callback after each change makes the base bar recompute its
        // drawables for the rotated size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    private static float touchPadding = 25;

    private boolean isTouchOnThumb(MotionEvent event) {

        float currProgress = getProgress();

        float density = getResources().getDisplayMetrics().density;

        float height = getHeight();

        float currentY = event.getY();

        float max = getMax();

        // The touch y plus and minus 25dp, scaled to progress and flipped against max, bounds the
        // hit range. Height 1000, max 100, density 2 and y 400 give offsets 45 and 35, so progress
        // 55 to 65 counts as on the thumb.
        int progressUpOffset = (int) ((currentY + (density * touchPadding)) * max / height);

        int progressDownOffset = (int) ((currentY - (density * touchPadding)) * max / height);

        return currProgress <= (max - progressDownOffset) && currProgress >= (max - progressUpOffset);
    }

    private boolean isDrag = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int action = event.getAction();

        switch (action) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                // A press off the thumb returns false, so the rest of that gesture is not
                // delivered here and taps on the track are ignored.
                if (isTouchOnThumb(event)) {
                    getParent().requestDisallowInterceptTouchEvent(true);//通知母视图别拦截子视图事件，以后不需要一直调用
                    isDrag = true;
                    return true;
                }
                break;
            // 手指移动
            case MotionEvent.ACTION_MOVE:
                if(isDrag){
                    int maxT = getMax();
                    // Progress is max minus the scaled y, so y 250 on a 1000px bar with max 100
                    // gives 75. Out-of-range values are clamped by setProgress.
                    setProgress(maxT - (int) (maxT * event.getY() / getHeight()));
                    return true;
                }
                break;
            // 手指抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                isDrag = false;
                return true;
            default:
                break;
        }
        return false;
    }
}
