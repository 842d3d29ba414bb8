package unnamed;

import java.io.DataInputStream;

/**
 * A resource entry's stream together with its size in bytes.
 */
public class ResourceReader {
    public DataInputStream in;
    public int size;

    public ResourceReader(DataInputStream in, int size) {
        this.in = in;
        this.size = size;
    }
}
