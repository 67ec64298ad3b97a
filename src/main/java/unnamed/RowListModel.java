package unnamed;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public final class RowListModel extends AbstractListModel {
  public List elements;

  public RowListModel() {
    this.elements = new LinkedList();
  }

  public RowListModel(RegistrationForm rn) {
    this();
    // Follows the next chain in order until it reaches null. A null start gives an empty model.
    for (RegistrationForm rn2 = rn; rn2 != null; rn2 = rn2.next)
      this.elements.add(rn2);
  }

  /**
   * Same walk over the ServerEntry chain.
   */
  public RowListModel(ServerEntry se) {
    this();
    for (ServerEntry se2 = se; se2 != null; se2 = se2.next)
      this.elements.add(se2);
  }

  /**
   * Uses the given list as is. This class fires no change events for edits made to it.
   */
  public RowListModel(List list) {
    this.elements = list;
  }


  public final Object getElementAt(int index) {
    return  this.elements.get(index);
  }

  public final int getSize() {
    return  this.elements.size();
  }
}
