/*
 * Orders RegistrationForm objects by descending rank, breaking ties by key, through one shared
 * instance from getInstance.
 */
package unnamed;

import java.util.Comparator;

public final class NodeComparator implements Comparator {
  private static NodeComparator instance = new NodeComparator();

  public static NodeComparator getInstance() {
    return instance;
  }

  public final int compare(Object obj1, Object obj2) {
    RegistrationForm node1 = (RegistrationForm)obj1;
    RegistrationForm node2 = (RegistrationForm)obj2;

    // A null form sorts first: both null gives 0, only node1 null gives -1, and only node2 null
    // falls through to 1.
    if (node1 == null && node2 == null)
      return 0;
    else if (node2 != null) {
        if (node1 == null) {
          return -1;
        } else if (node1.rank > node2.rank) {
            return -1;
        } else if (node1.rank == node2.rank) {
            return node1.key.compareTo(node2.key);
        }
    }
    return 1;
  }
}
