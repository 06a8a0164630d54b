package com.lt.app.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can crop its picture to fill it, keeping one side of the picture in view. */
public class ImageViewEx extends ImageView {
    /** 0 top, 1 bottom, 2 left, 3 right, 4 centre. */
    private int cropAlign;
    /** 1 fills the view and cuts off what overflows, per the align. */
    private int cropType;

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropAlign(int align) {
        cropAlign = align;
        requestLayout();
    }

    public void setCropType(int type) {
        cropType = type;
        // MATRIX is needed for setImageMatrix to take effect; a later type other than 1 leaves it
        // set.
        if (type == 1) setScaleType(ScaleType.MATRIX);
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is rebuilt whenever the frame is set, since only then is the view's size
        // known.
        boolean changed = super.setFrame(l, t, r, b);
        Drawable d = getDrawable();
        // Drawables without an intrinsic size, which report -1, are left as they are.
        if (cropType == 1 && d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The larger ratio covers both sides. A 200x100 view with a 100x100 picture: scale 2,
            // 200x200, dy = -100; align 0 shifts 0, 1 shifts up 100, 4 shifts up 50.
            float scale = Math.max((float) (r - l) / d.getIntrinsicWidth(), (float) (b - t) / d.getIntrinsicHeight());
            // what overflows, as negative offsets
            float dx = r - l - d.getIntrinsicWidth() * scale, dy = b - t - d.getIntrinsicHeight() * scale;
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(cropAlign == 2 ? 0 : cropAlign == 3 ? dx : dx / 2, cropAlign == 0 ? 0 : cropAlign == 1 ? dy : dy / 2);
            setImageMatrix(m);
        }
        return changed;
    }
}
