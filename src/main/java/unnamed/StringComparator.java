/*
 * Orders any two objects by comparing their toString results as strings.
 */
package unnamed;

import java.util.Comparator;

final class StringComparator implements Comparator {
  public final int compare(Object obj1, Object obj2) {
    return obj1.toString().compareTo(obj2.toString());
  }
}
