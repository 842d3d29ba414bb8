package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a two-color gradient with ordered dithering through Nokia DirectGraphics,
 * building a strip of up to four lines and repeating it over the area.
 */
public class DitherPainter implements GradientRenderer {

    private static byte[] ditherMatrix;
    private static int[] pixels32;
    private static short[] pixels16;

    public void drawDithered(Graphics g, int x, int y, int w, int h, int colorStart, int colorEnd, boolean vertical) {
        if (w == 0 || h == 0) {
            return;
        }
        if (ditherMatrix == null) {
            ditherMatrix = ImageUtil.loadMatrix("");
        }

        int span;
        int lines;
        if (vertical) {
            lines = w;
            span = h;
        } else {
            lines = h;
            span = w;
        }
        int groups = Math.min(4, span);
        int pixelCount = lines * groups;

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int nativeFormat = dg.getNativePixelFormat();

        // 16-bit packing: red/blue mask, green mask, red, green and blue shifts
        int packMask = 0xF0;
        int greenPackMask = 0xF0;
        int shiftA = 4;
        int shiftB = 0;
        int shiftC = 4;
        int rbBits;
        int gBits;
        if (nativeFormat == DirectGraphics.TYPE_INT_888_RGB || nativeFormat == DirectGraphics.TYPE_INT_8888_ARGB) {
            if (pixels32 == null || pixels32.length < pixelCount) {
                pixels32 = new int[pixelCount];
            }
            rbBits = 8;
            gBits = 8;
        } else {
            if (pixels16 == null || pixels16.length < pixelCount) {
                pixels16 = new short[pixelCount];
            }
            if (nativeFormat == DirectGraphics.TYPE_USHORT_1555_ARGB
                    || nativeFormat == DirectGraphics.TYPE_USHORT_565_RGB
                    || nativeFormat == DirectGraphics.TYPE_USHORT_555_RGB) {
                rbBits = 5;
                gBits = 5;
                packMask = 0xF8;
                shiftC = 3;
                if (nativeFormat == DirectGraphics.TYPE_USHORT_1555_ARGB
                        || nativeFormat == DirectGraphics.TYPE_USHORT_555_RGB) {
                    shiftA = 7;
                    shiftB = 2;
                    greenPackMask = 0xF8;
                } else {
                    gBits = 6;
                    shiftA = 8;
                    shiftB = 3;
                    greenPackMask = 0xFC;
                }
            } else {
                rbBits = 4;
                gBits = 4;
                nativeFormat = DirectGraphics.TYPE_USHORT_444_RGB;
            }
        }

        int rbLoss = 8 - rbBits;
        int rbStep = 1 << rbLoss;
        int rbLowMask = rbStep - 1;
        int rbMask = 0xFF & ~rbLowMask;
        int gLoss = 8 - gBits;
        int gStep = 1 << gLoss;
        int gLowMask = gStep - 1;
        int gMask = 0xFF & ~gLowMask;

        int aComp = colorStart >> 16 & rbMask;
        int bComp = colorStart >> 8 & gMask;
        int cComp = colorStart & rbMask;
        int dRow = (colorEnd >> 16 & rbMask) - aComp;
        int dbComp = (colorEnd >> 8 & gMask) - bComp;
        int ccDiff = (colorEnd & rbMask) - cComp;

        int outIdx = 0;
        int rowAdvance = vertical ? 1 : groups;
        int posAdvance = vertical ? lines : 1;

        for (int line = 0; line < lines; line++) {
            int span2 = Math.max(1, lines - 1);
            int aArgb = aComp + dRow * line / span2;
            int bRgb = bComp + dbComp * line / span2;
            int cRgb = cComp + ccDiff * line / span2;

            int bitA = aArgb & rbLowMask;
            int bitB = bRgb & gLowMask;
            int bitC = cRgb & rbLowMask;

            int rowBaseA = aArgb - bitA;
            int rowBaseB = bRgb - bitB;
            int rowBaseC = cRgb - bitC;

            int lineBitA = bitA << 8 - rbLoss;
            int lineBitB = bitB << 8 - gLoss;
            int lineBitC = bitC << 8 - rbLoss;

            for (int i = 0; i < groups; ++i) {
                int rowIdx;
                if (vertical) {
                    rowIdx = i << 3 | line & 7;
                } else {
                    rowIdx = i | (line & 7) << 3;
                }
                int ditherVal = ditherMatrix[rowIdx] & 255;
                int a2 = rowBaseA + (lineBitA > ditherVal ? rbStep : 0);
                int ba = rowBaseB + (lineBitB > ditherVal ? gStep : 0);
                int bb = rowBaseC + (lineBitC > ditherVal ? rbStep : 0);
                if (rbBits == 8) {
                    pixels32[outIdx] = 0xFF000000
                            | (a2 <= 255 ? a2 : 255) << 16
                            | (ba <= 255 ? ba : 255) << 8
                            | (bb <= 255 ? bb : 255);
                } else {
                    pixels16[outIdx] = (short) (
                            ((a2 <= rbMask ? a2 : rbMask) & packMask) << shiftA
                                    | ((ba <= gMask ? ba : gMask) & greenPackMask) << shiftB
                                    | ((bb <= rbMask ? bb : rbMask) & packMask) >> shiftC);
                    if (nativeFormat == DirectGraphics.TYPE_USHORT_1555_ARGB) {
                        pixels16[outIdx] |= 0x8000;
                    }
                }
                outIdx += posAdvance;
            }
            outIdx += rowAdvance - posAdvance * groups;
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, w, h);

        int drawW = w;
        int drawH = h;
        if (vertical) {
            drawH = groups;
        } else {
            drawW = groups;
        }

        while (span > 0) {
            if (rbBits == 8) {
                dg.drawPixels(pixels32, false, 0, drawW, x, y, drawW, drawH, 0, nativeFormat);
            } else {
                dg.drawPixels(pixels16, false, 0, drawW, x, y, drawW, drawH, 0, nativeFormat);
            }
            span -= groups;
            if (vertical) {
                y += groups;
            } else {
                x += groups;
            }
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }
}
