/*
 * Orders ServerEntry objects by descending size, breaking ties by name, through one shared
 * instance from getInstance.
 */
package unnamed;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
  private static EntryComparator instance = new EntryComparator();

  public static EntryComparator getInstance() {
    return instance;
  }

  public final int compare(Object obj1, Object obj2) {
    ServerEntry entry1 = (ServerEntry)obj1;
    ServerEntry entry2 = (ServerEntry)obj2;

    // A null entry sorts first: both null gives 0, only entry1 null gives -1, and only entry2 null
    // falls through to 1.
    if (entry1 == null && entry2 == null)
      return 0;
    else if (entry2 != null) {
        if (entry1 == null) {
          return -1;
        } else if (entry1.size > entry2.size) {
            return -1;
        } else if (entry1.size == entry2.size) {
            return entry1.name.compareTo(entry2.name);
        }
    }
    return 1;
  }
}
