/*
 * Checks each rule on its own, some through screens opened with Phone and some by calling the
 * classes directly. Private state is read through field. The final test writes its own chunk file
 * into the test classes' root and reads it back through ResourceLoader. Tests that change SaveData
 * rely on Phone's reset before the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;

/**
 * The rules the jobs rest on: prices and caps, locked stages, the sprite tables, the event queue,
 * line breaks, the save record, the pack header and the frame tables.
 */
class RulesTest extends Phone {


    /**
     * Looks the field up on the owner's own class only, so a field declared in a superclass is not
     * found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    void facilityPricesRiseWithTheLevelAndStopAtFive() throws Exception {
        // The price to raise facility 0 from each level 1 to 4. The loop checks that one coin
        // short keeps the panel shut and that the exact price is accepted, leaving 0 coins.
        int[] prices = {1000, 3000, 5000, 10000};
        AppState.selectedIndex = 0;
        for (int level = 1; level <= 4; ++level) {
            SaveData.unlocked[0] = level;
            SaveData.coins = prices[level - 1] - 1;
            Facility facility = (Facility) Phone.open(12);
            String[] texts = (String[]) field(facility.statsText, "texts");
            assertEquals("" + prices[level - 1], texts[1]);
            Phone.tap(facility.hudPanel.getSpriteRect(2, 8));
            assertFalse(facility.buttonPanel.isVisible());
            SaveData.coins = prices[level - 1];
            Phone.tap(facility.hudPanel.getSpriteRect(2, 8));
            Phone.tap(Phone.sprite(facility.buttonPanel, 1));
            assertEquals(0, SaveData.coins);
            assertEquals(level + 1, SaveData.unlocked[0]);
            // The level text shows 30 per level: buying at level 2 reaches level 3 and shows "90".
            assertEquals("" + 30 * (level + 1), ((String[]) field(facility.levelText, "texts"))[0]);
        }
        // After the loop facility 0 is at level 5. Even 20000 coins do not open the panel, and the
        // price text is empty.
        SaveData.coins = 20000;
        Facility facility = (Facility) Phone.open(12);
        Phone.tap(facility.hudPanel.getSpriteRect(2, 8));
        assertFalse(facility.buttonPanel.isVisible());
        String[] texts = (String[]) field(facility.statsText, "texts");
        assertEquals("", texts[1]);
        assertEquals("Lv.14", texts[3]);
        assertEquals("1000", texts[2]);
    }

    @Test
    void levelSelectOpensOnlyReachedStages() {
        SaveData.stage = 7;
        SaveData.levelPage = 0;
        LevelSelectScreen select = (LevelSelectScreen) Phone.open(10);
        Phone.tap(select.titleLayer.getSpriteRect(3, 5));
        assertEquals(5, select.cur_page);
        // With stage 7 reached, page 5 shows variant 8 on its first two stage slots and variant 7
        // on the last three.
        assertArrayEquals(new int[] {8, 8, 7, 7, 7}, new int[] {select.stageLayer.getVariant(0), select.stageLayer.getVariant(1),
            select.stageLayer.getVariant(2), select.stageLayer.getVariant(3), select.stageLayer.getVariant(4)});
        // Slot 2 picks stage 8 and keeps levelPage at 0, while slot 1 picks stage 7 and stores
        // page 5.
        Phone.tap(select.titleLayer.getSpriteRect(3, 2));
        assertEquals(8, AppState.selectedStage);
        assertEquals(0, SaveData.levelPage);
        Phone.tap(select.titleLayer.getSpriteRect(3, 1));
        assertEquals(7, AppState.selectedStage);
        assertEquals(5, SaveData.levelPage);
        SaveData.levelPage = 0;
    }

    @Test
    void spriteBankFindsEachLoadedKeyInItsOwnSlotOnly() {
        AppState.screenManager.current = null; // its slots belong to the tables replaced below
        new SpriteBank();
        // 4113 is 4 × 1024 + 17, so this read opens chunk 4.
        ResourceLoader.getByte(4113); // an id below 1024 is an entry of the chunk last opened
        // The same key acquired twice shares slot 0.
        SpriteBank.acquire(0, -1);
        SpriteBank.acquire(0, -1);
        assertEquals(0, SpriteBank.getSlotA());
        SpriteBank.acquire(4113, 4100);
        SpriteBank.acquire(4113, 4101); // a slot of its own for the palette alone
        // A third acquire of (0, -1) still finds slot 0 and raises its count to 3, so the two keys
        // in between were given other slots.
        SpriteBank.acquire(0, -1);
        assertEquals(0, SpriteBank.getSlotA());
        assertEquals(3, SpriteBank.refCounts[0]);
    }

    @Test
    void fullEventQueueDropsTheOldestTapsWhole() {
        InputQueue.clearEvents();
        // Eleven taps, each a press followed by a release, make 22 events at x 10 to 110.
        for (int i = 1; i <= 11; ++i) {
            InputQueue.handlePointer((byte) 0, i * 10, 100, (byte) 1, System.currentTimeMillis());
            InputQueue.handlePointer((byte) 0, i * 10, 100, (byte) 3, System.currentTimeMillis());
        }
        int count = 0;
        int lastX = 0;
        // Whatever was dropped, the events come out starting with a press, and every release
        // carries its press's x. So taps are removed whole, oldest first, and the tap at 110 is
        // kept.
        while (InputQueue.poll()) {
            assertEquals(count % 2 == 0 ? 1 : 3, InputQueue.getEventType());
            if (count % 2 == 1) {
                assertEquals(lastX, InputQueue.getEventX());
            }
            lastX = InputQueue.getEventX();
            ++count;
        }
        // At most 20 events are kept, and always an even number.
        assertTrue(count <= 20 && count % 2 == 0);
        assertEquals(110, lastX);
    }

    /**
     * Lays the text out at the given width in the label font and returns the private lineSpans,
     * which hold a start and a length for each line.
     */
    private static short[] spans(String text, int width) throws Exception {
        TextLayout layout = new TextLayout(Label.font);
        layout.layoutText(Label.font.glyphs, text, width);
        return (short[]) field(layout, "lineSpans");
    }

