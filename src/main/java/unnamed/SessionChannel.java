package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open session socket. Each frame is a type byte and its payload; a daemon reader hands every
 * incoming frame to every listener. The end of the stream counts as bye.
 */
final class SessionChannel {
  static final int HELLO = 1;
  static final int CHAT = 2;
  static final int SCREEN = 3;
  static final int BYE = 4;

  private Socket socket;
  private List<ChannelListener> listeners = new CopyOnWriteArrayList<ChannelListener>();

  SessionChannel(Socket socket) {
    this.socket = socket;
    Thread reader = new Thread(this::readFrames, "session reader");
    reader.setDaemon(true);
    reader.start();
  }

  void addListener(ChannelListener listener) {
    listener.channel = this;
    listeners.add(listener);
  }

  /**
   * Sends one frame; once the channel is closed there is no one to send to.
   */
  synchronized void send(int type, byte[] bytes) {
    if (socket.isClosed())
      return;
    try {
      ByteBuffer frame = ByteBuffer.allocate(bytes.length + 1);
      frame.put((byte) type);
      frame.put(bytes);
      Messages.codec.writeFrame(socket.getOutputStream(), frame);
    } catch (IOException e) {
      ErrorLog.log(e);
    }
  }

  void close() {
    try {
      socket.close();
    } catch (IOException e) {
      ErrorLog.log(e);
    }
  }

  private void readFrames() {
    ByteBuffer frame;
    do {
      try {
        frame = Messages.codec.readFrame(socket.getInputStream());
      } catch (IOException e) {
        // Our own close ends the reader quietly; the peer going away counts as its bye.
        if (socket.isClosed())
          return;
        frame = ByteBuffer.wrap(new byte[] { BYE, 0 });
      }
      int type = frame.get();
      for (ChannelListener listener : listeners)
        listener.received(type, frame.slice());
    } while (frame.get(0) != BYE);
  }
}
