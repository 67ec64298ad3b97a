/*
 * Forwards every mouse click it receives to the static PopupMenuHelper.handleClick.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickAdapter extends MouseAdapter {
  public final void mouseClicked(MouseEvent mouseEvent) {
    PopupMenuHelper.handleClick(mouseEvent);
  }
}
