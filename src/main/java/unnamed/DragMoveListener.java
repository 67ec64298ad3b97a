/*
 * Forwards each mouse drag to RemoteSessionPanel.moveLabelDragged, passing along the panel it was
 * built with.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragMoveListener extends MouseMotionAdapter {
  private RemoteSessionPanel owner;

  DragMoveListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void mouseDragged(MouseEvent event) {
    RemoteSessionPanel.moveLabelDragged(owner, event);
  }
}
