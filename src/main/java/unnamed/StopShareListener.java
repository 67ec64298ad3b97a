package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopShareListener implements ActionListener {
  private RemoteSessionPanel owner;

  StopShareListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    // Stops sharing as a second press of the share button would.
    owner.deselectShareButton();
    RemoteSessionPanel.shareButtonPressed(owner, event);
  }
}
