package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class Dialogs {
  public static void showError(Component owner, String message) {
    JOptionPane.showMessageDialog(owner, message, Messages.appName, JOptionPane.ERROR_MESSAGE);
  }

  public static void showInfo(Component owner, String message) {
    JOptionPane.showMessageDialog(owner, message, Messages.appName, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Returns 0 for yes.
   */
  public static int confirm(Component owner, String message) {
    return JOptionPane.showConfirmDialog(owner, message, Messages.appName, JOptionPane.YES_NO_OPTION);
  }
}
