package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * An animation bank read from a pack entry and bound to the frames of one frame table. Each
 * animation has keyframes, each a frame index, a duration in ms and the rectangles (x, y, width,
 * height, Hitbox shape) that getBounds gives by mode, and it either loops or plays once.
 * The entry holds the animation count, then per animation a loop flag, the keyframe and rectangle
 * counts and the keyframes.
 */
public class Palette {
    private BaseImage[] frames;
    private boolean[] loops;
    private int[][] keyFrames;
    private int[][] durations;
    private short[][][] rects;

    public static Palette get(int id) {
        try {
            DataInputStream in = ResourceLoader.openStream(id);
            Palette palette = new Palette();
            int count = in.readUnsignedByte();
            palette.loops = new boolean[count];
            palette.keyFrames = new int[count][];
            palette.durations = new int[count][];
            palette.rects = new short[count][][];
            for (int anim = 0; anim < count; ++anim) {
                palette.loops[anim] = in.readByte() != 0;
                int keys = in.readUnsignedByte();
                int modes = in.readUnsignedByte();
                palette.keyFrames[anim] = new int[keys];
                palette.durations[anim] = new int[keys];
                palette.rects[anim] = new short[keys][modes * 5];
                for (int key = 0; key < keys; ++key) {
                    palette.keyFrames[anim][key] = in.readUnsignedByte();
                    palette.durations[anim][key] = in.readShort();
                    for (int i = 0; i < modes * 5; ++i) {
                        palette.rects[anim][key][i] = i % 5 == 4 ? in.readByte() : in.readShort();
                    }
                }
            }
            return palette;
        } catch (Exception e) {
            return null;
        }
    }

    public void setFrames(BaseImage[] frames) {
        this.frames = frames;
    }

    /**
     * A still of the animation's first keyframe.
     */
    public Drawable getFrame(int anim) {
        return new Still(this, anim);
    }

    /**
     * Fills rect with rectangle mode of the animation's keyframe, relative to where it is drawn.
     */
    public void getBounds(int anim, int key, int[] rect, int mode) {
        for (int i = 0; i < 5; ++i) {
            rect[i] = rects[anim][key][mode * 5 + i];
        }
    }

    public boolean loops(int anim) {
        return loops[anim];
    }

    public int getDuration(int anim) {
        int total = 0;
        for (int key = 0; key < durations[anim].length; ++key) {
            total += durations[anim][key];
        }
        return total;
    }

    /**
     * The keyframe shown elapsed ms into the animation.
     */
    public int keyAt(int anim, int elapsed) {
        int key = 0;
        while (key < durations[anim].length - 1 && elapsed >= durations[anim][key]) {
            elapsed -= durations[anim][key++];
        }
        return key;
    }

    public BaseImage image(int anim, int key) {
        return frames[keyFrames[anim][key]];
    }

    static class Still extends Drawable {
        private Palette bank;
        private int anim;

        Still(Palette bank, int anim) {
            this.bank = bank;
            this.anim = anim;
        }

        public void drawAt(Graphics g, int x, int y, int flags) {
            bank.image(anim, 0).drawAt(g, x, y, flags);
        }

        public int getWidth(int flags) {
            return bank.image(anim, 0).getWidth(flags);
        }

        public int getHeight(int flags) {
            return bank.image(anim, 0).getHeight(flags);
        }

        public int getShape() {
            return 1;
        }
    }
}
