/*
 * Forwards each action event it receives, with the panel given at construction, to the static
 * RemoteSessionPanel.voipButtonPressed handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VoipToggleListener implements ActionListener {
  private RemoteSessionPanel owner;

  VoipToggleListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    RemoteSessionPanel.voipButtonPressed(owner, event);
  }
}
