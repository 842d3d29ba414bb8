/*
 * Decodes packed frame tables and images from entries served by a shared ChunkReader cache.
 * decodeFrames reads a header that gives a field mask and a frame count, and works out a byte
 * width for each of ten fields. It then reads each field as a column across all frames and hands
 * every frame its ten values. The flags, depths and values arrays are static scratch shared by
 * every call, so two decodes must not overlap. patchData swaps a palette into PNG bytes in place,
 * and most other methods forward to the cache.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourceLoader {
    private static final ChunkReader cache = new ChunkReader();
    /**
     * Filled by decodeFrames: flags 0 to 15 are the inverted field mask, and flags 16 to 19 are
     * the top four bits of the count word.
     */
    static boolean[] flags;
    static byte[] depths;
    /**
     * One frame's decoded fields; the same array is refilled for every frame before setData.
     */
    static short[] values;
    private static char tag;
    private static int chunkOffset;

    private ResourceLoader() {
    }

    public static Frame[] loadFrames(int id) {
        return loadFramesWith(id, null);
    }

    public static Frame[] loadFramesWith(int id, byte[] data) {
        return decodeFrames(id, data, openStream(id), null);
    }

    private static Frame[] decodeFrames(int id, byte[] data, DataInputStream in, DataInputStream extraIn) {
        Frame[] frames;
        try {
            // The tag keeps the id's top six bits (0xfc00) and ORs in the 16-bit value read from
            // the stream.
            tag = (char) (in.readChar() | id & 0xfc00);
            in.readByte();
            byte[] table = new byte[in.readShort() - 4];
            char fieldMask = in.readChar();
            char countBits = in.readChar();

            in.readFully(table);

            if (flags == null) {
                sync();
                flags = new boolean[20];
                depths = new byte[10];
                values = new short[10];
            }

            int bit = 0x8000;

            for (int i = 0; i < 4; ++i) {
                flags[16 + i] = (countBits & bit) != 0;
                bit >>= 1;
            }

            // The low 12 bits give the frame count, so there are at most 4095 frames.
            int frameCount = countBits & 4095;

            for (int i = 0; i < 16; ++i) {
                // A clear mask bit turns the flag on.
                flags[i] = (fieldMask >> i & 1) == 0;
            }

            int wideFlag = 5;
            int depthIndex = 0;

            // byte width of each field: 0 = absent, 1 = one byte, 2 = two bytes
            for (int group = 0; group < 3; ++group) {
                // Ten fields come in groups of 2, 4 and 4. Flags 0 to 2 switch a group on, and
                // each field of an enabled group takes the next flag from index 5 to choose two
                // bytes over one. Fields of a disabled group get width 0, read as 0, and use no
                // flag. With every mask bit clear, all ten fields are two bytes.
                for (int k = 0; k < (group == 0 ? 2 : 4); ++k) {
                    depths[depthIndex++] = flags[group] ? (flags[wideFlag++] ? (byte) 2 : (byte) 1) : (byte) 0;
                }
            }

            depthIndex = 0;
            sync();
            frames = new Frame[frameCount];

            for (int f = 0; f < frameCount; ++f) {
                frames[f] = new Frame();
            }

            Frame.initAll(frames, tag, data, extraIn);

            // the table holds each field as a column over all frames
            for (int f = 0; f < frameCount; ++f) {
                int offset = 0;

                for (int field = 0; field < values.length; ++field) {
                    int value = 0;
                    int shift = depths[field] - 1;
                    if (shift >= 0) {
                        // Frame f of a column starts f widths in. After the read, the offset moves
                        // on by (frameCount - f) widths, which lands on the next column. With 3
                        // frames and a two-byte field at 0, frame 1 reads bytes 2 and 3, and the
                        // next column starts at 6.
                        int pos = offset + (f << shift);
                        if (shift == 0) {
                            value = table[pos];
                            // One-byte fields 0, 1, 6 and 7 stay sign-extended; other one-byte
                            // fields read as 0 to 255.
                            if (field > 1 && field != 6 && field != 7) {
                                value &= 255;
                            }
                        } else {
                            // Two-byte values are big-endian and become negative when cast to
                            // short above 32767.
                            value = (table[pos] & 255) << 8 | table[pos + 1] & 255;
                        }

                        offset = pos + (frameCount - f << shift);
                    }

                    values[field] = (short) value;
                }

                frames[f].setData(values);
            }

            return frames;
        } catch (Exception e) {
            frames = null;
        }

        return frames;
    }

    public static Image createImage(byte[] data, int offset, int length) {
        sync();
        Image image = Image.createImage(data, offset, length);
        sync();
        return image;
    }

    public static Image loadImage(int id, byte[] data) {
        return cache.loadImage(id, data);
    }

    /**
     * Exchanges the palette array with the bytes at the start of the PNG palette chunk's data, so
     * afterwards palette holds the old bytes and a second call restores them. When no palette
     * chunk is found, nothing is swapped, and exceptions are swallowed.
     */
    public static void patchData(byte[] data, int offset, byte[] palette) {
        if (palette != null) {
            DataInputStream in = wrapStream(data, offset, data.length - offset);

            try {
                if (findChunk(in) == -1) {
                    return;
                }

                int i = 0;
                int pos = offset + chunkOffset;

                // swap the palette bytes in place
                while (i < palette.length) {
                    byte old = data[pos];
                    data[pos++] = palette[i];
                    palette[i++] = old;
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Leaves chunkOffset at the start of the palette chunk's data, counted from the signature: 8
     * bytes, plus 12 bytes and the data length per skipped chunk, plus 8 for the palette chunk
     * header.
     */
    private static int findChunk(DataInputStream in) throws IOException {
        // skip the PNG signature, then walk the chunks
        in.skipBytes(8);
        chunkOffset = 8;
        int result = -1;

        while (true) {
            int length = in.readInt();
            int type = in.readInt();
            chunkOffset += 8;
            // "PLTE"
            if (1347179589 == type) {
                result = length;
                return result;
            }

            // "IEND"
            if (1229278788 == type) {
                break;
            }

            in.skipBytes(length + 4);
            chunkOffset += length + 4;
        }

        return result;
    }

    public static byte[] getBytes(int id) {
        return cache.readEntry(id);
    }

    public static DataInputStream openStream(int id) {
        DataInputStream in = cache.openStream(id);
        // Marks the start of the stream when marks are supported.
        if (in.markSupported()) {
            in.mark(0);
        }

        return in;
    }

    public static byte getByte(int id) {
        return cache.getFlag(id);
    }

    public static int getInt(int id) {
        return cache.getSize(id);
    }

    public static void flushCache() {
        cache.clear();
    }

    public static Palette loadRecord(int id) {
        return Palette.get(id);
    }

    public static DataInputStream wrapStream(byte[] data, int offset, int length) {
        return new DataInputStream(new ByteArrayInputStream(data, offset, length));
    }

    /**
     * Pairs the entry's stream with its size from the cache.
     */
    public static ResourceReader openReader(int id) {
        DataInputStream in = openStream(id);
        int size = getInt(id);
        return new ResourceReader(in, size);
    }

    public static void sync() {
    }
}
