/*
 * Writes each exception's stack trace to standard error.
 */
package unnamed;

public final class ErrorLog {
  public static void log(Exception exception) {
    exception.printStackTrace();
  }
}
