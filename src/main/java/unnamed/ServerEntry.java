package unnamed;

/**
 * A server in a chain of entries.
 */
public final class ServerEntry {
  public String name;
  public int size;
  public ServerEntry next;
}
