package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Shows incoming chat text in its panel and sends the lines typed there.
 */
final class ChatListener extends ChannelListener {
  ChatPanel panel;

  void received(int type, ByteBuffer data) {
    if (type == SessionChannel.CHAT)
      panel.append("Remote: " + StandardCharsets.UTF_8.decode(data));
  }

  void send(String text) {
    channel.send(SessionChannel.CHAT, text.getBytes(StandardCharsets.UTF_8));
    panel.append("Me: " + text);
  }
}
