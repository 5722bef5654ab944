// Stand-in for Triggertrap's SeekArc, which is not served: a view that draws a circular arc and its
// progress, 0 to 100 clockwise from the top; a touch or drag sets the progress from the touch's
// angle around the centre and tells the listener.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    public interface OnSeekArcChangeListener {

        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private OnSeekArcChangeListener listener;

    /**
     * Reads no XML attributes, unlike SeekArc, which takes arc width, colours and angles from
     * them.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.set(arcPaint);
        progressPaint.setColor(0xFF1976D2);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Draws no thumb, unlike SeekArc.
        canvas.drawArc(bounds, -90, 360, false, arcPaint);
        canvas.drawArc(bounds, -90, progress * 3.6f, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                onTouchAt(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchAt(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * Every touch counts here, including one near the centre, which SeekArc can ignore.
     */
    private void onTouchAt(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        progress = (int) Math.min(100, Math.round((angle < 0 ? angle + 360 : angle) / 3.6));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }
}
