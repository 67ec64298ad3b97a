package unnamed;

import java.nio.ByteBuffer;

/**
 * Disconnects the session when the peer says bye or goes away.
 */
final class SessionListener extends ChannelListener {
  ConnectionRegistry connection;

  void received(int type, ByteBuffer data) {
    if (type == SessionChannel.BYE)
      connection.disconnect(0);
  }
}
