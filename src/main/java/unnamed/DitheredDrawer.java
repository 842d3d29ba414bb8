/*
 * Fills a rectangle with a linear gradient from color1 to color2 through Nokia DirectGraphics,
 * quantized to the display's native pixel format with ordered dithering, so shades between two
 * levels appear as a pattern of both. A single stripe, at most 4 pixels thick and as long as the
 * gradient axis, is computed into a static buffer that is reused and only grown across calls. That
 * stripe is then drawn repeatedly under a temporary clip until the rectangle is covered. The
 * threshold matrix is loaded on first use and kept in a static field.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public class DitheredDrawer implements GradientRenderer {
    /**
     * Read as rows of 8 thresholds: horizontal gradients use column i & 7 of row j, vertical ones
     * row i & 7 of column j, reaching index 59.
     */
    private static byte[] ditherMatrix;
    private static int[] pixels32;
    private static short[] pixels16;

    public void drawDithered(final Graphics graphics, int x, int y, final int width, final int height, final int color1, final int color2, final boolean horizontal) {
        if (width == 0 || height == 0) {
            return;
        }
        if (DitheredDrawer.ditherMatrix == null) {
            DitheredDrawer.ditherMatrix = ImageUtil.loadMatrix("");
        }
        final int length = (horizontal ? width : height);
        int thickness = (horizontal ? height : width);
        // A thickness of 2 gives a 2-line stripe and a buffer of length * 2 pixels.
        final int stripe = Math.min(4, thickness);
        final int bufferSize = length * stripe;
        final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        int nativePixelFormat = directGraphics.getNativePixelFormat();
        // Masks and shifts place each channel's kept high bits: for 565, (r & 248) << 8 fills bits
        // 11-15, (g & 252) << 3 bits 5-10 and (b & 248) >> 3 bits 0-4; 555 and 1555 shift by 7, 2
        // and 3 for bits 10-14, 5-9 and 0-4; 444 shifts by 4, 0 and 4 for bits 8-11, 4-7 and 0-3.
        int rbMask = 240;
        int gMask = 240;
        int rShift = 4;
        int gShift = 0;
        int bShift = 4;
        int rbBits;
        int gBits;
        if (nativePixelFormat == DirectGraphics.TYPE_INT_888_RGB || nativePixelFormat == DirectGraphics.TYPE_INT_8888_ARGB) {
            if (DitheredDrawer.pixels32 == null || DitheredDrawer.pixels32.length < bufferSize) {
                DitheredDrawer.pixels32 = new int[bufferSize];
            }
            rbBits = 8;
            gBits = 8;
        }
        else {
            if (DitheredDrawer.pixels16 == null || DitheredDrawer.pixels16.length < bufferSize) {
                DitheredDrawer.pixels16 = new short[bufferSize];
            }
            if (nativePixelFormat == DirectGraphics.TYPE_USHORT_1555_ARGB || nativePixelFormat == DirectGraphics.TYPE_USHORT_565_RGB || nativePixelFormat == DirectGraphics.TYPE_USHORT_555_RGB) {
                rbBits = 5;
                gBits = 5;
                rbMask = 248;
                bShift = 3;
                if (nativePixelFormat == DirectGraphics.TYPE_USHORT_1555_ARGB || nativePixelFormat == DirectGraphics.TYPE_USHORT_555_RGB) {
                    rShift = 7;
                    gShift = 2;
                    gMask = 248;
                }
                else {
                    gBits = 6;
                    rShift = 8;
                    gShift = 3;
                    gMask = 252;
                }
            }
            else {
                // any other format is drawn as 444
                rbBits = 4;
                gBits = 4;
                nativePixelFormat = DirectGraphics.TYPE_USHORT_444_RGB;
            }
        }
        // For 5-bit channels this gives loss 3, step 8, rest mask 7 and keep mask 248; for 8-bit
        // the rest mask is 0, so every level is 0, no threshold is exceeded and no dithering
        // happens.
        final int rbLoss = 8 - rbBits;
        final int rbStep = 1 << rbLoss;
        final int rbRestMask = rbStep - 1;
        final int rbKeepMask = 0xFF & ~rbRestMask;
        final int gLoss = 8 - gBits;
        final int gStep = 1 << gLoss;
        final int gRestMask = gStep - 1;
        final int gKeepMask = 0xFF & ~gRestMask;
        // Endpoints are cut to the kept bits before interpolating, so the gradient runs between
        // levels the format can show.
        final int startR = color1 >> 16 & rbKeepMask;
        final int startG = color1 >> 8 & gKeepMask;
        final int startB = color1 & rbKeepMask;
        final int deltaR = (color2 >> 16 & rbKeepMask) - startR;
        final int deltaG = (color2 >> 8 & gKeepMask) - startG;
        final int deltaB = (color2 & rbKeepMask) - startB;
        int pos = 0;
        // Horizontal: stripe rows of length pixels, pixel (i, j) at i + j * length; vertical:
        // length rows of stripe pixels, at i * stripe + j.
        final int lineStep = horizontal ? 1 : stripe;
        final int pixelStep = horizontal ? length : 1;
        for (int i = 0; i < length; ++i) {
            // Dividing by length - 1 puts the last pixel exactly on color2's level; the floor of 1
            // avoids division by zero when length is 1.
            final int divisor = Math.max(1, length - 1);
            final int r = startR + deltaR * i / divisor;
            final int g = startG + deltaG * i / divisor;
            final int b = startB + deltaB * i / divisor;
            final int rRest = r & rbRestMask;
            final int gRest = g & gRestMask;
            final int bRest = b & rbRestMask;
            final int rBase = r - rRest;
            final int gBase = g - gRest;
            final int bBase = b - bRest;
            // the lost low bits, scaled to 0..255, are compared against the dither matrix
            final int rLevel = rRest << (8 - rbLoss);
            final int gLevel = gRest << (8 - gLoss);
            final int bLevel = bRest << (8 - rbLoss);
            for (int j = 0; j < stripe; ++j) {
                final int threshold = DitheredDrawer.ditherMatrix[horizontal ? ((i & 0x7) + (j << 3)) : (j + ((i & 0x7) << 3))] & 0xFF;
                // With 5-bit red, r = 101 splits into base 96 and rest 5, level 5 << 5 = 160:
                // where the threshold is below 160 the pixel rounds up to 104, elsewhere it stays
                // 96.
                final int red = rBase + ((rLevel > threshold) ? rbStep : 0);
                final int green = gBase + ((gLevel > threshold) ? gStep : 0);
                final int blue = bBase + ((bLevel > threshold) ? rbStep : 0);
                // Rounding up can pass the top level (248 + 8 = 256), so each channel is clamped
                // to 255 or the keep mask before packing.
                if (rbBits == 8) {
                    DitheredDrawer.pixels32[pos] = (0xFF000000 | ((red <= 255) ? red : 255) << 16 | ((green <= 255) ? green : 255) << 8 | ((blue <= 255) ? blue : 255));
                }
                else {
                    DitheredDrawer.pixels16[pos] = (short)((((red <= rbKeepMask) ? red : rbKeepMask) & rbMask) << rShift | (((green <= gKeepMask) ? green : gKeepMask) & gMask) << gShift | (((blue <= rbKeepMask) ? blue : rbKeepMask) & rbMask) >> bShift);
                    if (nativePixelFormat == DirectGraphics.TYPE_USHORT_1555_ARGB) {
                        // In 1555 the top bit is alpha, so it is set to draw opaque pixels.
                        DitheredDrawer.pixels16[pos] |= 0x8000;
                    }
                }
                pos += pixelStep;
            }
            // The inner loop moved pos on by pixelStep * stripe; this rewinds and steps to the
            // next line: horizontal with length 10 and stripe 4 writes 0, 10, 20, 30, then pos =
            // 40 - 40 + 1 = 1.
            pos = pos - pixelStep * stripe + lineStep;
        }
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // Clipping to the target trims the last stripe when the thickness is not a multiple of the
        // stripe: height 10 draws at y, y + 4 and y + 8, and the clip cuts the last 4-row draw to
        // 2 rows.
        graphics.clipRect(x, y, width, height);
        int drawWidth = width;
        int drawHeight = height;
        if (horizontal) {
            drawHeight = stripe;
        }
        else {
            drawWidth = stripe;
        }
        // the same stripe is repeated across the whole area
        while (thickness > 0) {
            if (rbBits == 8) {
                // The scan length drawWidth equals the buffer's row length in both layouts.
                directGraphics.drawPixels(DitheredDrawer.pixels32, false, 0, drawWidth, x, y, drawWidth, drawHeight, 0, nativePixelFormat);
            }
            else {
                directGraphics.drawPixels(DitheredDrawer.pixels16, false, 0, drawWidth, x, y, drawWidth, drawHeight, 0, nativePixelFormat);
            }
            thickness -= stripe;
            if (horizontal) {
                y += stripe;
            }
            else {
                x += stripe;
            }
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
