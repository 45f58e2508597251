/*
 * Tests DFTFont's text rendering under Robolectric by scanning the pixels of the bitmaps it
 * returns. Each render passes size parameters in the order width, height 30, alignment, text size
 * 20, bold off, outline and mode, then a colour, a fully transparent shadow and a last argument of
 * 2. The checks cover the ink's bounding box, its exact colour, the doubled bitmap size, shrinking
 * to fit, the three alignments and the outline. WrapText is tested on its own with a plain Paint.
 */
package com.ixlefen.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DFTFontTest {
    /**
     * Colours are red, green, blue, alpha, the order the first test uses to build Color.argb from
     * RED.
     */
    private static final int[] RED = {200, 20, 10, 255};
    private static final int[] NO_SHADOW = {0, 0, 0, 0};
    private final DFTFont font = DFTFont.getInstance();

    @Before
    public void setContext() {
        font.SetCurrentContext(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private Bitmap render(String text, int width, int align, int outline, int calculate, int[] color) {
        int[] sizeParam = {width, 30, align, 20, 0, outline, calculate};
        return font.GetBitmapWithTextData(text.getBytes(StandardCharsets.UTF_8), "DejaVuSans", sizeParam, color, NO_SHADOW, 2);
    }

    // Left, top, right and bottom of the drawn pixels, and how many opaque ones have another colour than argb
    private static int[] ink(Bitmap bitmap, int argb) {
        // The box starts empty, with the minimums at MAX_VALUE and the maximums at -1, so a blank
        // bitmap gives right below left. Index 4 counts opaque pixels of another colour. Callers
        // that pass 0 use only the box, because every opaque pixel differs from 0.
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1, 0};
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // Any alpha above zero counts as ink, including partly transparent edge pixels.
                if (Color.alpha(pixel) > 0) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
                // Only fully opaque pixels are compared, so blended edge pixels never count
                // against the colour.
                if (Color.alpha(pixel) == 255 && pixel != argb) {
                    box[4]++;
                }
            }
        }
        return box;
    }

    @Test
    public void eachModeDrawsTheTextInItsColourInTheScaledBox() {
        int red = Color.argb(255, RED[0], RED[1], RED[2]);
        for (int calculate = 0; calculate <= 1; calculate++) {
            Bitmap bitmap = render("Star Chef", 100, 0, 0, calculate, RED);
            // With the last argument 2, the 100x30 box gives a 200x60 bitmap in both modes.
            assertEquals(200, bitmap.getWidth());
            assertEquals(60, bitmap.getHeight());
            int[] ink = ink(bitmap, red);
            // The ink must span more than one pixel each way, and every fully opaque pixel must be
            // exactly the requested red.
            assertTrue("mode " + calculate, ink[2] > ink[0] && ink[3] > ink[1]);
            assertEquals("mode " + calculate, 0, ink[4]);
        }
    }

    // Height of the first run of rows with ink: one line of "Chef", which has no descenders
    private static int firstLineHeight(Bitmap bitmap) {
        // Skips blank rows above the text and stops at the first blank row after ink. If rows 5 to
        // 18 are inked and row 19 is blank, the result is 14.
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            boolean inked = false;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                inked |= Color.alpha(bitmap.getPixel(x, y)) > 0;
            }
            if (inked) {
                rows++;
            } else if (rows > 0) {
                break;
            }
        }
        return rows;
    }

    @Test
    public void aTextTooLongForItsBoxIsDrawnSmallerAndFits() {
        for (int calculate = 0; calculate <= 1; calculate++) {
            Bitmap fits = render("Chef", 100, 0, 0, calculate, RED);
            Bitmap shrunk = render("Chef Chef Chef Chef Chef Chef", 100, 0, 0, calculate, RED);
            // For the same box, the long text's first line must be shorter than the single word's,
            // so it is drawn at a smaller size.
            assertTrue("mode " + calculate, firstLineHeight(shrunk) < firstLineHeight(fits));
            int[] ink = ink(shrunk, 0);
            // A top above 0 and a bottom above the last row mean the first and last rows stay
            // blank, so nothing is clipped at either edge.
            assertTrue("mode " + calculate, ink[1] > 0 && ink[3] < shrunk.getHeight() - 1);
        }
    }

    @Test
    public void alignmentMovesTheInkLeftCentreRight() {
        for (int calculate = 0; calculate <= 1; calculate++) {
            // A width of 150 gives a 300-pixel-wide bitmap. Left ink must start within 10 pixels
            // of the left edge and right ink must end past 290.
            int[] left = ink(render("Chef", 150, 0, 0, calculate, RED), 0);
            int[] centre = ink(render("Chef", 150, 1, 0, calculate, RED), 0);
            int[] right = ink(render("Chef", 150, 2, 0, calculate, RED), 0);
            assertTrue("mode " + calculate, left[0] < 10 && right[2] > 290);
            // Centred ink has left plus right near 300. Ink from 120 to 178 sums to 298, so its
            // midpoint is within 5 pixels of the middle.
            assertTrue("mode " + calculate, Math.abs(centre[0] + centre[2] - 300) < 10);
        }
    }

    @Test
    public void outlineDrawsAGreyShadowAgainstTheTextColour() {
        // The text is black, so a visible pixel with red above 128 can only come from the outline.
        Bitmap outlined = render("Chef", 100, 1, 1, 1, new int[]{0, 0, 0, 255});
        boolean light = false; // black text alone has no light pixel
        for (int y = 0; y < outlined.getHeight(); y++) {
            for (int x = 0; x < outlined.getWidth(); x++) {
                light |= Color.alpha(outlined.getPixel(x, y)) > 0 && Color.red(outlined.getPixel(x, y)) > 128;
            }
        }
        assertTrue(light);
    }

    @Test
    public void wrapTextBreaksPerCharacterAtMaxWidth() {
        // The sentence is wrapped at 60 pixels with text size 20. Each line must measure 60 or
        // less. Joining the lines with nothing between them must give back the text, so a break
        // neither drops nor adds a space. Empty text must give no lines.
        Paint paint = new Paint();
        paint.setTextSize(20);
        String text = "Cook and serve the world's cuisine";
        ArrayList<String> lines = font.WrapText(paint, text, 60);
        assertTrue(lines.size() > 1);
        for (String line : lines) {
            assertTrue(line, paint.measureText(line) <= 60);
        }
        assertEquals(text, String.join("", lines));
        assertTrue(font.WrapText(paint, "", 60).isEmpty());
    }
}
