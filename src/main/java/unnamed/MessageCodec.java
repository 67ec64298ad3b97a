package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Frames messages on a stream: a 4-byte big-endian length, then the body.
 */
public final class MessageCodec {
  /**
   * Sends the bytes from 0 up to the buffer's position as one frame.
   */
  public void writeFrame(OutputStream stream, ByteBuffer buffer) throws IOException {
    DataOutputStream out = new DataOutputStream(stream);
    out.writeInt(buffer.position());
    out.write(buffer.array(), 0, buffer.position());
    out.flush();
  }

  /**
   * Reads one frame; the body comes back at position 0.
   */
  public ByteBuffer readFrame(InputStream stream) throws IOException {
    DataInputStream in = new DataInputStream(stream);
    byte[] body = new byte[in.readInt()];
    in.readFully(body);
    return ByteBuffer.wrap(body);
  }
}
