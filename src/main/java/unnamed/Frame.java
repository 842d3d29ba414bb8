package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame cut from a sheet image. It draws its region of the sheet, or, once it has an alpha,
 * the pixels of a SpriteImage made from that region.
 */
public class Frame extends BaseImage {
    private SpriteImage sprite;

    /**
     * Loads the sheet with the given id, its palette swapped for the given one if any, and gives
     * it to every frame.
     */
    public static void initAll(Frame[] frames, char sheetId, byte[] palette, DataInputStream in) {
        Image sheet = ResourceLoader.loadImage(sheetId, palette);
        for (int i = 0; i < frames.length; ++i) {
            frames[i].srcPixels = sheet;
        }
    }

    /**
     * Takes the fields of a frame table: left, top, srcX, srcY, width, height, insetX and insetY;
     * the last two fields are not used here.
     */
    public void setData(short[] values) {
        left = values[0];
        top = values[1];
        srcX = values[2];
        srcY = values[3];
        width = values[4];
        height = values[5];
        insetX = values[6];
        insetY = values[7];
    }

    /**
     * Gives every frame the pixel copy an alpha is applied to.
     */
    public static void prepare(Frame[] frames) {
        for (int i = 0; i < frames.length; ++i) {
            if (frames[i].sprite == null) {
                frames[i].sprite = new SpriteImage(frames[i]);
            }
        }
    }

    public void setAlpha(int alpha) {
        if (sprite == null) {
            sprite = new SpriteImage(this);
        }
        sprite.setAlpha(alpha);
    }

    public void draw(Graphics g, int x, int y, int transform) {
        if (sprite != null) {
            sprite.draw(g, x, y, transform);
        } else {
            super.draw(g, x, y, transform);
        }
    }
}
