/*
 * Wraps a string into lines that fit a pixel width, using a GlyphFont's character widths, and
 * draws those lines within the clip. layoutText must run before paintText: it stores the text,
 * width and font and builds lineSpans as one start-and-length pair per line. paintText only reads
 * those pairs, skipping lines above the clip and stopping below it. reset() returns to an empty
 * layout that draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextLayout {
    /**
     * Characters at which a line that is too long may be broken.
     */
    private static final char[] breakChars = new char[]{' ', '@', '-'};
    private TextFont font;
    private int mode;
    private String text;
    /**
     * Start index and character count for each line, two entries per line.
     */
    private short[] lineSpans;
    private char[] activeBreakChars;
    private int maxWidth;
    private GlyphFont glyphFont;
    private int lineHeight;
    private int alpha = 255;

    public TextLayout(TextFont font) {
        this.font = font;
        this.reset();
    }

    public void paintText(Graphics graphics, int x, int y, int anchor) {
        if (this.text != null) {
            // Alpha is only pushed to the glyph frames when the font has alpha and the value is
            // not 255.
            if (this.glyphFont.hasAlpha() && this.alpha != 255) {
                setAlphaAll(this.glyphFont.getFrames(), this.alpha);
            }

            int lineY = y;
            int lineX = x;
            // Bit 1 of anchor draws from the middle of maxWidth and bit 8 from its right edge;
            // otherwise lines start at x. With maxWidth 100 and x 10, a centered line is drawn at
            // 60.
            if ((anchor & 1) == 1) {
                lineX = x + (this.maxWidth >> 1);
            } else if ((anchor & 8) == 8) {
                lineX = x + this.maxWidth;
            }

            int clipY = graphics.getClipY();
            int clipHeight = graphics.getClipHeight();
            int step = this.getLineHeight();
            int clipBottom = clipY + clipHeight;
            int spanIndex = 0;
            // skip the lines above the clip area
            if (y < clipY) {
                spanIndex = (clipY - y) / step;
                lineY += spanIndex * step;
            }

            // Doubles the line number to index the start and count pairs.
            spanIndex <<= 1;

            int length;
            for (length = this.lineSpans.length; spanIndex < length && lineY <= clipBottom; spanIndex += 2) {
                short start = this.lineSpans[spanIndex];
                short count = this.lineSpans[spanIndex + 1];
                // Empty lines, such as those from back-to-back line breaks, use up height but draw
                // nothing.
                if (count > 0) {
                    this.glyphFont.drawText(graphics, this.text, start, count, lineX, lineY, anchor);
                }

                lineY += step;
            }

        }
    }

    public int layoutText(GlyphFont glyphFont, String text, int maxWidth) {
        this.text = text;
        this.maxWidth = maxWidth;
        int length = text.length();
        this.glyphFont = glyphFont;
        this.lineHeight = this.glyphFont.getHeight();
        short[] spans = null;

        // the first pass counts the lines, the second fills in the spans
        for (int pass = 0; pass < 2; ++pass) {
            int spanIndex = 0;
            int lineEnd;
            int skipBreak;
            int breakLength;

            // Each line starts after the previous line's end, also skipping the line break or
            // space that ended it.
            for (int lineStart = 0; lineStart < length; lineStart = lineEnd + (skipBreak != 0 ? breakLength : 0)) {
                lineEnd = lineStart;
                skipBreak = 0;
                breakLength = 1;
                int charWidth;

                for (int width = 0; width <= maxWidth && lineEnd < length; width += charWidth, ++lineEnd) {
                    char ch = text.charAt(lineEnd);
                    // A space at the start of a line is dropped, so lines never begin with a
                    // single leading space.
                    if (lineStart == lineEnd && ch == ' ') {
                        ++lineStart;
                        if (++lineEnd >= length) {
                            break;
                        }

                        ch = text.charAt(lineEnd);
                    }

                    if (ch == '\n' || ch == '\r') {
                        breakLength = 1;
                        // A \r\n pair counts as one break that is two characters long.
                        if (ch == '\r' && lineEnd + 1 < length && text.charAt(lineEnd + 1) == '\n') {
                            breakLength = 2;
                        }

                        skipBreak = 1;
                        break;
                    }

                    charWidth = this.glyphFont.charWidth(ch);
                    // Stops before the first character that would push the width past maxWidth, so
                    // lineEnd is one past the last character that fits.
                    if (width + charWidth > maxWidth) {
                        break;
                    }
                }

                // the line is too long: break after the last break character instead
                if (skipBreak == 0 && lineEnd < length) {
                    int breakAt = -1;

                    for (int i = 0; i < this.activeBreakChars.length; ++i) {
                        char breakChar = this.activeBreakChars[i];
                        int found = ImageUtil.indexOf(text, breakChar, lineStart + 1, lineEnd);
                        // Keeps the last break found; a hyphen followed by a digit is not used, so
                        // text such as "-5" stays together.
                        if (breakAt < found && (breakChar != '-' || found + 1 >= length || !Character.isDigit(text.charAt(found + 1)))) {
                            breakAt = found;
                        }
                    }

                    if (breakAt != -1 && breakAt > lineStart && breakAt < lineEnd) {
                        lineEnd = breakAt;
                        // A space break ends the line before the space and skips the space; an '@'
                        // or '-' stays at the end of the line.
                        if (text.charAt(breakAt) == ' ') {
                            skipBreak = 1;
                        } else {
                            ++lineEnd;
                            skipBreak = 0;
                        }
                    }
                }

                // Starts and counts are stored as shorts, so the text must be shorter than 32768
                // characters.
                if (spans != null) {
                    spans[spanIndex] = (short) lineStart;
                    spans[spanIndex + 1] = (short) (lineEnd - lineStart);
                }

                spanIndex += 2;
            }

            if (spans == null) {
                spans = new short[spanIndex];
            }
        }

        this.lineSpans = spans;
        return this.getLineCount();
    }

    public int getLineCount() {
        return this.lineSpans.length >> 1;
    }

    public int getLineHeight() {
        return this.lineHeight;
    }

    /**
     * With text null, paintText draws nothing, and the empty span array gives a line count of 0.
     */
    public void reset() {
        this.text = null;
        this.mode = 0;
        this.lineHeight = 0;
        this.maxWidth = 0;
        this.glyphFont = null;
        this.lineSpans = new short[0];
        this.activeBreakChars = breakChars;
    }

    /**
     * Applies one alpha to every glyph frame after Frame.prepare.
     */
    private static void setAlphaAll(Frame[] frames, int alpha) {
        Frame.prepare(frames);

        for (int i = 0; i < frames.length; ++i) {
            frames[i].setAlpha(alpha);
        }

    }
}
