/*
 * Clips its children to a Drawable mask. When a mask is set, dispatchDraw draws the children into
 * an offscreen layer. It then draws the mask into a second layer whose paint uses DST_IN, and
 * composites both layers back. Children keep their pixels only where the mask has alpha. setMask
 * stores the drawable and triggers a redraw.
 */
package com.prirara.beateffect.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where the mask is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Drawable mDrawableMask;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the already drawn children and multiplies their alpha by the mask's alpha,
        // so fully transparent mask areas hide the children.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable drawable) {
        mDrawableMask = drawable;
        invalidate();
    }

    public Drawable getMask() {
        return mDrawableMask;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without a mask, drawing is the plain FrameLayout path with no offscreen layers.
        if (mDrawableMask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The outer layer isolates the children so that DST_IN affects only them, not whatever is
        // already on the canvas beneath this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mMaskPaint);
        // The mask is stretched to the view's current size on every draw, so it follows layout
        // changes.
        mDrawableMask.setBounds(0, 0, getWidth(), getHeight());
        mDrawableMask.draw(canvas);
        // Restoring the mask layer applies DST_IN to the children. Restoring the outer layer then
        // draws the masked result onto the canvas, and this order is required.
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
