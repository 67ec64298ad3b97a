package unnamed;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class Dialogs {
  public static void showError(Component owner, String message) {
    show(owner, message, JOptionPane.ERROR_MESSAGE);
  }

  public static void showInfo(Component owner, String message) {
    show(owner, message, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Returns 0 for yes.
   */
  public static int confirm(Component owner, String message) {
    return JOptionPane.showConfirmDialog(owner, message, Messages.appName, JOptionPane.YES_NO_OPTION);
  }

  /**
   * Shows the message from the Swing thread, after the window work queued before it, and waits
   * until it is closed, whichever thread asks.
   */
  private static void show(Component owner, String message, int type) {
    Runnable task = () -> JOptionPane.showMessageDialog(owner, message, Messages.appName, type);
    try {
      if (SwingUtilities.isEventDispatchThread())
        task.run();
      else
        SwingUtilities.invokeAndWait(task);
    } catch (InterruptedException | InvocationTargetException e) {
      ErrorLog.log(e);
    }
  }
}
