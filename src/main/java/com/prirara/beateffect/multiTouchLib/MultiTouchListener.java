/*
 * Moves, scales and rotates the view it is attached to. One finger shifts the translation by how
 * far the raw screen point moved since the last event. Two fingers change the scale by the ratio
 * of the new finger span to the old one, and the rotation by the change in the angle between the
 * fingers. Each event stores the values the next move compares against, so one instance tracks one
 * gesture at a time.
 */
package com.prirara.beateffect.multiTouchLib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the touched view be dragged with one finger, and scaled and rotated with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float mLastX, mLastY;
    private float mLastSpan, mLastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting span and angle for the pinch are taken when the second finger
                // lands.
                mLastSpan = span(event);
                mLastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getRawX(remaining);
                mLastY = event.getRawY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    float angle = angle(event);
                    // A zero starting span would divide by zero, so scaling is skipped in that
                    // case.
                    if (mLastSpan > 0) {
                        // For example, a span going from 100 px to 150 px multiplies the scale by
                        // 1.5.
                        float scale = span / mLastSpan;
                        view.setScaleX(view.getScaleX() * scale);
                        view.setScaleY(view.getScaleY() * scale);
                    }
                    view.setRotation(view.getRotation() + angle - mLastAngle);
                    mLastSpan = span;
                    mLastAngle = angle;
                } else {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    view.setTranslationX(view.getTranslationX() + x - mLastX);
                    view.setTranslationY(view.getTranslationY() + y - mLastY);
                    mLastX = x;
                    mLastY = y;
                }
                break;
        }
        // Consuming every event keeps the later events of the gesture coming to this view.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
