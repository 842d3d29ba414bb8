package unnamed;

import java.io.DataInputStream;

/**
 * The game's texts, read once from a pack entry: a count, then each text in UTF form.
 */
public class StringTable {
    private String[] strings;

    public StringTable(int id) {
        try {
            DataInputStream in = ResourceLoader.openStream(id);
            strings = new String[in.readChar()];
            for (int i = 0; i < strings.length; ++i) {
                strings[i] = in.readUTF();
            }
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    public String get(int index) {
        return strings[index];
    }
}
