/*
 * ImageView that can draw a numeric badge near its top: a shared badge bitmap with the value
 * written on it. All instances share the badge bitmap, paints and matrices, set up once by
 * whichever constructor runs first, guarded by the static inited flag. setShowLabel and
 * setLabelValue store state and request a redraw; onDraw draws the badge only when it is shown,
 * the view has width and the value is positive.
 */
package com.prirarix.spl.youxin.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.util.Constants;

public class ImageViewWithNumber extends ImageView {
    private static final float defaultLabelSize = 33;
    /**
     * Set before initLabel runs, so only the first constructed instance supplies the context used
     * to decode the badge bitmap.
     */
    private static boolean inited = false;
    public static Paint WhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint ImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static Matrix labelMatrix = new Matrix(), matrix = new Matrix();
    private String valueText;
    private int value;
    private boolean showLabel;
    private static Bitmap label;
    private Context mContext;
    private static float labelWidth, labelHeight, textHeight;

    public ImageViewWithNumber(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        mContext = context;
        if (!inited) {
            inited = true;
            initLabel();
        }
    }

    public ImageViewWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!inited) {
            inited = true;
            initLabel();
        }
    }

    public ImageViewWithNumber(Context context) {
        super(context);
        mContext = context;
        if (!inited) {
            inited = true;
            initLabel();
        }
    }
    public void setShowLabel(boolean isshow) {
        showLabel = isshow;
        postInvalidate();
    }

    /**
     * valueText is kept in step with value here so onDraw need not format it; a zero or negative
     * value hides the badge.
     */
    public void setLabelValue(int value) {
        this.value = value;
        valueText = String.valueOf(value);
        postInvalidate();
    }

    // 初始化所有实例共用的角标画笔和图片
    private void initLabel() {
        WhitePaint.setColor(Color.WHITE);
        WhitePaint.setTextSize(21.0f / Constants.getScreenScale());
        textHeight = WhitePaint.getFontMetrics().bottom
                - WhitePaint.getFontMetrics().top;
        label = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.prompt);
        // Scales the bitmap so each side becomes defaultLabelSize divided by the screen scale;
        // e.g. with a scale of 1.5, a bitmap of any size is drawn 22 by 22.
        labelMatrix
                .setScale(
                		defaultLabelSize / label.getWidth()
                        / Constants.getScreenScale(),
                        defaultLabelSize / label.getHeight()
                                / Constants.getScreenScale());
        labelWidth = defaultLabelSize / Constants.getScreenScale() * 0.8f;
        labelHeight = defaultLabelSize / Constants.getScreenScale() * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLabel) {
            // Before layout the width is 0, so nothing is drawn.
            if (getWidth() <= 0)
                return;
            if (value > 0) {
                // Copying labelMatrix on every draw keeps the shared base scale free of the
                // translation added next.
                matrix.set(labelMatrix);
                // The badge's left edge sits at width / 2.1; e.g. a 105 px wide view puts it at x
                // = 50, flush with the top.
                matrix.postTranslate(getWidth() / 2.1f, 0);
                canvas.drawBitmap(label, matrix, ImagePaint);
                // The number is centred on the badge.
                float side = defaultLabelSize / Constants.getScreenScale();
                // With side 22, text width 8, textHeight 10 and font bottom 2, the text starts at
                // left edge + 7 and its baseline lands at (22 + 10) / 2 - 2 = 14.
                canvas.drawText(valueText, getWidth() / 2.1f + (side - WhitePaint.measureText(valueText)) / 2,
                        (side + textHeight) / 2 - WhitePaint.getFontMetrics().bottom, WhitePaint);
            }
        }
    }
}
