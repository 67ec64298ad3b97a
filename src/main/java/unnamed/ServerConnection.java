package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

public final class ServerConnection {
  String host;
  int port;

  public ServerConnection(String host, int port) {
    this.host = host;
    this.port = port;
  }

  /**
   * Sends one request frame and returns the reply frame. A server that can't be reached gives a
   * zeroed 3-byte reply, whose status 0 means "no connection".
   */
  public ByteBuffer exchange(ByteBuffer request) {
    try (Socket socket = new Socket(host, port)) {
      Messages.codec.writeFrame(socket.getOutputStream(), request);
      return Messages.codec.readFrame(socket.getInputStream());
    } catch (IOException e) {
      return ByteBuffer.allocate(3);
    }
  }
}
