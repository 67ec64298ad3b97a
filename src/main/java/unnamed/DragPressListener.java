/*
 * Forwards each mouse press to RemoteSessionPanel.moveLabelPressed, passing along the panel it was
 * built with.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DragPressListener extends MouseAdapter {
  private RemoteSessionPanel owner;

  DragPressListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void mousePressed(MouseEvent event) {
    RemoteSessionPanel.moveLabelPressed(owner, event);
  }
}
