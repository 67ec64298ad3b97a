/*
 * Hands a new PasswordChangeTask for the owning PasswordDialog to Messages.post on each action;
 * PasswordDialog attaches it to its Apply button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {
  private PasswordDialog owner;

  ApplyListener(PasswordDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
    Messages.post(new PasswordChangeTask(owner));
  }
}
