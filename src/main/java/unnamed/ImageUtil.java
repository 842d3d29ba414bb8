package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Storage slots over RMS record stores, the big-endian read and write buffers the save records
 * use, and the pixel, gradient and text helpers the drawing code shares. device is the screen.
 */
public class ImageUtil {
    public static Device device;

    public static byte[] readBuffer;
    public static int readOffset;
    public static byte[] writeBuffer;
    public static int writeOffset;

    private static final GradientRenderer gradient = new DitheredDrawer();

    /**
     * The bytes last saved in the slot, or null when it was never written.
     */
    public byte[] loadSlot(int slot) {
        try {
            RecordStore store = RecordStore.openRecordStore("slot" + slot, false);
            try {
                return store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void saveSlot(int slot, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore("slot" + slot, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static int readInt() {
        int value = 0;
        for (int i = 0; i < 4; ++i) {
            value = value << 8 | readBuffer[readOffset++] & 0xFF;
        }
        return value;
    }

    public static boolean readBoolean() {
        return readBuffer[readOffset++] != 0;
    }

    public static void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeBuffer[writeOffset++] = (byte) (value >> shift);
        }
    }

    public static void writeBoolean(boolean value) {
        writeBuffer[writeOffset++] = (byte) (value ? 1 : 0);
    }

    /**
     * Reads a resource into an 8 by 8 table of thresholds; a missing resource leaves them 0.
     */
    public static byte[] loadMatrix(String name) {
        byte[] matrix = new byte[64];
        InputStream in = ImageUtil.class.getResourceAsStream("/" + name);
        try {
            if (in != null) {
                in.read(matrix);
                in.close();
            }
        } catch (Exception e) {
        }
        return matrix;
    }

    /**
     * Copies a width by height region at x, y of the image into pixels as ARGB, scanline apart.
     */
    public static void copyRegion(Image image, int[] pixels, int offset, int scanline, int x, int y, int width, int height) {
        image.getRGB(pixels, offset, scanline, x, y, width, height);
    }

    public static void drawPixels(Graphics g, int[] pixels, int offset, int scanline, int x, int y, int width, int height, boolean alpha) {
        g.drawRGB(pixels, offset, scanline, x, y, width, height, alpha);
    }

    public static void fillGradient(Graphics g, int x, int y, int width, int height, int color1, int color2) {
        gradient.drawDithered(g, x, y, width, height, color1, color2, false);
    }

    /**
     * The last index of ch from from up to, not including, to; -1 when there is none.
     */
    public static int indexOf(String text, char ch, int from, int to) {
        for (int i = to - 1; i >= from; --i) {
            if (text.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }
}
