/*
 * Checks FilterView loading, saving and preview drawing, and the pixel rules of
 * FilterRenderer.process, without a camera. filter looks up a FilterItem by name across all
 * FilterManager groups. solid makes uniform bitmaps, and one runs process on a single pixel with a
 * given strength and brightness and zeros in the three middle arguments. assertColour compares the
 * red, green and blue bytes within a tolerance and ignores alpha. The input JPEGs are written with
 * EditorKit.jpeg into the cache directory.
 */
package com.melnetor.filter;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import com.melnetor.selfie.editor.EditorKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Saving a photo through FilterView, and the pixel rules of FilterRenderer.process. */
@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first match in group order, and fails the test for an unknown name.
     */
    private static FilterItem filter(String name) {
        for (FilterGroup g : FilterManager.getFilterGroups()) {
            for (FilterItem f : g.getFilters()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        throw new AssertionError(name);
    }

    private static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    private static void assertColour(int expected, int actual, int tolerance) {
        // Shifts 0, 8 and 16 select blue, green and red; the alpha byte is never compared.
        for (int s = 0; s <= 16; s += 8) {
            if (Math.abs((expected >> s & 0xff) - (actual >> s & 0xff)) > tolerance) {
                fail(Integer.toHexString(expected) + " != " + Integer.toHexString(actual));
            }
        }
    }

    /** The colour that process(...) gives a single pixel of colour c. */
    private static int one(int c, String filter, float strength, float brightness) {
        return FilterRenderer.process(solid(1, 1, c), filter(filter), strength, 0, 0, 0, brightness).getPixel(0, 0);
    }

    @Test
    public void saveImageWritesTheFilteredPhotoWithTheWatermark() throws Exception {
        FilterView view = new FilterView(context, null);
        // A uniform 400x300 JPEG is the source photo.
        assertTrue(view.loadImage(Uri.fromFile(EditorKit.jpeg(new File(context.getCacheDir(), "in.jpg"), 400, 300, 0xff3070c0))));
        view.setFilter(filter("Mono"), 0);
        File out = new File(context.getCacheDir(), "out.jpg");
        // saveImage reports the saved size, and a 40x20 red bitmap serves as the mark. A quarter
        // of 400 is 100 px, so 10 px in from the right the mark spans x 290 to 390, and x 340 is
        // its middle.
        assertEquals(new Point(400, 300), view.saveImage(out.getPath(), solid(40, 20, 0xffff0000)));
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(400, saved.getWidth());
        // Rec. 601 luma weights: 0.299*48 + 0.587*112 + 0.114*192 is about 101.98, which truncates
        // to 101. The tolerance of 6 absorbs JPEG loss.
        int grey = (int) (0.299 * 0x30 + 0.587 * 0x70 + 0.114 * 0xc0);
        assertColour(0xff000000 | grey * 0x010101, saved.getPixel(100, 100), 6);
        // The mark is a quarter of the width, 10 px in from the lower right corner.
        assertColour(0xffff0000, saved.getPixel(340, 265), 12);
    }

    @Test
    public void loadImageTurnsThePhotoAsExifSaysAndRefusesWhatIsNoPhoto() throws Exception {
        File photo = EditorKit.jpeg(new File(context.getCacheDir(), "turned.jpg"), 40, 30, 0xff808080);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The orientation tag says to rotate the photo 90 degrees.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        FilterView view = new FilterView(context, null);
        assertTrue(view.loadImage(Uri.fromFile(photo)));
        // A 40x30 photo saved as 30x40 shows the rotation was applied on load. A null mark is
        // accepted.
        assertEquals(new Point(30, 40), view.saveImage(new File(context.getCacheDir(), "o.jpg").getPath(), null));

        File text = new File(context.getCacheDir(), "note.jpg");
        FileOutputStream out = new FileOutputStream(text);
        // A file of text bytes with a .jpg name is not a photo.
        out.write("no picture".getBytes());
        out.close();
        FilterView other = new FilterView(context, null);
        assertFalse(other.loadImage(Uri.fromFile(text)));
        // A missing file is refused too, and after both failures the view still has no image.
        assertFalse(other.loadImage(Uri.fromFile(new File(context.getCacheDir(), "missing.jpg"))));
        assertFalse(other.hasImage());
    }

    @Test
    public void previewIsTurnedMirroredFittedAndItsRectReported() {
        // 8x4 frame, white in its top left quarter: turned 90 degrees clockwise it is white top
        // right, mirrored top left; fitted into 100x100 it fills 50x100 in the middle.
        byte[] frame = new byte[48];
        for (int i = 0; i < 48; i++) {
            // The first 32 bytes are luma: 235 in columns 0 to 3 of rows 0 and 1, the top left
            // quarter, and 16 elsewhere. The last 16 bytes are all chroma 128, so the frame is
            // grey-scale.
            frame[i] = (byte) (i >= 32 ? 128 : i % 8 < 4 && i < 16 ? 235 : 16);
        }
        FilterView view = new FilterView(context, null);
        final RectF[] reported = new RectF[1];
        view.setPreviewDisplayRectDoneListener(new RectListener() {
            @Override
            public void onRectUpdated(RectF rect) {
                // The rect is copied, so later changes to the listener's argument cannot alter
                // what is asserted.
                reported[0] = new RectF(rect);
            }
        });
        view.setScaleToFit(true);
        view.setRotation(90, true);
        view.setImage(frame, 8, 4);
        view.layout(0, 0, 100, 100);
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Turned, the 8x4 frame is 4x8; fitted into 100x100 it is 50x100, and centring leaves (100
        // - 50) / 2 = 25 on each side.
        assertEquals(new RectF(25, 0, 75, 100), reported[0]);
        // (35,25) is top left and must be white after the turn and mirror; (65,25) top right and
        // (35,75) bottom left must be black.
        assertColour(0xffffffff, shown.getPixel(35, 25), 8);
        assertColour(0xff000000, shown.getPixel(65, 25), 8);
        assertColour(0xff000000, shown.getPixel(35, 75), 8);
    }

    @Test
    public void strengthBlendsOriginalAndFiltered() {
        int c = 0xff3070c0, full = one(c, "Sepia", 1, 0.5f), half = one(c, "Sepia", 0.5f, 0.5f);
        // At strength 0 the pixel comes back exactly unchanged.
        assertEquals(c, one(c, "Sepia", 0, 0.5f));
        assertNotEquals(c, full);
        int mid = 0xff000000;
        for (int s = 0; s <= 16; s += 8) {
            // Each channel is averaged between the original and the fully filtered colour; half
            // strength must match this within 1.
            mid |= ((c >> s & 0xff) + (full >> s & 0xff)) / 2 << s;
        }
        assertColour(mid, half, 1);
    }

    @Test
    public void brightnessIsNeutralAtHalf() {
        int c = 0xff3070c0;
        // At brightness 0.5 Origin returns the colour exactly.
        assertEquals(c, one(c, "Origin", 1, 0.5f));
        // Brightness 0.75 adds 0x40 to each channel: 0x30 becomes 0x70, 0x70 becomes 0xb0, and
        // 0xc0 clamps at 0xff. At 0.25 the same amount is subtracted: 0x30 clamps to 0, 0x70
        // becomes 0x30, and 0xc0 becomes 0x80.
        assertColour(0xff70b0ff, one(c, "Origin", 1, 0.75f), 1);
        assertColour(0xff003080, one(c, "Origin", 1, 0.25f), 1);
    }

    @Test
    public void vignetteDarkensTheCornersOnly() {
        // Only the third middle argument is 1 here, and the test expects it to control the
        // vignette. On a 101x81 image, (50,40) is the exact centre.
        Bitmap out = FilterRenderer.process(solid(101, 81, 0xff808080), filter("Origin"), 1, 0, 0, 1, 0.5f);
        assertEquals(0xff808080, out.getPixel(50, 40));
        // A point 10 px from the centre is still untouched, while both corners fall below 0x50 in
        // blue.
        assertEquals(0xff808080, out.getPixel(60, 40));
        assertTrue((out.getPixel(0, 0) & 0xff) < 0x50);
        assertTrue((out.getPixel(100, 80) & 0xff) < 0x50);
    }

    @Test
    public void nv21ToArgbConvertsAKnownFrame() {
        // 4x4 frame: Y plane, then one V,U pair per 2x2 block. Blocks: white, red / blue, black.
        byte[] f = new byte[24];
        // Luma per block, with V and U pairs: white and black use neutral 128, red has high V and
        // blue has high U. The byte cast keeps 235 as its raw bits.
        int[] y = {(byte) 235, 81, 41, 16}, v = {128, 240, 110, 128}, u = {128, 90, 240, 128};
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {
                // The 2x2 quadrant of pixel (i, j), numbered 0 top left, 1 top right, 2 bottom
                // left and 3 bottom right.
                int block = j / 2 * 2 + i / 2;
                f[j * 4 + i] = (byte) y[block];
                // The chroma row for pixel row j starts at 16 + (j/2)*4, and each block has two
                // bytes, V then U. Every pixel of a block writes the same pair again.
                f[16 + j / 2 * 4 + i / 2 * 2] = (byte) v[block];
                f[16 + j / 2 * 4 + i / 2 * 2 + 1] = (byte) u[block];
            }
        }
        int[] px = FilterView.nv21ToArgb(f, 4, 4);
        int[] expected = {0xffffffff, 0xffff0000, 0xff0000ff, 0xff000000};
        for (int k = 0; k < 16; k++) {
            // k/8*2 picks the upper or lower half of the rows, and k%4/2 picks the left or right
            // half; for example, k = 6 is row 1, column 2, which is block 1, red.
            assertColour(expected[k / 8 * 2 + k % 4 / 2], px[k], 3);
            // Every converted pixel must be fully opaque.
            assertEquals(0xff, px[k] >>> 24);
        }
    }
}
