/*
 * Writes and reads length-prefixed UTF-8 strings in byte buffers.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class BufferPool {
  public static ByteBuffer allocateHeaderBuffer(int size) {
    return ByteBuffer.allocate(size);
  }

  /**
   * A 2-byte length, then the UTF-8 bytes.
   */
  public static void putString(ByteBuffer buffer, String text) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    // The length is written as a short and read back unsigned, giving 0 to 65535. For example,
    // "héllo" is 6 bytes, so it is stored as 0, 6 and then the bytes.
    buffer.putShort((short) bytes.length);
    buffer.put(bytes);
  }

  public static String getString(ByteBuffer buffer) {
    byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
    buffer.get(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
