/*
 * Drives PasswordDialog for user alice on the event thread: fills the three password fields,
 * presses Apply, and returns the text of the message that follows once it is answered with OK. One
 * test changes the password against a server holding alice=secret1 and then sees the old password
 * refused; the other checks the validation messages and that the form comes back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StubServer;

public class PasswordChangeTest {
  /**
   * Prefix shared by the validation messages; the text after "1- " is the first listed error.
   */
  private static final String ERRORS = "Please correct the following errors:\n1- ";
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private StubServer stub;
  private PasswordDialog dialog;

  @After
  public void closeAll() throws Exception {
    // Null in the validation test, which starts no server.
    if (stub != null)
      stub.close();
    dialog.close();
  }

  /** Opens the dialog as the tray menu does, fills it, presses Apply and answers the message. */
  private String apply(String current, String next, String confirm) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      dialog = new PasswordDialog("alice");
      dialog.updateLayout();
      dialog.currentPasswordField.setText(current);
      dialog.newPasswordField.setText(next);
      dialog.confirmPasswordField.setText(confirm);
      // Apply is pressed inside invokeAndWait, so its handling has begun before apply goes on to
      // wait for the message.
      TestSupport.find(dialog, JButton.class, "Apply").doClick();
    });
    return TestSupport.answer("OK");
  }

  @Test
  public void changesThePasswordThenRefusesTheOldOne() throws Exception {
    stub = TestSupport.startStub(folder.getRoot(), "alice=secret1");
    assertEquals("Your password has been changed successfully.", apply("secret1", "newpass1", "newpass1"));
    // A successful change closes the dialog; the second apply builds a fresh one for the retry
    // with the old password.
    TestSupport.waitFor(() -> !dialog.isShowing());
    assertEquals("Current password is not correct!", apply("secret1", "other123", "other123"));
    TestSupport.waitFor(() -> dialog.formPanel.isShowing());
  }

  @Test
  public void invalidFieldsGiveTheirMessageAndTheFormComesBack() throws Exception {
    assertEquals(ERRORS + "The passwrod should be at least 6 characters long.\n", apply("secret1", "abcde", "abcde"));
    TestSupport.waitFor(() -> dialog.formPanel.isShowing());
    // Closes the first dialog before apply builds the next one.
    dialog.close();
    assertEquals(ERRORS + "You did not type in the new password corectly.\n", apply("secret1", "newpass1", "newpass2"));
    TestSupport.waitFor(() -> dialog.formPanel.isShowing());
    // After a mismatch only the confirmation field is emptied; the new password is kept.
    assertEquals("", String.valueOf(dialog.confirmPasswordField.getPassword()));
    assertEquals("newpass1", String.valueOf(dialog.newPasswordField.getPassword()));
  }
}
