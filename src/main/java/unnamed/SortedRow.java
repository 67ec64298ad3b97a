package unnamed;

import java.util.Iterator;

final class SortedRow implements Comparable {
  int row;
  private SortedFileListModel owner;

  public SortedRow(SortedFileListModel owner, int row) {
    this.owner = owner;
    this.row = row;
  }

  /**
   * Tries the keys in priority order. The first non-zero result decides, and 0 means the rows tie
   * on every key.
   */
  public final int compareTo(Object obj) {
    SortedRow row = (SortedRow)obj;
    SortedRow r = this;
    int row1 = r.row;
    int row2 = row.row;
    Iterator iter = r.owner.sortKeys.iterator();
    SortKey sortKey;
    while (iter.hasNext()) {
      int i2 = (sortKey = (SortKey)iter.next()).column;
      
      // For a FileListModel, whole FileNode values (column -1) are compared first with this
      // column's comparator.
      if ( r.owner.model instanceof FileListModel) {
          FileNode node1 = (FileNode)((FileListModel)r.owner.model).getValueAt(row1,-1);
        FileNode node2 = (FileNode)((FileListModel)r.owner.model).getValueAt(row2,-1);
          
          int value;
        if ((value = r.owner.getColumnComparator(i2).compare(node1, node2)) != 0) {
          // In this branch, direction -1 keeps the comparator's sign.
          return  (sortKey.direction == -1 ? value :  -value);
          
        }
      }
    
      Object o1 = r.owner.model.getValueAt(row1, i2);
      Object o2 = r.owner.model.getValueAt(row2, i2);
      // Strings are lowercased so the order ignores case.
      if (o1 instanceof String)
        o1 = ((String)o1).toLowerCase();
      if (o2 instanceof String)
        o2 = ((String)o2).toLowerCase();
      int i5;
      // A null value sorts before a non-null one, before direction is applied.
      if (o1 == null && o2 == null)
        i5 = 0;
      else if (o1 == null)
        i5 =  -1;
      else if (o2 == null)
        i5 = 1;
      else
        i5 = r.owner.getColumnComparator(i2).compare(o1, o2);
      if (i5 != 0)
        return  (sortKey.direction == -1 ?  -i5 : i5);
    }
    return  0;
  }
}
