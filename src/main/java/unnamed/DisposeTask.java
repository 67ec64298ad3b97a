/*
 * Disposes the owner's frame, dialog and popup windows where they are non-null, and clears each
 * field so a later run skips them.
 */
package unnamed;

final class DisposeTask implements Runnable {
  private BasePanel owner;

  DisposeTask(BasePanel owner) {
    this.owner = owner;
  }

  public final void run() {
    if (owner.frame != null) {
      owner.frame.dispose();
      owner.frame = null;
    }
    if (owner.dialog != null) {
      owner.dialog.dispose();
      owner.dialog = null;
    }
    if (owner.popup != null) {
      owner.popup.dispose();
      owner.popup = null;
    }
  }
}
