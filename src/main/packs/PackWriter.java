/*
 * Writes the placeholder resource packs into the folder given as the argument (src/main/resources):
 * run as `java src/main/packs/PackWriter.java src/main/resources`. Chunk N becomes the file "N.",
 * laid out as ChunkReader.readHeader reads it. The art, music, glyphs and texts are missing, so
 * every sheet is one 36x64 plain colour, every animation shows that frame, the music is a short
 * silent MIDI, the glyphs are blank boxes and each text is its own number.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Builds every placeholder chunk in memory and writes each one as a pack file. main lays out each
 * sprite chunk as three equal runs of entries: banks, then frame tables, then sheets. That order
 * lets frame table k name the sheet at entry 2·step+k. bank takes its animation count from
 * animations and its rectangles from layout, and layout rejects overlapping rectangles before any
 * bytes are written. write puts the header in front of the entries' bytes.
 */
public class PackWriter {
    /**
     * Number of rectangles each animation carries. layout fills exactly this many, and bank writes
     * this number as the count byte in front of them.
     */
    static final int MODES = 13;

    public static void main(String[] args) throws IOException {
        File dir = new File(args[0]);
        // chunk, step between a bank and its frame table
        int[][] sprites = {{1, 9}, {2, 7}, {3, 15}, {4, 13}, {5, 7}, {8, 1}};
        // For chunk 1 with step 9, the banks take entries 0 to 8 with ids 1024 to 1032, the frame
        // tables take 9 to 17 and the sheets take 18 to 26.
        for (int[] chunk : sprites) {
            List<byte[]> entries = new ArrayList<>();
            int step = chunk[1];
            for (int k = 0; k < step; ++k) {
                // A bank's id is its chunk shifted left ten bits plus its index, the same number
                // that animations and layout switch on. Chunk 4 gives ids 4096 to 4108 and chunk 5
                // gives 5120 to 5126.
                entries.add(bank((chunk[0] << 10) + k));
            }
            for (int k = 0; k < step; ++k) {
                // Frame table k names entry 2*step+k, which is the sheet the third loop writes
                // with the same k. Each table holds one 36x64 frame that covers that whole sheet.
                entries.add(frameTable(2 * step + k, 1, 36, 64));
            }
            for (int k = 0; k < step; ++k) {
                // The hue advances by 0.137 per id and wraps into 0..1, so neighbouring sheets get
                // different colours. For chunk 1 and k 0 this is 1033 × 0.137 = 141.521, a hue of
                // about 0.521.
                entries.add(sheet(36, 64, Color.HSBtoRGB(((chunk[0] << 10) + step + k) * 0.137f % 1, 0.35f, 0.9f), false));
            }
            write(dir, chunk[0], entries);
        }
        List<byte[]> music = new ArrayList<>();
        for (int k = 0; k < 9; ++k) {
            music.add(silentMidi());
        }
        // Chunk 6 holds nine copies of the same silent track and nothing else.
        write(dir, 6, music);
        List<byte[]> text = new ArrayList<>();
        // Chunk 7 has the texts at entry 0, one 8x12 box glyph sheet at entry 1 and a table of 96
        // frames that all cut that sheet, so every glyph is 8 pixels wide.
        text.add(strings(64));
        text.add(sheet(8, 12, 0xFF000000, true));
        text.add(frameTable(1, 96, 8, 12));
        write(dir, 7, text);
    }

    /**
     * Only the seven listed bank ids have a count other than 24. bank writes the count as a single
     * byte, so it has to stay below 256.
     */
    static int animations(int bank) {
        switch (bank) {
            case 3082: return 52;
            case 3083: return 31;
            case 3084: return 45;
            case 3085: return 38;
            case 4102: return 36;
            case 4103: return 35;
            case 4105: return 31;
            default: return 24;
        }
    }

