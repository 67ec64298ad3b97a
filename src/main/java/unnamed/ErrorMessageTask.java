/*
 * Runnable that shows its stored message as an error dialog over the owner panel through
 * Dialogs.showError.
 */
package unnamed;

final class ErrorMessageTask implements Runnable {
  private BasePanel owner;
  private String message;

  ErrorMessageTask(BasePanel owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  public final void run() {
    Dialogs.showError(owner, message);
  }
}
