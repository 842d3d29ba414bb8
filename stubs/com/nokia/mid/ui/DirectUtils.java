/*
 * Stand-in for the Nokia UI API's DirectUtils, which no package registry serves: only the member
 * this game calls. Its DirectGraphics draws through the MIDP Graphics in the native 8888 format;
 * 16-bit pixels are widened to ARGB first. Manipulations (flips, rotations) are not done.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public int getNativePixelFormat() {
                return TYPE_INT_8888_ARGB;
            }

            public void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
                if (format == TYPE_INT_888_RGB) {
                    transparency = false;
                }
                g.drawRGB(pixels, offset, scanlength, x, y, width, height, transparency);
            }

            public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
                int[] argb = new int[pixels.length];
                for (int i = 0; i < pixels.length; ++i) {
                    argb[i] = toArgb(pixels[i] & 0xFFFF, format);
                }
                g.drawRGB(argb, offset, scanlength, x, y, width, height, transparency && format != TYPE_USHORT_565_RGB);
            }
        };
    }

    private static int toArgb(int p, int format) {
        switch (format) {
            case DirectGraphics.TYPE_USHORT_565_RGB:
                return 0xFF000000 | (p >> 11 & 0x1F) << 19 | (p >> 5 & 0x3F) << 10 | (p & 0x1F) << 3;
            case DirectGraphics.TYPE_USHORT_555_RGB:
            case DirectGraphics.TYPE_USHORT_1555_ARGB:
                int alpha = format == DirectGraphics.TYPE_USHORT_555_RGB || (p & 0x8000) != 0 ? 0xFF000000 : 0;
                return alpha | (p >> 10 & 0x1F) << 19 | (p >> 5 & 0x1F) << 11 | (p & 0x1F) << 3;
            default:
                return 0xFF000000 | (p >> 8 & 0xF) << 20 | (p >> 4 & 0xF) << 12 | (p & 0xF) << 4;
        }
    }
}