    /** The rectangles the screens read, relative to where the sprite is placed; null for the rest. */
    static int[][] layout(int bank, int anim) {
        // Each slot holds an x, y, width, height rectangle. Slots left null by the cases below
        // receive a filler afterwards.
        int[][] r = new int[MODES][];
        if (bank == 4102 && anim == 3) {
            r[3] = new int[] {-110, 0, 70, 70};
            r[4] = new int[] {40, 0, 70, 70};
            r[8] = new int[] {-150, -90, 300, 60};
        } else if (bank == 4102 && anim == 2) {
            r[0] = new int[] {-150, -250, 300, 200};
        } else if (bank == 4102 && anim == 32) {
            r[0] = new int[] {40, -100, 70, 70};
            r[1] = new int[] {-160, -100, 190, 70};
            r[2] = new int[] {-160, 0, 190, 70};
            r[3] = new int[] {40, 0, 70, 70};
        } else if (bank == 4102 && anim == 35) {
            r[0] = new int[] {-18, -150, 36, 64};
        } else if (bank == 4099 && anim == 0) {
            // Five 240x70 rows, 90 apart, running from y -560 to y -200. The step of 90 leaves a
            // gap of 20 between rows.
            for (int m = 0; m < 5; ++m) {
                r[m] = new int[] {-120, -560 + m * 90, 240, 70};
            }
        } else if (bank == 4108 && anim == 0) {
            r[8] = new int[] {-150, 40, 300, 60};
        } else if (bank == 4107 && anim >= 14 && anim <= 21) {
            // Only slot anim - 14 gets a rectangle, so animation 14 fills slot 0 and animation 21
            // fills slot 7.
            r[anim - 14] = new int[] {0, 0, 36, 64};
        } else if (bank == 4108 && anim == 14) {
            r[0] = new int[] {-170, 10, 36, 64};
            r[3] = new int[] {-100, 20, 200, 40};
            r[11] = new int[] {-60, 90, 40, 30};
            r[12] = new int[] {60, 90, 40, 30};
        } else if (bank == 4108 && anim == 15) {
            r[1] = new int[] {-170, -300, 20, 20};
            r[4] = new int[] {-85, -110, 20, 20};
            r[5] = new int[] {85, -110, 20, 20};
            r[6] = new int[] {-160, -80, 150, 30};
            r[7] = new int[] {10, -80, 150, 30};
            r[8] = new int[] {-160, -170, 150, 50};
            r[9] = new int[] {10, -170, 150, 50};
            r[10] = new int[] {-150, 100, 300, 10};
        } else if (bank == 3072 && anim == 1) {
            r[0] = new int[] {-150, 0, 300, 64};
        } else if (bank == 4098 && anim >= 1 && anim <= 4) {
            r[0] = new int[] {-130, -330, 36, 64};
            r[1] = new int[] {94, -330, 36, 64};
        } else if (bank >= 5120 && bank <= 5124 && anim <= 3) {
            // Five 52-wide cards, 62 apart, starting at x -150; the last one ends at -150 + 4·62 +
            // 52 = 150.
            for (int m = 0; m < 5; ++m) {
                r[m] = new int[] {-150 + m * 62, -40, 52, 80};
            }
            r[5] = new int[] {110, 100, 60, 60};
            r[6] = new int[] {-170, 100, 60, 60};
        } else if (bank == 5124 && (anim == 4 || anim == 8)) {
            r[0] = new int[] {20, 80, 140, 100};
        } else if (bank == 5124 && anim == 5) {
            r[0] = new int[] {-160, 80, 140, 100};
        } else {
            // The default case is a four-column grid of 70x70 cells on an 80 step. Slot 5 lands at
            // column 1, row 1, which is (-80, -120), and slot 12 starts the fourth row at (-160,
            // 40).
            for (int m = 0; m < MODES; ++m) {
                r[m] = new int[] {-160 + m % 4 * 80, -200 + m / 4 * 80, 70, 70};
            }
        }
        for (int m = 0; m < MODES; ++m) {
            if (r[m] == null) {
                // Fillers are 10x10 at y 400, placed 12 apart from x 200. None of the rectangles
                // set above reaches y 400, so fillers meet neither those rectangles nor each
                // other.
                r[m] = new int[] {200 + m * 12, 400, 10, 10};
            }
            for (int n = 0; n < m; ++n) {
                // Two rectangles overlap when each one starts before the other ends on both axes.
                // The comparisons are strict, so rectangles that only share an edge pass. Each
                // slot is compared with the earlier slots only, which checks every pair once.
                if (r[m][0] < r[n][0] + r[n][2] && r[n][0] < r[m][0] + r[m][2] && r[m][1] < r[n][1] + r[n][3] && r[n][1] < r[m][1] + r[m][3]) {
                    throw new IllegalStateException("rectangles overlap in bank " + bank + " animation " + anim);
                }
            }
        }
        return r;
    }

