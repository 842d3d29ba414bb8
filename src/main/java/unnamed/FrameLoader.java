/*
 * Loads packed frame tables and images through a shared ChunkReader, and swaps bytes inside one
 * chunk of a chunked image buffer. decodeFrames reads a header from the stream that openStream
 * returns and turns two 16-bit flag words into the static flags and codes tables. It then unpacks
 * one payload column per value slot into each Frame. The static flags, codes and values arrays are
 * allocated on first use and shared by every call, so calls must not overlap. patchBytes depends
 * on findChunk leaving chunkOffset set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class FrameLoader {
   private static final ChunkReader loader = new ChunkReader();
   static boolean[] flags;
   static byte[] codes;
   static short[] values;
   private static char frameId;
   private static int chunkOffset;

   private FrameLoader() {
   }

   public static Frame[] loadFrames(int id) {
      return loadFramesData(id, null);
   }

   public static Frame[] loadFramesData(int id, byte[] data) {
      DataInputStream stream = openStream(id);
      return decodeFrames(id, data, stream, null);
   }

   private static Frame[] decodeFrames(int id, byte[] data, DataInputStream header, DataInputStream body) {
      Frame[] frames;
      try {
         // Keeps the top six bits of id (mask 64512) and takes the low bits from the stream's
         // char.
         frameId = (char)(header.readChar() | id & 64512);
         header.readByte();
         // The stored length also counts the two flag chars, hence minus 4; e.g. 20 gives a
         // 16-byte payload. A stored length under 4 throws, and the method returns null.
         byte[] payload = new byte[header.readShort() - 4];
         char flagsLow = header.readChar();
         char flagsHigh = header.readChar();
         header.readFully(payload);
         if(flags == null) {
            init();
            flags = new boolean[20];
            codes = new byte[10];
            values = new short[10];
         }

         int mask = 0x8000;

         int j;
         for(j = 0; j < 4; ++j) {
            flags[16 + j] = (flagsHigh & mask) != 0;
            mask >>= 1;
         }

         // The low 12 bits give the frame count; the top four bits have already gone to
         // flags[16..19].
         int frameCount = flagsHigh & 4095;

         int bit;
         // flags[0..15] are true where the matching bit of flagsLow is clear.
         for(bit = 0; bit < 16; ++bit) {
            flags[bit] = (flagsLow >> bit & 1) == 0;
         }

         bit = 5;
         int codeIndex = 0;

         // Field widths per value: 0 = absent, 1 = one byte, 2 = two bytes
         int k;
         int group;
         // Group 0 owns two value slots and groups 1 and 2 own four each, which fills all ten
         // codes. Width bits are read from flags[5] onward only for groups that are present, so a
         // missing group shifts which bits later groups use.
         for(group = 0; group < 3; ++group) {
            for(k = 0; k < (group == 0?2:4); ++k) {
               codes[codeIndex++] = (byte)(flags[group]?(flags[bit++]?2:1):0);
            }
         }

         init();
         frames = new Frame[frameCount];

         for(group = 0; group < frameCount; ++group) {
            frames[group] = new Frame();
         }

         Frame.initAll(frames, frameId, data, body);

         for(group = 0; group < frameCount; ++group) {
            k = 0;

            // The payload is column-major: each slot stores every frame's value back to back, 1 <<
            // shift bytes each. k is the column start, index picks this frame's entry, and k then
            // jumps to the next column. E.g. 3 frames, 2-byte slot, frame 1: index = k+2, and the
            // new k = k+2+(2<<1) = k+6. Absent slots leave k unchanged and yield 0.
            for(bit = 0; bit < values.length; ++bit) {
               int value = 0;
               int shift = codes[bit] - 1;
               if(shift >= 0) {
                  int index = k + (group << shift);
                  if(shift == 0) {
                     value = payload[index];
                     // One-byte values of slots 0, 1, 6 and 7 stay sign-extended; the other slots
                     // read as 0..255.
                     if(bit > 1 && bit != 6 && bit != 7) {
                        value &= 255;
                     }
                  } else {
                     // Big-endian; after the short cast, bytes FF FF read as -1.
                     value = (payload[index] & 255) << 8 | payload[index + 1] & 255;
                  }

                  k = index + (frameCount - group << shift);
               }

               values[bit] = (short)value;
            }

            // The same values array is refilled for each frame.
            frames[group].setData(values);
         }

         return frames;
      } catch (Exception e) {
         frames = null;
      }

      return frames;
   }

   public static Image createImage(byte[] data, int offset, int length) {
      init();
      Image image = Image.createImage(data, offset, length);
      init();
      return image;
   }

   public static Image loadImage(int id, byte[] data) {
      return loader.loadImage(id, data);
   }

   // Swaps the bytes of the image's palette chunk with the given patch
   public static void patchBytes(byte[] data, int offset, byte[] patch) {
      if(patch != null) {
         DataInputStream stream = wrapStream(data, offset, data.length - offset);

         try {
            if(findChunk(stream) != -1) {
               int n = 0;

               // Because the bytes are swapped, patch ends up holding the old bytes, so a second
               // call with the same arrays restores the buffer. chunkOffset is relative to offset,
               // since the stream starts there.
               for(int pos = offset + chunkOffset; n < patch.length; ++pos) {
                  byte tmp = data[pos];
                  data[pos] = patch[n];
                  patch[n++] = tmp;
               }
            }
         } catch (Exception e) {
         }
      }

   }

   // Returns the length of the PLTE chunk, or -1 if IEND comes first
   private static int findChunk(DataInputStream stream) throws IOException {
      // Skips an 8-byte signature. chunkOffset tracks the position from the stream start and ends
      // at the data of the matched chunk.
      stream.skipBytes(8);
      chunkOffset = 8;
      int chunkSize = -1;

      while(true) {
         int size = stream.readInt();
         int type = stream.readInt();
         chunkOffset += 8;
         if(1347179589 == type) {
            chunkSize = size;
            break;
         }

         if(1229278788 == type) {
            break;
         }

         // Skips the chunk data plus a 4-byte trailer. A stream that ends before either type
         // appears throws EOFException, which patchBytes swallows.
         stream.skipBytes(size + 4);
         chunkOffset += size + 4;
      }

      return chunkSize;
   }

   public static byte[] getBytes(int id) {
      return loader.readEntry(id);
   }

   public static DataInputStream openStream(int id) {
      DataInputStream stream = loader.openStream(id);
      // Marking at the start lets callers reset() back to it where the stream supports it.
      if(stream.markSupported()) {
         stream.mark(0);
      }

      return stream;
   }

   public static byte getByte(int id) {
      return loader.getFlag(id);
   }

   public static int getInt(int id) {
      return loader.getSize(id);
   }

   public static void releaseAll() {
      loader.clear();
   }

   public static Palette getPalette(int id) {
      return Palette.get(id);
   }

   public static DataInputStream wrapStream(byte[] data, int offset, int length) {
      return new DataInputStream(new ByteArrayInputStream(data, offset, length));
   }

   public static ResourceReader openArchive(int id) {
      DataInputStream stream = openStream(id);
      // Pairs the stream with the entry size the loader reports for the same id.
      int size = getInt(id);
      return new ResourceReader(stream, size);
   }

   public static void init() {
   }
}
