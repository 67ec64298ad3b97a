/*
 * List model over a java.util.List. Its constructors start with an empty LinkedList, use a given
 * list, or copy a chain of RegistrationForm or ServerEntry nodes by following next until null.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public final class RowListModel extends AbstractListModel {
  public List elements;

  public RowListModel() {
    this.elements = new LinkedList();
  }

  public RowListModel(RegistrationForm first) {
    this();
    // The chain order is kept, and a null first node leaves the list empty.
    for (RegistrationForm form = first; form != null; form = form.next)
      this.elements.add(form);
  }

  public RowListModel(ServerEntry first) {
    this();
    for (ServerEntry entry = first; entry != null; entry = entry.next)
      this.elements.add(entry);
  }

  public RowListModel(List list) {
    // The given list is used as-is, so later changes to it show through without list events.
    this.elements = list;
  }


  public final Object getElementAt(int index) {
    return  this.elements.get(index);
  }

  public final int getSize() {
    return  this.elements.size();
  }
}