    @Test
    void textBreaksAtTheLastSpaceOrHyphenThatFits() throws Exception {
        // Every glyph is 8 wide, so a width of 80 fits 10 characters, 72 fits 9, 64 fits 8 and 32
        // fits 4.
        assertEquals(8, Label.font.glyphs.charWidth('a'));
        assertArrayEquals(new short[] {0, 9, 10, 4}, spans("aaaa bbbb cccc", 80));
        assertArrayEquals(new short[] {0, 5, 5, 9}, spans("aaaa-bbbb-cccc", 72));
        // A hyphen followed by a digit is no break point here. The line is cut at the width
        // instead, giving "aaaaa-5b" and then "bbbb".
        assertArrayEquals(new short[] {0, 8, 8, 4}, spans("aaaaa-5bbbbb", 64));
        // CR LF ends the line, and the next line starts after both characters, at 4.
        assertArrayEquals(new short[] {0, 2, 4, 2}, spans("ab\r\ncd", 80));
        assertArrayEquals(new short[] {0, 4, 5, 4}, spans("aaaa bbbb", 32));
    }

    @Test
    void saveRecordIsBigEndianAndAMissingOneIsWrittenFresh() throws Exception {
        // The record is 82 bytes. The coins sit at bytes 4 to 7, most significant byte first, so
        // 0x01020304 gives 1, 2, 3, 4; byte 80 holds firstRun.
        SaveData.coins = 0x01020304;
        SaveData.firstRun = true;
        Game.saveData.saveProgress();
        byte[] record = Game.storage.loadSlot(0);
        assertEquals(82, record.length);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, new byte[] {record[4], record[5], record[6], record[7]});
        assertEquals(1, record[80]);

