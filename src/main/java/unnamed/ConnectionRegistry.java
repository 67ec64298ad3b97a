/*
 * Opens a socket, trades hello frames and then hands the socket to a SessionChannel that carries
 * the rest of the session. Screen sharing and the bye frame go over that channel. File transfer
 * instead opens a separate ServerConnection to the same host and port.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * One remote session: the open channel to the peer, its name and what it supports.
 */
public final class ConnectionRegistry {
  String remoteName;
  ScreenSharing screenSharing;
  private String host;
  private int port;
  private SessionChannel channel;
  private boolean fileTransfer;

  /**
   * Connects and trades hellos: ours holds the user name, the peer's its name and a file-transfer
   * byte.
   */
  public ConnectionRegistry(String host, int port, String user) throws IOException {
    this.host = host;
    this.port = port;
    Socket socket = new Socket(host, port);
    // Each char takes at most 3 UTF-8 bytes, plus 1 type byte and 2 length bytes. For "ann" that
    // gives a capacity of 12, of which 6 bytes are used.
    ByteBuffer hello = BufferPool.allocateHeaderBuffer(user.length() * 3 + 3);
    hello.put((byte) SessionChannel.HELLO);
    BufferPool.putString(hello, user);
    Messages.codec.writeFrame(socket.getOutputStream(), hello);
    ByteBuffer reply = Messages.codec.readFrame(socket.getInputStream());
    // The reply is read as the type byte, then the name and then the flag byte, in that order.
    if (reply.get() != SessionChannel.HELLO) {
      socket.close();
      throw new IOException("No hello from the peer");
    }
    remoteName = BufferPool.getString(reply);
    fileTransfer = reply.get() != 0;
    // Created only after the handshake, because its constructor starts a reader thread that would
    // otherwise consume the hello reply.
    channel = new SessionChannel(socket);
  }

  SessionChannel getChannel() {
    return channel;
  }

  boolean supportsFileTransfer() {
    return fileTransfer;
  }

  void startScreenSharing() {
    screenSharing = new ScreenSharing(channel);
  }

  void openFileTransfer() {
    // The remote side uses a ServerConnection of its own, which opens a new socket for each
    // request.
    new FileTransferPanel(new DefaultFileLister(), new RemoteFileLister(new ServerConnection(host, port))).updateLayout();
  }

  void disconnect(int reason) {
    // Sharing stops before the bye is sent, so no screen frame follows it. Closing afterwards lets
    // the reader thread end quietly.
    if (screenSharing != null)
      screenSharing.stop();
    channel.send(SessionChannel.BYE, new byte[] { (byte) reason });
    channel.close();
  }
}
