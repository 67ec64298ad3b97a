package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.StubServer;

/**
 * Starts the server stand-in in this process and answers the dialogs that the program shows.
 */
final class TestSupport {
  static StubServer startStub(File folder, String... accounts) throws IOException {
    StubServer stub = new StubServer(0, folder, "support", accounts);
    Messages.connection = new ServerConnection("localhost", stub.getPort());
    return stub;
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int tries = 0; !condition.getAsBoolean(); tries++) {
      if (tries == 100)
        throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  /**
   * Waits for a dialog's option pane, presses its button with the given text and returns the
   * pane's message.
   */
  static String answer(String button) throws Exception {
    JOptionPane[] pane = new JOptionPane[1];
    waitFor(() -> (pane[0] = showingPane()) != null);
    AbstractButton pressed = find(pane[0], AbstractButton.class, button);
    SwingUtilities.invokeAndWait(pressed::doClick);
    waitFor(() -> !pane[0].isShowing());
    return String.valueOf(pane[0].getMessage());
  }

  private static JOptionPane showingPane() {
    for (Window window : Window.getWindows())
      if (window.isShowing()) {
        JOptionPane pane = find(window, JOptionPane.class, null);
        if (pane != null)
          return pane;
      }
    return null;
  }

  /**
   * The first component of the type inside the container, with the given text when it is not null.
   */
  static <T> T find(Container container, Class<T> type, String text) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
        return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
