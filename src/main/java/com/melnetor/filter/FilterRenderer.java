/*
 * Holds one picture and the current filter settings. render copies the picture through the stored
 * matrix, runs process on the copy and keeps the result until copyResultTo copies its pixels out.
 * process is static and works on a fresh mutable copy: beauty smoothing first, then per pixel an
 * optional blur blend, the colour matrix with strength and brightness, and an optional vignette.
 * Set the image and filter before calling render; release drops both bitmaps but not the settings.
 */
package com.melnetor.filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.melnetor.util.BeautyUtil;

/**
 * Renders one picture through a filter and the effects on the CPU. process() is the pixel pipeline
 * that FilterView shares.
 */
public class FilterRenderer {

    private Bitmap image;
    private Bitmap result;
    private final Matrix matrix = new Matrix();
    private FilterItem filter;
    private float strength = 1;
    private float beauty;
    private float blur;
    private float vignette;
    private float brightness = 0.5f;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setMatrix(Matrix matrix) {
        // The values are copied, so later changes to the caller's matrix have no effect.
        this.matrix.set(matrix);
    }

    /**
     * The degree turns a filter's overlay with the device; colour-matrix filters have none.
     */
    public void setFilter(FilterItem filter, int degree) {
        this.filter = filter;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setBeauty(float beauty) {
        this.beauty = beauty;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void render() {
        // process copies again, so neither the stored image nor the transformed copy is written
        // to.
        result = process(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true),
                filter, strength, beauty, blur, vignette, brightness);
    }

    /**
     * The result must have the size of dst, which must be mutable.
     */
    public void copyResultTo(Bitmap dst) {
        int w = result.getWidth(), h = result.getHeight();
        int[] px = new int[w * h];
        result.getPixels(px, 0, w, 0, 0, w, h);
        // The row stride is the result width, so dst must match the result in both dimensions or
        // setPixels throws.
        dst.setPixels(px, 0, w, 0, 0, w, h);
    }

    public void release() {
        image = null;
        result = null;
    }

    /**
     * Returns a new bitmap: src smoothed by beauty (0..1), its background blurred when blur is on
     * (over 0.5; the middle stays sharp), its colours through the filter's matrix blended with the
     * original by strength (0..1) and shifted by brightness (0.5 neutral), its corners darkened when
     * vignette is on (over 0.5). Alpha is kept.
     */
    static Bitmap process(Bitmap src, FilterItem filter, float strength, float beauty, float blur,
            float vignette, float brightness) {
        // A mutable copy is needed so that setPixels can write the result back.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (beauty > 0.01f) {
            // Beauty 0.37 passes level 37; at or below 0.01 this step is skipped.
            BeautyUtil.beautifyBitmap(out, (int) (beauty * 100));
        }
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        // The radius is a fortieth of the shorter side, at least 2: a 1200×800 picture gives 20,
        // and anything under 80 px gives 2.
        int[] blurred = blur > 0.5f ? BeautyUtil.boxBlur(px, w, h, Math.max(2, Math.min(w, h) / 40)) : null;
        // Each entry is blended with the identity by strength. At strength 0.25 a diagonal entry
        // of 2 becomes 0.25 × 2 + 0.75 = 1.25, an off-diagonal 0.4 becomes 0.1, and the offsets
        // shrink the same way.
        float[] m = new float[20];
        for (int i = 0; i < 20; i++) {
            // Identity entries are 0, 6, 12 and 18.
            m[i] = filter.matrix[i] * strength + (i % 6 == 0 ? 1 - strength : 0);
        }
        // Brightness 0.5 adds nothing, 1 adds 127.5 to each colour channel and 0 subtracts 127.5.
        float shift = (brightness - 0.5f) * 255;
        // corner is the distance from the centre to a corner, used to scale d into 0..1.
        float cx = w / 2f, cy = h / 2f, corner = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, p = px[i];
                // 0 in the middle, 1 in the corners.
                float d = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / corner;
                if (blurred != null) {
                    // The blur weight ramps from 0 at d = 0.3 to 1 at d = 0.7, so d = 0.5 mixes in
                    // half of the blurred pixel.
                    p = mix(p, blurred[i], clamp((d - 0.3f) / 0.4f));
                }
                // Darkening starts beyond d = 0.5. At a corner v = 1 gives k = 0.3; at d = 0.75, v
                // = 0.5 gives k = 0.825.
                float v = vignette > 0.5f ? clamp((d - 0.5f) / 0.5f) : 0, k = 1 - 0.7f * v * v;
                // The unsigned shift keeps alpha within 0..255; the other channels are masked
                // after a signed shift.
                int a = p >>> 24, r = p >> 16 & 0xff, g = p >> 8 & 0xff, b = p & 0xff;
                // Only the first three matrix rows are used and alpha is written back unchanged.
                // The shift and the darkening apply after the matrix, and each channel is then
                // clamped and rounded.
                px[i] = a << 24
                        | channel((m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4] + shift) * k) << 16
                        | channel((m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9] + shift) * k) << 8
                        | channel((m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14] + shift) * k);
            }
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }

    private static int channel(float v) {
        // Rounds half up, so 127.5 becomes 128; NaN fails both tests and casts to 0.
        return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
    }

    private static int mix(int p, int q, float t) {
        int out = p & 0xff000000;
        // Covers shifts 0, 8 and 16, the blue, green and red bytes; alpha always comes from p.
        for (int s = 0; s <= 16; s += 8) {
            out |= (int) ((p >> s & 0xff) * (1 - t) + (q >> s & 0xff) * t) << s;
        }
        return out;
    }
}
