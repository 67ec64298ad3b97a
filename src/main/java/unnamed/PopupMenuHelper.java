/*
 * Builds and shows the tray menu with a password item and an exit item.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The tray menu. It shows on a tiny undecorated window at the click point, which PopupCloseListener
 * disposes when the menu closes.
 */
final class PopupMenuHelper {
  static JDialog menuWindow;

  static void setMenuWindow(JDialog window) {
    menuWindow = window;
  }

  static void handleClick(MouseEvent mouseEvent) {
    JDialog window = new JDialog((JFrame) null);
    window.setUndecorated(true);
    // A 1-by-1 window at the click point in screen coordinates serves as the menu's anchor.
    window.setBounds(mouseEvent.getXOnScreen(), mouseEvent.getYOnScreen(), 1, 1);
    // Stored so the close listener can reach this window later.
    setMenuWindow(window);

    JPopupMenu menu = new JPopupMenu();
    JMenuItem passwordItem = new JMenuItem("Change password");
    passwordItem.addActionListener(event -> new PasswordDialog(Messages.userName).updateLayout());
    menu.add(passwordItem);
    JMenuItem exitItem = new JMenuItem("Exit");
    exitItem.addActionListener(event -> System.exit(0));
    menu.add(exitItem);
    menu.addPopupMenuListener(new PopupCloseListener());

    // Must be visible first, because JPopupMenu.show needs its invoker showing on screen.
    window.setVisible(true);
    menu.show(window, 0, 0);
  }
}
