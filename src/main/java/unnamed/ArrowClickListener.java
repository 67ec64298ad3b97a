/*
 * Forwards each mouse click to RemoteSessionPanel.arrowLabelClicked, passing along the panel it
 * was built with.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ArrowClickListener extends MouseAdapter {
  private RemoteSessionPanel owner;

  ArrowClickListener(RemoteSessionPanel owner) {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event) {
    RemoteSessionPanel.arrowLabelClicked(owner, event);
  }
}
