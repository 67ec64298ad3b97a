/*
 * Gives a panel its own top-level window. The window is built on the first updateLayout.
 * initWindow picks a frame, dialog or popup from movable and active, makes this panel its content
 * pane and keeps it in window, which packWindow, applyShape and later updateLayout calls all use.
 * Set title, movable and active before that first call, because the window is built only once.
 */
package unnamed;

import java.awt.Shape;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A panel that makes and owns its own window: a titled frame when movable, else an undecorated
 * dialog when active, else a popup window.
 */
public class BasePanel extends JPanel {
  JFrame frame;
  JDialog dialog;
  JWindow popup;
  Window window;
  String title;
  Shape shape;
  boolean movable = true;
  boolean active;
  boolean closed;

  public void initWindow() {
    if (movable) {
      frame = new JFrame(title);
      frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.setContentPane(this);
      window = frame;
    } else if (active) {
      dialog = new JDialog((JFrame) null, title);
      dialog.setUndecorated(true);
      dialog.setContentPane(this);
      window = dialog;
    } else {
      popup = new JWindow();
      popup.setContentPane(this);
      window = popup;
    }
  }

  /**
   * Builds the window only when none exists yet, then sizes it to the panel's preferred size and
   * shows it.
   */
  public void updateLayout() {
    if (window == null)
      initWindow();
    packWindow();
    window.setVisible(true);
  }

  public void packWindow() {
    window.pack();
  }

  /**
   * Needs an existing window, so call it only after updateLayout or initWindow.
   */
  public void applyShape(Shape shape) {
    this.shape = shape;
    window.setShape(shape);
  }

  public void close() {
    // Set at once, before the queued task runs on the Swing thread.
    closed = true;
    SwingUtilities.invokeLater(new DisposeTask(this));
  }
}
