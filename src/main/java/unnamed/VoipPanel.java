package unnamed;

import javax.swing.JPanel;

/**
 * The voice panel. There is no voice engine in this project, so it only keeps the session's
 * listener.
 */
public final class VoipPanel extends JPanel {
  SessionListener listener;

  void addListener(SessionListener listener) {
    this.listener = listener;
  }
}
