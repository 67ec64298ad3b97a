/*
 * Opens a RemoteSessionPanel for alice connected to a StubServer on localhost and checks it
 * through the lines the server prints and the window's state: chat both ways, starting and
 * stopping screen sharing, the peer's bye, exit confirmation, collapsing at the right screen edge,
 * hiding chat and voice panels, dragging the window, and Main's start-up. UI work runs on the
 * event thread, and effects that arrive later are polled with TestSupport.waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.IntConsumer;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.StubServer;

public class RemoteSessionTest {
  private StubServer stub;
  private RemoteSessionPanel panel;

  @Before
  public void open() throws Exception {
    // The share test reads screen.jpg from the working directory, the folder handed to the server
    // here.
    stub = TestSupport.startStub(new File("."));
    ConnectionRegistry session = new ConnectionRegistry("localhost", stub.getPort(), "alice");
    SwingUtilities.invokeAndWait(() -> panel = new RemoteSessionPanel(session));
  }

  @After
  public void close() throws Exception {
    // The panel is closed on the event thread before the server is shut down.
    SwingUtilities.invokeAndWait(panel::close);
    stub.close();
  }

  private long screens() {
    // Counts the frames the server has logged as received from alice.
    return stub.printed.stream().filter(line -> line.startsWith("screen from alice")).count();
  }

  @Test
  public void chatGoesBothWays() throws Exception {
    assertEquals("Remote Support Session with:support", panel.dialog.getTitle());
    SwingUtilities.invokeAndWait(() -> {
      panel.chatPanel.inputField.setText("hello");
      // postActionEvent fires the field's action as pressing Enter would.
      panel.chatPanel.inputField.postActionEvent();
    });
    TestSupport.waitFor(() -> stub.printed.contains("chat from alice: hello"));
    stub.say("hi alice");
    // The transcript must show both lines in order, prefixed Me: and Remote:.
    TestSupport.waitFor(() -> panel.chatPanel.transcript.getText().equals("Me: hello\nRemote: hi alice\n"));
  }

  @Test
  public void shareButtonStartsAndStopsFrames() throws Exception {
    SwingUtilities.invokeAndWait(panel.shareButton::doClick);
    TestSupport.waitFor(() -> screens() > 0);
    // The saved frame must be as wide as the local screen.
    assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, ImageIO.read(new File("screen.jpg")).getWidth());
    SwingUtilities.invokeAndWait(panel.shareButton::doClick);
    // Waits 300 ms for any frame in flight, then expects no new frame during the next 1.5 s.
    Thread.sleep(300);
    long frames = screens();
    Thread.sleep(1500);
    assertEquals(frames, screens());
  }

  @Test
  public void peerByeStopsSharingAndTheShareButtonStillStops() throws Exception {
    SwingUtilities.invokeAndWait(panel.shareButton::doClick);
    TestSupport.waitFor(() -> screens() > 0);
    // The peer's /bye must end the thread named "screen sharing"; a later press must still leave
    // the button deselected.
    stub.say("/bye");
    TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
      .noneMatch(thread -> thread.getName().equals("screen sharing")));
    SwingUtilities.invokeAndWait(panel.shareButton::doClick);
    assertFalse(panel.shareButton.isSelected());
  }

  @Test
  public void exitAsksAndClosesOnYes() throws Exception {
    // invokeLater because the confirmation dialog blocks the event thread until answered;
    // answering No must keep the panel showing.
    SwingUtilities.invokeLater(() -> RemoteSessionPanel.exitButtonPressed(panel, null));
    assertEquals("Do you really want to close this session.", TestSupport.answer("No"));
    // An empty invokeAndWait lets the events queued by the answer run before isShowing is checked.
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> assertTrue(panel.isShowing()));
    SwingUtilities.invokeLater(() -> RemoteSessionPanel.exitButtonPressed(panel, null));
    TestSupport.answer("Yes");
    // On Yes the panel sends bye with reason 0 and then hides.
    TestSupport.waitFor(() -> stub.printed.contains("bye from alice (reason 0)"));
    TestSupport.waitFor(() -> !panel.isShowing());
  }

  @Test
  public void arrowCollapsesAndExpandsAtTheRightEdge() throws Exception {
    int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    // One click at (5, 5) on the arrow label toggles between collapsed and expanded.
    Runnable click = () -> panel.arrowLabel.dispatchEvent(
      new MouseEvent(panel.arrowLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
    SwingUtilities.invokeAndWait(click);
    // Collapsed, the window sits 48 pixels in from the right edge and its shape shrinks to 32×64.
    assertEquals(screenWidth - 48, panel.window.getX());
    assertEquals(new Rectangle(0, 0, 32, 64), panel.window.getShape().getBounds());
    SwingUtilities.invokeAndWait(click);
    // Expanded again, the window's right edge meets the screen's and its shape is expandedShape.
    assertEquals(screenWidth - panel.window.getWidth(), panel.window.getX());
    assertEquals(panel.expandedShape.getBounds(), panel.window.getShape().getBounds());
  }

  @Test
  public void chatButtonHidesAndShowsTheChat() throws Exception {
    int height = panel.window.getHeight();
    SwingUtilities.invokeAndWait(panel.chatButton::doClick);
    assertFalse(panel.chatPanel.isVisible());
    // Hiding the chat shrinks the window by chatHeight; showing it restores the old height.
    assertEquals(height - panel.chatHeight, panel.window.getHeight());
    assertTrue(panel.chatHeight > 100);
    SwingUtilities.invokeAndWait(panel.chatButton::doClick);
    assertTrue(panel.chatPanel.isVisible());
    assertEquals(height, panel.window.getHeight());
  }

  @Test
  public void voipButtonHidesAndShowsTheVoicePanel() throws Exception {
    SwingUtilities.invokeAndWait(panel.voipButton::doClick);
    assertFalse(panel.voipPanel.isVisible());
    SwingUtilities.invokeAndWait(panel.voipButton::doClick);
    assertTrue(panel.voipPanel.isVisible());
  }

  @Test
  public void moveLabelDragsTheWindowAndOnlyUpOrDownWhenCollapsed() throws Exception {
    // the move label is where the pointer lands at the window's top left
    Component moveLabel = SwingUtilities.getDeepestComponentAt(panel, 16, 14);
    IntConsumer dragTo400AndY = y -> {
      moveLabel.dispatchEvent(new MouseEvent(moveLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 6, 1, false));
      // The drag uses screen coordinates (400, y); with the press at (5, 6) the window moves to
      // (395, y − 6), e.g. (395, 294) for y = 300.
      moveLabel.dispatchEvent(new MouseEvent(moveLabel, MouseEvent.MOUSE_DRAGGED, 0, 0, 0, 0, 400, y, 0, false, 0));
    };
    SwingUtilities.invokeAndWait(() -> dragTo400AndY.accept(300));
    assertEquals(new Point(395, 294), panel.window.getLocation());
    SwingUtilities.invokeAndWait(() -> panel.arrowLabel.dispatchEvent(
      new MouseEvent(panel.arrowLabel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    // Collapsed, only y follows the drag: x stays at screen width minus 48 and y is 500 − 6 = 494.
    SwingUtilities.invokeAndWait(() -> dragTo400AndY.accept(500));
    assertEquals(new Point(Toolkit.getDefaultToolkit().getScreenSize().width - 48, 494), panel.window.getLocation());
  }

  @Test
  public void mainConnectsAndOpensTheSessionWindow() throws Exception {
    // server.port points Main at this test's server and is cleared afterwards so other tests are
    // unaffected.
    System.setProperty("server.port", String.valueOf(stub.getPort()));
    try {
      Main.main(new String[] { "bob" });
    } finally {
      System.clearProperty("server.port");
    }
    assertTrue(stub.printed.contains("hello from bob"));
    // Finds the window Main opened by scanning every window and skipping this test's own panel,
    // then closes it.
    for (Window window : Window.getWindows()) {
      RemoteSessionPanel started = TestSupport.find(window, RemoteSessionPanel.class, null);
      if (window.isShowing() && started != null && started != panel) {
        assertEquals("Remote Support Session with:support", started.dialog.getTitle());
        SwingUtilities.invokeAndWait(started::close);
        return;
      }
    }
    fail("no session window");
  }
}
