/*
 * Reads packed resource chunks: an int index holds a chunk number above its low 10 bits and an
 * entry number within them, so 2053 = 2*1024 + 5 is entry 5 of chunk 2. Each accessor first calls
 * selectChunk, which loads that chunk's header (entry sizes, flags and usually the whole data
 * blob) into the fields and records the chunk in a static shared by all instances. Entries are
 * then served as slices of the in-memory blob, found through offsetOf, or read from separate part
 * resources.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ChunkReader {
    /**
     * Static, so a chunk switch through any instance counts for all of them; -1 means nothing is
     * loaded.
     */
    protected static int currentChunk = -1;
    protected boolean loadData;
    protected boolean inMemory;
    protected int[] sizes;
    protected byte[] data;
    protected byte[] flags;
    private static StringBuffer pathBuffer = new StringBuffer(8);

    public Image loadImage(int index, byte[] buf) {
        selectChunk(index);
        int subIdx = index & 0x3FF;
        // Only the low 10 bits are passed on, so getData and offsetOf see chunk 0 and keep the
        // chunk just selected.
        byte[] data = getData(subIdx);
        int off = offsetOf(subIdx);
        // the key is applied before decoding and again afterwards to restore the buffer
        ResourceLoader.patchData(data, off, buf);
        Image img = ResourceLoader.createImage(data, off, sizes[subIdx]);
        ResourceLoader.patchData(data, off, buf);
        return img;
    }

    public byte[] readEntry(int index) {
        selectChunk(index);
        int subIdx = index & 0x3FF;
        ResourceLoader.sync();
        byte[] buf = new byte[sizes[subIdx]];
        if (inMemory) {
            System.arraycopy(data, offsetOf(subIdx), buf, 0, buf.length);
        }
        else {
            readPart(subIdx, buf);
        }
        return buf;
    }

    /**
     * A missing resource makes readFully throw on a null stream, so it fails with the same
     * RuntimeException as a read error; errors from close are ignored.
     */
    protected void readPart(int idx, byte[] buf) {
        DataInputStream dis = openResource(buildPath(ChunkReader.currentChunk, idx));
        try {
            dis.readFully(buf, 0, buf.length);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
        finally {
            try {
                dis.close();
            }
            catch (Exception ex2) {}
        }
    }

    public DataInputStream openStream(int index) {
        selectChunk(index);
        int key = index & 0x3FF;
        return ResourceLoader.wrapStream(getData(key), offsetOf(key), sizes[key]);
    }

    /**
     * Entries lie back to back, so the offset is the sum of all earlier sizes: with sizes {10, 20,
     * 30}, entry 2 starts at 30. Outside memory mode each entry is its own buffer and starts at 0.
     */
    public int offsetOf(int index) {
        selectChunk(index);
        int key = index & 0x3FF;
        int offset = 0;
        if (inMemory) {
            while (--key >= 0) {
                offset += sizes[key];
            }
        }
        return offset;
    }

    public byte getFlag(int index) {
        selectChunk(index);
        return flags[index & 0x3FF];
    }

    public int getSize(int index) {
        selectChunk(index);
        return sizes[index & 0x3FF];
    }

    /**
     * In memory this is the shared blob itself, so writes into it change what every later call
     * sees.
     */
    public byte[] getData(int index) {
        selectChunk(index);
        if (inMemory) {
            return data;
        }
        return readEntry(index);
    }

    // the bits above the lower 10 select the chunk; 0 keeps the current one
    public void selectChunk(int index) {
        final int chunkNum = index >> 10;
        // A masked index (chunk 0) or the loaded chunk returns at once; a negative chunk number
        // only clears the state.
        if (chunkNum == 0 || chunkNum == ChunkReader.currentChunk) {
            return;
        }
        clear();
        if (chunkNum > 0) {
            try {
                ResourceLoader.sync();
                DataInputStream dis = openChunk(chunkNum);
                if (dis != null) {
                    readHeader(dis);
                    dis.close();
                }
                ResourceLoader.sync();
                ResourceLoader.sync();
            }
            catch (Exception ex) {}
            ChunkReader.currentChunk = chunkNum;
        }
    }

    void onReset() {
    }

    public boolean readHeader(DataInputStream dis) {
        clear();
        ChunkReader.currentChunk = 0;
        try {
            // each entry size is stored in 2 or 4 bytes
            final int headerSize = (1 + (0x1 & dis.read())) << 1;
            // Bit 0 of the first byte sets the size width: 1 gives (1 + 1) << 1 = 4 bytes, 0 gives
            // 2.
            final char numEntries = dis.readChar();
            final byte[] sizeBuf = new byte[headerSize * numEntries];
            dis.readFully(sizeBuf);
            sizes = new int[numEntries];
            int totalSize = 0;
            int sizeIdx = 0;
            for (int i = 0; i < numEntries; ++i) {
                for (int j = headerSize - 1; j >= 0; --j) {
                    // Sizes are big-endian: with 2-byte sizes, bytes 0x01 0x2C give (1 << 8) |
                    // 0x2C = 300.
                    sizes[i] |= (0xFF & sizeBuf[sizeIdx++]) << (j << 3);
                }
                totalSize += sizes[i];
            }
            // On any failure the state is cleared and false is returned.
            dis.readFully(flags = new byte[numEntries]);
            if (loadData) {
                dis.readFully(data = new byte[dis.readInt()]);
            }
            return true;
        }
        catch (Exception ex) {
            clear();
            return false;
        }
    }

    public void clear() {
        data = null;
        sizes = null;
        flags = null;
        ChunkReader.currentChunk = -1;
        onReset();
        ResourceLoader.sync();
    }

    public DataInputStream openResource(final String resName) {
        final InputStream is = this.getClass().getResourceAsStream(resName);
        if (is != null) {
            return new DataInputStream(is);
        }
        return null;
    }

    public DataInputStream openChunk(int chunkNum) {
        // Both flags are set before the header is read so that readHeader loads the blob and the
        // accessors serve entries from memory.
        inMemory = true;
        loadData = true;
        return openResource(buildPath(chunkNum, -1));
    }

    protected String buildPath(final int chunkNum, final int entryIdx) {
        return buildFullPath(chunkNum, entryIdx, null);
    }

    /**
     * Chunk 3 and entry 7 give "/3part7.", entry -1 gives "/3.", and a non-null extension follows
     * the dot.
     */
    protected String buildFullPath(final int chunkNum, final int entryIdx, String extension) {
        pathBuffer.setLength(0);
        pathBuffer.append('/');
        pathBuffer.append("");
        pathBuffer.append(chunkNum);
        if (entryIdx != -1) {
            pathBuffer.append("part");
            pathBuffer.append(entryIdx);
        }
        pathBuffer.append('.');
        if (extension == null) {
            extension = "";
        }
        pathBuffer.append(extension);
        return pathBuffer.toString();
    }
}
