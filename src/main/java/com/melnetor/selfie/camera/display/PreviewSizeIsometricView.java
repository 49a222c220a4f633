/*
 * Draws light-grey bars that cover everything outside a centred box of a given width-to-height
 * ratio, plus an optional bitmap in the box's lower left. The covered area is the view's own size,
 * or a caller's preview rectangle whose top becomes a vertical offset. setTargetRatio computes the
 * box edges from that area, and onDraw paints the bars from those stored edges.
 */
package com.melnetor.selfie.camera.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PreviewSizeIsometricView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int optimalWidth;
    private int optimalHeight;

    private int renderTop = 0;
    private int renderBottom = 0;
    private int renderLeft = 0;
    private int renderRight = 0;


    /**
     * Vertical start of the covered area; 0 unless setPreviewRect set it.
     */
    private int topOffset;
    private RectF previewRect = null;
    private Bitmap emoji = null;
    /**
     * Box width divided by height; 0.75 is 3:4.
     */
    private float targetRatio = 0.75f;

    public PreviewSizeIsometricView(Context context) {
        super(context);
        initPaint();
    }

    public PreviewSizeIsometricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PreviewSizeIsometricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#e7e7e7"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawEmoji(Canvas canvas) {
        if (emoji == null) {
            return;
        }
        float gap = optimalWidth * 1f / 20;
        float renderLength = optimalWidth * 1f / 5;
        // Side is a fifth of the box width with a twentieth inset from the box's lower left; at 1080
        // wide the gap is 54 and the side 216, bottom edge at renderBottom - 54.
        RectF emojiRect = new RectF(renderLeft + gap, renderBottom - gap - renderLength, renderLeft + gap + renderLength, renderBottom - gap);
        canvas.drawBitmap(emoji, null, emojiRect, null);
    }

    /**
     * For 1080x1920 at 0.75, the view ratio 0.5625 is not above 0.75, so the box is 1080 by 1440.
     * For 1920x1080 it is 810 by 1080. With both sides 0 the ratio is NaN, the test fails and the
     * box is 0 by 0.
     */
    private void getOptimalSize() {
        float viewRatio = viewWidth * 1f / viewHeight;
        //若当前View的宽高比小于比例要求的比例（即当前View瘦而高）
        if (viewRatio <= targetRatio) {
            optimalWidth = viewWidth;
            optimalHeight = (int) (optimalWidth / targetRatio);
        } else {
            optimalHeight = viewHeight;
            optimalWidth = (int) (optimalHeight * targetRatio);
        }
    }

    public void setRatio(float targetRatio) {
        this.setTargetRatio(targetRatio);
        invalidate();
    }

    /**
     * A non-null rect also keeps onSizeChanged from resetting offset and height. The new area
     * applies only after the next setTargetRatio or setRatio.
     */
    public void setPreviewRect (RectF previewRect) {
        this.previewRect = previewRect;
        this.topOffset = (int) previewRect.top;
        this.viewHeight = (int) previewRect.height();
    }

    public int getTopOffset(){
        return topOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Only the side the box fills gets bars. In the 1080x1920 case renderTop is 240 plus the
        // offset, so 240 px bars sit above and below. When both sides match, both pairs are drawn
        // with zero size.
        if (viewWidth == optimalWidth) {
            //绘制上下两块区域
            canvas.drawRect(0, topOffset, viewWidth, renderTop, paint);
            canvas.drawRect(0, renderBottom, viewWidth, viewHeight + topOffset, paint);
        }
        if (viewHeight == optimalHeight) {
            //绘制左右两块区域
            canvas.drawRect(0, topOffset, renderLeft, viewHeight + topOffset, paint);
            canvas.drawRect(renderRight, topOffset, viewWidth, viewHeight + topOffset, paint);
        }
        canvas.restore();

        drawEmoji(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (previewRect == null) {
            this.topOffset = 0;
            this.viewHeight = this.getHeight();
        }
        this.viewWidth = this.getWidth();
    }

    /**
     * postInvalidate allows calls from a thread other than the UI thread.
     */
    public void setEmoji(Bitmap emoji) {
        this.emoji = emoji;
        this.postInvalidate();
    }

    /**
     * Centres the box in the area and shifts it down by topOffset; integer halving drops an odd
     * pixel.
     */
    public void setTargetRatio(float targetRatio) {
        this.targetRatio = targetRatio;

        getOptimalSize();

        renderLeft = (viewWidth - optimalWidth) / 2;
        renderTop = (viewHeight - optimalHeight) / 2 + topOffset;
        renderRight = optimalWidth + renderLeft;
        renderBottom = optimalHeight + renderTop;
    }


}
