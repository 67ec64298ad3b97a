package unnamed;

import java.nio.ByteBuffer;

/**
 * Gets every frame that arrives on its channel: the frame type and the payload after it.
 */
abstract class ChannelListener {
  SessionChannel channel;

  abstract void received(int type, ByteBuffer data);
}
