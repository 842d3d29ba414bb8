package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text layer of items, each a text in a box x, y, width, height with an alignment (1 centres).
 * A box without width spans the screen width, centred on x when the item is centred; a box without
 * height reaches the bottom of the screen. Texts are laid out through TextLayout with font, wrapped
 * at the box width when wrap is on, and a scrollable label moves its texts by whole lines.
 */
public class Label extends Screen {
    static TextFont font;

    private String[] texts = new String[0];
    private int[][] boxes = new int[0][];
    private int[] aligns = new int[0];
    private TextLayout[] layouts = new TextLayout[0];
    private int count;
    private int align;
    private int style;
    private int lineSpacing;
    private boolean wrap;
    private boolean scrollable;
    private int scroll;

    public void setItemCount(int capacity) {
        String[] grownTexts = new String[capacity];
        int[][] grownBoxes = new int[capacity][];
        int[] grownAligns = new int[capacity];
        TextLayout[] grownLayouts = new TextLayout[capacity];
        System.arraycopy(texts, 0, grownTexts, 0, count);
        System.arraycopy(boxes, 0, grownBoxes, 0, count);
        System.arraycopy(aligns, 0, grownAligns, 0, Math.min(aligns.length, capacity));
        System.arraycopy(layouts, 0, grownLayouts, 0, count);
        texts = grownTexts;
        boxes = grownBoxes;
        aligns = grownAligns;
        layouts = grownLayouts;
    }

    public void setAlign(int index, int align) {
        aligns[index] = align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
        for (int i = 0; i < count; ++i) {
            layouts[i] = null;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void addLabel(String text, int x, int y, int width, int height) {
        if (count == texts.length) {
            setItemCount(count + 1);
        }
        boxes[count] = new int[] {x, y, width, height};
        texts[count++] = text;
    }

    public void addLabel(String text, int x, int y) {
        addLabel(text, x, y, 0, 0);
    }

    public void setRegion(int stringId, int x, int y, int width, int height) {
        addLabel(BaseScreen.strings.get(stringId), x, y, width, height);
    }

    public void setRegion(int stringId, int x, int y, int width) {
        setRegion(stringId, x, y, width, 0);
    }

    public void setRegion(int stringId, int x, int y) {
        setRegion(stringId, x, y, 0, 0);
    }

    public void setText(int index, String text) {
        texts[index] = text;
        layouts[index] = null;
    }

    /**
     * Replaces the first item's text, or adds it across the top of the screen when there is none.
     */
    public void setText(String text) {
        if (count == 0) {
            addLabel(text, 0, 0, 360, 0);
        } else {
            setText(0, text);
        }
    }

    public void scrollUp() {
        if (scrollable && scroll > 0) {
            --scroll;
        }
    }

    public void scrollDown() {
        if (scrollable && scroll < lines() - 1) {
            ++scroll;
        }
    }

    private int lines() {
        int lines = 0;
        for (int i = 0; i < count; ++i) {
            lines = Math.max(lines, layout(i).getLineCount());
        }
        return lines;
    }

    private int width(int index) {
        return boxes[index][2] > 0 ? boxes[index][2] : 360;
    }

    private int maxWidth(int index) {
        return wrap ? width(index) : Short.MAX_VALUE;
    }

    private TextLayout layout(int index) {
        if (layouts[index] == null) {
            layouts[index] = new TextLayout(font);
            layouts[index].layoutText(font.glyphs, texts[index], maxWidth(index));
        }
        return layouts[index];
    }

    public void render(Graphics g) {
        for (int i = 0; i < count; ++i) {
            int[] box = boxes[i];
            int anchor = align | aligns[i];
            int width = width(i);
            int left = box[2] == 0 && (anchor & 1) == 1 ? box[0] - width / 2 : box[0];
            // TextLayout centres on the middle of its maximum width and right-aligns at its end.
            int x = left;
            if ((anchor & 1) == 1) {
                x += (width - maxWidth(i)) / 2;
            } else if ((anchor & 8) == 8) {
                x += width - maxWidth(i);
            }
            TextLayout layout = layout(i);
            g.setClip(left, box[1], width, box[3] > 0 ? box[3] : 640 - box[1]);
            layout.paintText(g, x, box[1] - scroll * layout.getLineHeight(), anchor);
        }
        g.setClip(0, 0, 360, 640);
    }

    public void onEnter() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
