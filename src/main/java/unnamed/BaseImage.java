package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A width by height region at srcX, srcY of the image srcPixels, drawn left, top from the point it
 * is drawn at; insetX, insetY move its hit rectangle. Transform bit 4 swaps x and y, bit 2 mirrors
 * the columns and bit 1 the rows, as the MIDP transforms do.
 */
public class BaseImage extends Drawable {
    public Image srcPixels;
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    public int left;
    public int top;
    public int insetX;
    public int insetY;

    public void drawAt(Graphics g, int x, int y, int flags) {
        draw(g, x, y, flags);
    }

    public void draw(Graphics g, int x, int y, int transform) {
        g.drawRegion(srcPixels, srcX, srcY, width, height, transform, x + offsetX(transform), y + offsetY(transform), Graphics.TOP | Graphics.LEFT);
    }

    public int getWidth(int flags) {
        return (flags & 4) != 0 ? height : width;
    }

    public int getHeight(int flags) {
        return (flags & 4) != 0 ? width : height;
    }

    public int getShape() {
        return 0;
    }

    /**
     * Gives the image the same source region and offsets.
     */
    public void attach(SpriteImage image) {
        image.srcPixels = srcPixels;
        image.srcX = srcX;
        image.srcY = srcY;
        image.width = width;
        image.height = height;
        image.left = left;
        image.top = top;
        image.insetX = insetX;
        image.insetY = insetY;
    }

    public int offsetX(int transform) {
        int offset = (transform & 4) != 0 ? top : left;
        return (transform & 2) != 0 ? -offset - getWidth(transform) : offset;
    }

    public int offsetY(int transform) {
        int offset = (transform & 4) != 0 ? left : top;
        return (transform & 1) != 0 ? -offset - getHeight(transform) : offset;
    }

    /**
     * The mirror bits of a transform once x and y are swapped.
     */
    public int mapFlags(int transform) {
        return (transform & 1) << 1 | (transform & 2) >> 1;
    }

    /**
     * A copy of width by height pixels with x and y swapped.
     */
    public int[] copyPixels(int[] pixels, int width, int height) {
        int[] copy = new int[pixels.length];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                copy[x * height + y] = pixels[y * width + x];
            }
        }
        return copy;
    }

    /**
     * Turns the pixels marked fully transparent (0xFF00FF) back into transparent ARGB.
     */
    public void normalize(int[] pixels, int width, int height) {
        for (int i = width * height - 1; i >= 0; --i) {
            if (pixels[i] == 0xFF00FF) {
                pixels[i] = 0;
            }
        }
    }

    /**
     * Mirrors the columns (bit 2) and the rows (bit 1) in place.
     */
    public void applyTransform(int[] pixels, int width, int height, int transform) {
        for (int i = width * height - 1; i >= 0; --i) {
            int to = mirrored(i, width, height, transform);
            if (to > i) {
                int swap = pixels[i];
                pixels[i] = pixels[to];
                pixels[to] = swap;
            }
        }
    }

    public void applyTransform(byte[] pixels, int width, int height, int transform) {
        for (int i = width * height - 1; i >= 0; --i) {
            int to = mirrored(i, width, height, transform);
            if (to > i) {
                byte swap = pixels[i];
                pixels[i] = pixels[to];
                pixels[to] = swap;
            }
        }
    }

    private static int mirrored(int index, int width, int height, int transform) {
        int x = index % width;
        int y = index / width;
        if ((transform & 2) != 0) {
            x = width - 1 - x;
        }
        if ((transform & 1) != 0) {
            y = height - 1 - y;
        }
        return y * width + x;
    }
}
