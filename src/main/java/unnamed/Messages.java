package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application-wide texts and shared objects.
 */
public final class Messages {
  public static String appName = "Remote Support";
  public static String sessionTitle = "Remote Support ";
  public static String userName;
  public static MessageCodec codec = new MessageCodec();
  public static ServerConnection connection;

  /**
   * One daemon worker runs the posted tasks in order.
   */
  private static ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
    Thread thread = new Thread(task, "worker");
    thread.setDaemon(true);
    return thread;
  });

  public static void post(Runnable task) {
    worker.execute(task);
  }

  /**
   * No translations ship, so every text stays as it is.
   */
  public static String translate(String text) {
    return text;
  }
}
