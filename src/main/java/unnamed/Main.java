/*
 * Takes the user name from the first argument and builds the shared ServerConnection. It then
 * opens the session and stops with an error dialog if that fails. On success it builds the session
 * panel on the Swing thread and, where the system tray exists, adds a tray icon.
 */
package unnamed;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Starts the program: java unnamed.Main USER, with the server at the system properties
 * server.host (default localhost) and server.port (default 5500).
 */
public final class Main {
  public static void main(String[] args) throws Exception {
    // A first argument is required.
    Messages.userName = args[0];
    String host = System.getProperty("server.host", "localhost");
    int port = Integer.getInteger("server.port", 5500);
    Messages.connection = new ServerConnection(host, port);
    ConnectionRegistry session;
    try {
      session = new ConnectionRegistry(host, port, Messages.userName);
    } catch (IOException e) {
      Dialogs.showError(null, "Failed to connect to " + host + ":" + port);
      // showError waits until the dialog is closed, so the user sees it before the exit.
      System.exit(1);
      return;
    }
    // Builds the panel on the Swing thread and waits, so the tray icon appears only afterwards.
    SwingUtilities.invokeAndWait(() -> new RemoteSessionPanel(session));
    if (SystemTray.isSupported()) {
      TrayIcon trayIcon = new TrayIcon(new ImageIcon(Main.class.getResource("/res/images/logo_32.png")).getImage(), Messages.appName);
      trayIcon.setImageAutoSize(true);
      trayIcon.addMouseListener(new ClickAdapter());
      SystemTray.getSystemTray().add(trayIcon);
    }
  }
}