        // Deleting the store leaves no record. A new SaveData then starts from defaults (0 coins,
        // firstRun set) and writes a fresh 82-byte record.
        RecordStore.deleteRecordStore("slot0");
        assertNull(Game.storage.loadSlot(0));
        SaveData.coins = 99;
        new SaveData();
        assertEquals(0, SaveData.coins);
        assertTrue(SaveData.firstRun);
        assertEquals(82, Game.storage.loadSlot(0).length);
    }

    @Test
    void chunkHeaderGivesEachEntrysSizeFlagAndBytes() throws Exception {
        // wide 0 writes the sizes as two-byte shorts and wide 1 as four-byte ints; the rest of the
        // layout is identical.
        for (int wide = 0; wide < 2; ++wide) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(wide);
            out.writeChar(3);
            int[] sizes = {2, 0, 3};
            for (int size : sizes) {
                if (wide == 1) {
                    out.writeInt(size);
                } else {
                    out.writeShort(size);
                }
            }
            // Next come one flag byte per entry, the total data length and the entries back to
            // back. Sizes 2, 0 and 3 put entry 2 at offset 2, holding bytes 12 to 14.
            out.write(new byte[] {5, 6, 7});
            out.writeInt(5);
            out.write(new byte[] {10, 11, 12, 13, 14});
            ChunkReader reader = new ChunkReader();
            reader.loadData = true;
            reader.inMemory = true;
            assertTrue(reader.readHeader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
            assertEquals(0, reader.getSize(1));
            assertEquals(7, reader.getFlag(2));
            assertEquals(2, reader.offsetOf(2));
            assertArrayEquals(new byte[] {12, 13, 14}, reader.readEntry(2));
            // Six bytes end inside the size table for both widths. readHeader then returns false
            // and leaves sizes null.
            assertFalse(reader.readHeader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), 0, 6))));
            assertNull(reader.sizes);
        }
    }

    @Test
    void frameTableFieldsTakeTheirWidthsAndSigns() throws Exception {
        // 7169 is 7 × 1024 + 1, the glyph sheet in chunk 7, used here as a ready-made PNG.
        byte[] sheet = ResourceLoader.getBytes(7169);
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(table);
        out.writeChar(0);
        out.writeByte(0);
        // The 16 data bytes are four one-byte fields for two frames (8) plus width and height at
        // two bytes for two frames (8). The 4 covers the two chars.
        out.writeShort(16 + 4);
        // groups 0 and 1 on, group 2 off; left, top, srcX and srcY one byte, width and height two
        out.writeChar(1 << 2 | 1 << 5 | 1 << 6 | 1 << 7 | 1 << 8);
        out.writeChar(2);
        // Values go field by field, first frame then second: left -3 and 5, top -1 and 2, srcX 200
        // and 1, srcY 0 and 4.
        out.write(new byte[] {-3, 5, -1, 2, (byte) 200, 1, 0, 4});
        // Width 300 and 2, then height 8 and 9, at two bytes each.
        out.writeShort(300);
        out.writeShort(2);
        out.writeShort(8);
        out.writeShort(9);
        // The file "9." at the root the test classes load from lets ResourceLoader open it as
        // chunk 9.
        File root = new File(RulesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        DataOutputStream chunk = new DataOutputStream(new FileOutputStream(new File(root, "9.")));
        // A narrow header: two entries with short sizes, two zero flag bytes, then the total
        // length.
        chunk.writeByte(0);
        chunk.writeChar(2);
        chunk.writeShort(sheet.length);
        chunk.writeShort(table.size());
        chunk.write(new byte[2]);
        chunk.writeInt(sheet.length + table.size());
        chunk.write(sheet);
        chunk.write(table.toByteArray());
        chunk.close();

        // Entry 1 is the table, and it names entry 0 as its sheet.
        Frame[] frames = ResourceLoader.loadFrames(9 << 10 | 1);
        assertEquals(2, frames.length);
        // left and top are read signed (-3, -1) and srcX unsigned (200). The switched-off group
        // leaves insetX and insetY at 0, and both frames share one pixel array.
        assertArrayEquals(new int[] {-3, -1, 200, 0, 300, 8, 0, 0}, new int[] {frames[0].left, frames[0].top, frames[0].srcX,
            frames[0].srcY, frames[0].width, frames[0].height, frames[0].insetX, frames[0].insetY});
        assertArrayEquals(new int[] {5, 2, 1, 4, 2, 9}, new int[] {frames[1].left, frames[1].top, frames[1].srcX, frames[1].srcY,
            frames[1].width, frames[1].height});
        assertTrue(frames[0].srcPixels != null && frames[0].srcPixels == frames[1].srcPixels);
    }
}
