/*
 * Closes the owning PasswordDialog on each action event; PasswordDialog attaches it to its Cancel
 * button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
  private PasswordDialog owner;

  CancelListener(PasswordDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
      owner.close();
  }
}
