/*
 * Checks that a RowListModel built from the head of a chain lists its nodes by following next, and
 * that each comparator puts a null first, then orders by the number field from high to low and
 * breaks ties by the text field from A to Z.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RowListModelTest {
  @Test
  public void serverEntriesInChainOrderSortBySizeDownThenNameNullsFirst() {
    // The chain is d, c, b, a; b and a tie on size 5, so their names "a" and "b" put b ahead of a.
    ServerEntry a = entry("b", 5, null), b = entry("a", 5, a), c = entry("z", 9, b), d = entry("c", 1, c);
    RowListModel model = new RowListModel(d);
    assertEquals(Arrays.asList(d, c, b, a), model.elements);
    model.elements.add(2, null);
    Collections.sort(model.elements, EntryComparator.getInstance());
    assertEquals(Arrays.asList(null, c, b, a, d), model.elements);
  }

  @Test
  public void formsInChainOrderSortByRankDownThenKeyNullsFirst() {
    RegistrationForm a = new RegistrationForm(), b = new RegistrationForm(), c = new RegistrationForm();
    a.key = "x"; a.rank = 1;
    b.key = "k"; b.rank = 7; b.next = a;
    c.key = "y"; c.rank = 1; c.next = b;
    RowListModel model = new RowListModel(c);
    assertEquals(Arrays.asList(c, b, a), model.elements);
    model.elements.add(null);
    Collections.sort(model.elements, NodeComparator.getInstance());
    // The ranks are 7, 1, 1, so b leads, and a comes before c because key "x" sorts before "y".
    assertEquals(Arrays.asList(null, b, a, c), model.elements);
  }

  private static ServerEntry entry(String name, int size, ServerEntry next) {
    ServerEntry entry = new ServerEntry();
    entry.name = name;
    entry.size = size;
    entry.next = next;
    return entry;
  }
}
