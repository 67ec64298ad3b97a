/*
 * Sends a left click straight to a ClickAdapter on the event thread and checks the popup it opens:
 * its window is kept in PopupMenuHelper.menuWindow, the menu sits at the click and it holds two
 * items. Clearing the menu selection path stands in for a click elsewhere; after that the menu is
 * hidden, its window disposed and the static field null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TrayMenuTest {
  @Test
  public void clickOpensTheMenuThereAndClosingDisposesIt() throws Exception {
    JDialog[] window = new JDialog[1];
    JPopupMenu[] menu = new JPopupMenu[1];
    SwingUtilities.invokeAndWait(() -> {
      // Here 300 and 200 are the event's screen coordinates (xAbs, yAbs), which the location check
      // below expects; x and y are 0.
      new ClickAdapter().mouseClicked(new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 300, 200, 1, false, MouseEvent.BUTTON1));
      window[0] = PopupMenuHelper.menuWindow;
      menu[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    });
    assertTrue(window[0].isShowing());
    assertEquals(new Point(300, 200), menu[0].getLocationOnScreen());
    assertEquals("Change password", ((JMenuItem) menu[0].getComponent(0)).getText());
    assertEquals("Exit", ((JMenuItem) menu[0].getComponent(1)).getText());
    // what a click elsewhere does
    SwingUtilities.invokeAndWait(MenuSelectionManager.defaultManager()::clearSelectedPath);
    assertFalse(menu[0].isShowing());
    // Not displayable means the window was disposed, not just hidden.
    assertFalse(window[0].isDisplayable());
    assertNull(PopupMenuHelper.menuWindow);
  }
}
