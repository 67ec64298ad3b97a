/*
 * Forwards each action to RemoteSessionPanel.exitButtonPressed, passing along the panel it was
 * built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
  private RemoteSessionPanel owner;

  ExitListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    RemoteSessionPanel.exitButtonPressed(owner, event);
  }
}
