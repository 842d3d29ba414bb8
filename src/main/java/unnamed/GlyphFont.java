package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font: frame c - 32 of a frame table is the glyph of character c, and characters
 * outside the table use frame 0. Each glyph advances by its frame's width.
 */
public class GlyphFont {
    private Frame[] frames;
    private boolean alpha;

    public GlyphFont(int id) {
        frames = ResourceLoader.loadFrames(id);
        Frame first = frames[0];
        int[] pixels = new int[first.width * first.height];
        ImageUtil.copyRegion(first.srcPixels, pixels, 0, first.width, first.srcX, first.srcY, first.width, first.height);
        for (int i = 0; i < pixels.length; ++i) {
            alpha |= pixels[i] >>> 24 != 0xFF;
        }
    }

    private Frame glyph(char ch) {
        int index = ch - 32;
        return frames[index >= 0 && index < frames.length ? index : 0];
    }

    public int charWidth(char ch) {
        return glyph(ch).width;
    }

    public int getHeight() {
        return frames[0].height;
    }

    public Frame[] getFrames() {
        return frames;
    }

    /**
     * Whether the glyphs have transparent pixels.
     */
    public boolean hasAlpha() {
        return alpha;
    }

    /**
     * Draws count characters of text from start with their top at y; anchor bit 1 centres them on
     * x and bit 8 ends them at x.
     */
    public void drawText(Graphics g, String text, short start, short count, int x, int y, int anchor) {
        int width = 0;
        for (int i = start; i < start + count; ++i) {
            width += charWidth(text.charAt(i));
        }
        if ((anchor & 1) == 1) {
            x -= width >> 1;
        } else if ((anchor & 8) == 8) {
            x -= width;
        }
        for (int i = start; i < start + count; ++i) {
            Frame glyph = glyph(text.charAt(i));
            glyph.drawAt(g, x, y, 0);
            x += glyph.width;
        }
    }
}
