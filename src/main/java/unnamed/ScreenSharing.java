package unnamed;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;

/**
 * Grabs the screen about once a second and sends it to the peer as a JPEG screen frame, until
 * stopped.
 */
final class ScreenSharing implements Runnable {
  private SessionChannel channel;
  private volatile boolean running = true;

  ScreenSharing(SessionChannel channel) {
    this.channel = channel;
    Thread thread = new Thread(this, "screen sharing");
    thread.setDaemon(true);
    thread.start();
  }

  public void run() {
    try {
      Robot robot = new Robot();
      Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
      while (running) {
        byte[] jpeg = ImageCodec.encodeJpeg(robot.createScreenCapture(screen), 0.5F);
        if (running)
          channel.send(SessionChannel.SCREEN, jpeg);
        Thread.sleep(1000);
      }
    } catch (Exception e) {
      ErrorLog.log(e);
    }
  }

  void stop() {
    running = false;
  }
}
