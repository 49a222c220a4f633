package com.melnetor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.melnetor.util.ExifUtil;
import com.melnetor.util.JpegBounds;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the camera preview frames or a loaded photo through the current filter and effects,
 * turned by setRotation. Every change renders again on the calling thread (FilterRenderer.process)
 * and redraws.
 */
public class FilterView extends View {

    private FilterItem filter = FilterManager.getFilterGroups()[0].getFilters()[0];
    private float strength = 1;
    private float beauty;
    private float blur;
    private float vignette;
    private float brightness = 0.5f;
    private int degrees;
    private boolean mirror;
    private boolean scaleToFit;
    private boolean paused;
    /** The last frame or the loaded photo (EXIF orientation applied), before setRotation. */
    private Bitmap source;
    private volatile Bitmap shown;
    private Uri imageUri;
    private RectListener rectListener;
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resumeRendering() {
        paused = false;
    }

    /**
     * Preview frames are dropped until resumeRendering.
     */
    public void pauseRendering() {
        paused = true;
    }

    /**
     * Loads the photo at most 1024 px per side for display; saveImage reads it again at full size.
     */
    public boolean loadImage(Uri uri) {
        try {
            source = decode(uri, 1024);
        } catch (IOException e) {
            return false;
        }
        if (source == null) {
            return false;
        }
        imageUri = uri;
        update();
        return true;
    }

    public boolean hasImage() {
        return imageUri != null;
    }

    /**
     * Takes one NV21 preview frame (camera thread).
     */
    public synchronized void setImage(byte[] nv21, int width, int height) {
        if (!paused) {
            source = Bitmap.createBitmap(nv21ToArgb(nv21, width, height), width, height, Bitmap.Config.ARGB_8888);
            update();
        }
    }

    /**
     * Turns the picture clockwise by degrees, then mirrors it left to right when mirror is set.
     */
    public void setRotation(int degrees, boolean mirror) {
        this.degrees = degrees;
        this.mirror = mirror;
        update();
    }

    public boolean isMirror() {
        return mirror;
    }

    /**
     * True: the whole picture fits in the view; false: it fills the view.
     */
    public void setScaleToFit(boolean scaleToFit) {
        this.scaleToFit = scaleToFit;
        postInvalidate();
    }

    /**
     * The degree turns a filter's overlay with the device; colour-matrix filters have none.
     */
    public void setFilter(FilterItem filter, int degree) {
        this.filter = filter;
        update();
    }

    public FilterItem getFilter() {
        return filter;
    }

    public void setStrength(float strength) {
        this.strength = strength;
        update();
    }

    public float getStrength() {
        return strength;
    }

    public void setBeauty(float beauty) {
        this.beauty = beauty;
        update();
    }

    public float getBeauty() {
        return beauty;
    }

    public void setBlur(float blur) {
        this.blur = blur;
        update();
    }

    public float getBlur() {
        return blur;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
        update();
    }

    public float getVignette() {
        return vignette;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        update();
    }

    public float getBrightness() {
        return brightness;
    }

    /**
     * The listener hears the rect the picture fills whenever a draw changes it.
     */
    public void setPreviewDisplayRectDoneListener(RectListener listener) {
        rectListener = listener;
    }

    /**
     * Writes the loaded photo at full size, with the filter and effects and the watermark (when not
     * null, a quarter of the width, in the lower right corner), as a JPEG; returns its size.
     */
    public Point saveImage(String path, Bitmap watermark) {
        try {
            Bitmap out = FilterRenderer.process(orient(decode(imageUri, Integer.MAX_VALUE)), filter,
                    strength, beauty, blur, vignette, brightness);
            if (watermark != null) {
                float w = out.getWidth() / 4f, h = w * watermark.getHeight() / watermark.getWidth(), margin = w / 10;
                new Canvas(out).drawBitmap(watermark, null, new RectF(out.getWidth() - margin - w,
                        out.getHeight() - margin - h, out.getWidth() - margin, out.getHeight() - margin),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            FileOutputStream file = new FileOutputStream(path);
            out.compress(Bitmap.CompressFormat.JPEG, 95, file);
            file.close();
            return new Point(out.getWidth(), out.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = shown;
        if (b == null) {
            return;
        }
        float sx = (float) getWidth() / b.getWidth(), sy = (float) getHeight() / b.getHeight();
        float s = scaleToFit ? Math.min(sx, sy) : Math.max(sx, sy);
        float w = b.getWidth() * s, h = b.getHeight() * s;
        RectF r = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(b, null, r, paint);
        if (rectListener != null && !r.equals(rect)) {
            rect.set(r);
            rectListener.onRectUpdated(r);
        }
    }

    private synchronized void update() {
        if (source != null) {
            shown = FilterRenderer.process(orient(source), filter, strength, beauty, blur, vignette, brightness);
            postInvalidate();
        }
    }

    private Bitmap orient(Bitmap b) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        if (mirror) {
            m.postScale(-1, 1);
        }
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * Decodes at most maxSide px per side and turns the picture as its EXIF orientation says; null
     * when it is no picture.
     */
    private Bitmap decode(Uri uri, int maxSide) throws IOException {
        Bitmap b = JpegBounds.decodeBitmap(uri, getContext(), maxSide, maxSide);
        if (b == null) {
            return null;
        }
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        Matrix m = new Matrix();
        m.postRotate(ExifUtil.toDegrees(new ExifInterface(in)));
        in.close();
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * NV21: width x height luma bytes, then one V,U pair per 2x2 block (ITU-R BT.601).
     */
    static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] out = new int[width * height];
        for (int j = 0; j < height; j++) {
            int uv = width * height + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0) * 1192;
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128, u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                int r = Math.min(Math.max(y + 1634 * v, 0), 262143);
                int g = Math.min(Math.max(y - 833 * v - 400 * u, 0), 262143);
                int b = Math.min(Math.max(y + 2066 * u, 0), 262143);
                out[j * width + i] = 0xff000000 | (r << 6) & 0xff0000 | (g >> 2) & 0xff00 | (b >> 10) & 0xff;
            }
        }
        return out;
    }
}
