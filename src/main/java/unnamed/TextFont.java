package unnamed;

/**
 * The font a text is laid out and drawn with: its bitmap glyphs.
 */
public class TextFont {
    public GlyphFont glyphs;

    public TextFont(GlyphFont glyphs) {
        this.glyphs = glyphs;
    }
}
