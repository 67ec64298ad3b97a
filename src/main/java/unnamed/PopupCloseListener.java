/*
 * Disposes PopupMenuHelper's menu window and clears it through setMenuWindow(null) when a popup
 * menu becomes invisible or is canceled; it does nothing when the popup becomes visible.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class PopupCloseListener implements PopupMenuListener {
  public final void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
  }

  public final void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
    hideMenu();
  }

  public final void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    hideMenu();
  }

  private static void hideMenu() {
    // A second hide or cancel event finds null and does nothing.
    if (PopupMenuHelper.menuWindow != null) {
      PopupMenuHelper.menuWindow.dispose();
      PopupMenuHelper.setMenuWindow(null);
    }
  }
}
