/*
 * Forwards each action event it receives, with the panel given at construction, to the static
 * RemoteSessionPanel.shareButtonPressed handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShareListener implements ActionListener {
  private RemoteSessionPanel owner;

  ShareListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    RemoteSessionPanel.shareButtonPressed(owner, event);
  }
}
