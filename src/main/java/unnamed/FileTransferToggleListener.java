/*
 * Passes each action event, with the session panel given at construction, to
 * RemoteSessionPanel.fileTransferButtonPressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileTransferToggleListener implements ActionListener {
  private RemoteSessionPanel owner;

  FileTransferToggleListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    RemoteSessionPanel.fileTransferButtonPressed(owner, event);
  }
}
