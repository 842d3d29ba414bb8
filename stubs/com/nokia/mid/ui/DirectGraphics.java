/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves: only the
 * members this game calls. Its pixel formats are named by their digits.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
    int TYPE_INT_888_RGB = 888;
    int TYPE_INT_8888_ARGB = 8888;
    int TYPE_USHORT_1555_ARGB = 1555;
    int TYPE_USHORT_444_RGB = 444;
    int TYPE_USHORT_555_RGB = 555;
    int TYPE_USHORT_565_RGB = 565;

    int getNativePixelFormat();

    void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format);

    void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format);
}
