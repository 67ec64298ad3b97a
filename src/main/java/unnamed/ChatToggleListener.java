/*
 * Forwards each action to RemoteSessionPanel.chatButtonPressed, passing along the panel it was
 * built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChatToggleListener implements ActionListener {
  private RemoteSessionPanel owner;

  ChatToggleListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    RemoteSessionPanel.chatButtonPressed(owner, event);
  }
}
