/*
 * Runs a password change for a PasswordDialog: it reads the three password fields, validates them
 * locally, then sends a request through Messages.connection and acts on the reply's status byte.
 * While it works, the dialog's form is swapped for its progress panel; after validation errors and
 * in each switch branch, showForm(true) restores the form. The frame's close operation is set to
 * do nothing while the request is pending and back to dispose whenever the form returns.
 */
package unnamed;

import java.nio.ByteBuffer;

import javax.swing.WindowConstants;

final class PasswordChangeTask implements Runnable {
  private PasswordDialog owner;

  PasswordChangeTask(PasswordDialog owner) {
    this.owner = owner;
  }

  public final void run() {
    try {
      boolean hasErrors = false;
      String errorText = "Please correct the following errors:\n";
      // The progress panel is shown before validation begins, so it is already up while the checks
      // run.
      owner.formPanel.setVisible(false); owner.progressPanel.setVisible(true);
      char[] currentPassword = owner.currentPasswordField.getPassword();
        char[] newPassword = owner.newPasswordField.getPassword();
        char[] confirmPassword = owner.confirmPasswordField.getPassword();

        ByteBuffer response;

        /*
        * Check the validity of password fields.
        */
        do {
            // Both the current and new passwords need at least 6 characters; the confirmation is
            // checked only against the new one.
            if (currentPassword.length < 6 || newPassword.length < 6) {
                hasErrors = true;
                errorText = errorText + 1 + "- The passwrod should be at least 6 characters long.\n";
                break;
            }
            if (newPassword.length != confirmPassword.length) {
                hasErrors = true;
                errorText = errorText + 1 + "- You did not type in the new password corectly.\n";
                // On a mismatch the confirmation field is cleared so it must be typed again.
                owner.confirmPasswordField.setText(null);
                break;
            }
            for (int i = 0; i < newPassword.length; ++i) {
                if (newPassword[i] != confirmPassword[i]) {
                    hasErrors = true;
                    errorText = errorText + 1 + "- You did not type in the new password corectly.\n";
                    owner.confirmPasswordField.setText(null);
                    break;
                }     
            }
        } while (false);

        /*
        * If password fields are valid, send the request
        */
        if (hasErrors) {
            Dialogs.showError(owner, errorText);
            owner.showForm(true);
            // After a validation error the window can be closed again.
            owner.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            return;
        }
            // While the request is pending, closing the window does nothing.
            owner.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            //send change pass operation request
            owner.showForm(false);owner.progressPanel.setVisible(true);
            
        // The request is a header buffer of capacity 100 from BufferPool, followed by two fixed
        // bytes, then the user name and both passwords written by BufferPool.putString.
        final ByteBuffer buffer = BufferPool.allocateHeaderBuffer(100);
        buffer.put((byte) 2);
        buffer.put((byte) 13);
        BufferPool.putString(buffer,owner.userName);
        BufferPool.putString(buffer, String.valueOf(currentPassword));
        BufferPool.putString(buffer, String.valueOf(newPassword)); 
      response = Messages.connection.exchange(buffer);
        // The status byte at index 2 of the reply picks the outcome: 1 closes the dialog and
        // reports success, 0, 2 and 3 show an error and restore the form, and any other value
        // restores the form with no message.
        switch (response.get(2)) {
          case 0 :
          Dialogs.showError(owner, "Faild to connect to Server");
          owner.showForm(true);owner.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          break;
          case 3 :
          Dialogs.showError(owner, "Failed to changed the password!");
          owner.showForm(true);owner.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          break;
          case 2 :
          Dialogs.showError(owner, "Current password is not correct!");
          owner.showForm(true);owner.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          break;
          case 1 :
            owner.close();
            Dialogs.showInfo(owner, "Your password has been changed successfully.");
          break;
          default :
          owner.showForm(true);owner.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          break;
        }
    } catch (Exception exception) {
      // Any exception, including one from the exchange, is passed to ErrorLog.log.
      ErrorLog.log(exception);
    }
  }
}