    /** An animation bank: each animation one keyframe of frame 0; bank 4098's 1 and 3 play once. */
    static byte[] bank(int id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int count = animations(id);
        out.writeByte(count);
        for (int anim = 0; anim < count; ++anim) {
            // Animations 1 and 3 of bank 4098 are the only ones written with 0 as the first byte
            // and 600 as the short, instead of 1 and 1000.
            boolean once = id == 4098 && (anim == 1 || anim == 3);
            out.writeByte(once ? 0 : 1);
            out.writeByte(1);
            out.writeByte(MODES);
            out.writeByte(0);
            out.writeShort(once ? 600 : 1000);
            // Each rectangle is written as four signed shorts followed by the byte 3, in the slot
            // order that layout returns.
            for (int[] rect : layout(id, anim)) {
                for (int v : rect) {
                    out.writeShort(v);
                }
                out.writeByte(3);
            }
        }
        return bytes.toByteArray();
    }

    /** A frame table of frames all cutting the whole width by height sheet, every field two bytes. */
    static byte[] frameTable(int sheetEntry, int frames, int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[] fields = {0, 0, 0, 0, width, height, 0, 0, 0, 0};
        out.writeChar(sheetEntry);
        out.writeByte(0);
        // Byte count of everything that follows: the two chars (4 bytes) plus ten two-byte fields
        // per frame. One frame gives 24 and the 96-glyph table gives 1924.
        out.writeShort(fields.length * 2 * frames + 4);
        out.writeChar(0);
        out.writeChar(frames);
        // Written field by field, not frame by frame: first every frame's first field, then every
        // frame's second field, and so on. Width and height are the fifth and sixth fields.
        for (int field : fields) {
            for (int f = 0; f < frames; ++f) {
                out.writeShort(field);
            }
        }
        return bytes.toByteArray();
    }

    static byte[] sheet(int width, int height, int rgb, boolean box) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // In box mode only the ring one pixel inside the border is drawn. edge picks
                // column or row 1 and the second-last one, and inside excludes the outer border.
                // For an 8x12 glyph this gives an opaque outline from (1,1) to (6,10) and a
                // transparent border. Without box mode every pixel gets the colour with full
                // alpha.
                boolean edge = x == 1 || y == 1 || x == width - 2 || y == height - 2;
                boolean inside = x > 0 && y > 0 && x < width - 1 && y < height - 1;
                image.setRGB(x, y, !box || edge && inside ? 0xFF000000 | rgb : 0);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    static byte[] silentMidi() {
        return new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 5, (byte) 0x83, 0x60, (byte) 0xFF, 0x2F, 0};
    }

    static byte[] strings(int count) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Writes a char count, then each text in modified UTF-8, the form StringTable reads back.
        // Text i is the decimal string of i.
        out.writeChar(count);
        for (int i = 0; i < count; ++i) {
            out.writeUTF(String.valueOf(i));
        }
        return bytes.toByteArray();
    }

    static void write(File dir, int chunk, List<byte[]> entries) throws IOException {
        // total is the sum of the entry sizes; it is written after the header as the length of the
        // data.
        int total = 0;
        for (byte[] entry : entries) {
            total += entry.length;
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, chunk + ".")));
        // A first byte of 1 makes every size a four-byte int. The header test shows that a first
        // byte of 0 makes them two-byte shorts instead.
        out.writeByte(1);
        out.writeChar(entries.size());
        for (byte[] entry : entries) {
            out.writeInt(entry.length);
        }
        for (int i = 0; i < entries.size(); ++i) {
            // One flag byte per entry, all of them zero here.
            out.writeByte(0);
        }
        out.writeInt(total);
        for (byte[] entry : entries) {
            out.write(entry);
        }
        out.close();
    }
}
