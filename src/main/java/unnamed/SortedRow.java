/*
 * Wraps one model row index so Arrays.sort can order rows. compareTo walks the owner's sort keys
 * in priority order and returns the first nonzero result, or 0 when all keys tie.
 */
package unnamed;

import java.util.Iterator;

final class SortedRow implements Comparable {
  int row;
  private SortedFileListModel owner;

  public SortedRow(SortedFileListModel owner, int row) {
    this.owner = owner;
    this.row = row;
  }

  public final int compareTo(Object obj) {
    SortedRow other = (SortedRow)obj;
    int row1 = this.row;
    int row2 = other.row;
    Iterator iter = owner.sortKeys.iterator();
    SortKey sortKey;
    while (iter.hasNext()) {
      int column = (sortKey = (SortKey)iter.next()).column;
      
      // For a FileListModel, each row's FileNode (column -1) is first compared with the column's
      // comparator; a nonzero result decides, keeping its sign for direction -1 and negating it
      // otherwise.
      if ( owner.model instanceof FileListModel) {
          FileNode node1 = (FileNode)owner.model.getValueAt(row1,-1);
        FileNode node2 = (FileNode)owner.model.getValueAt(row2,-1);
          
          int value;
        if ((value = owner.getColumnComparator(column).compare(node1, node2)) != 0) {
          return  (sortKey.direction == -1 ? value :  -value);
          
        }
      }
    
      Object o1 = owner.model.getValueAt(row1, column);
      Object o2 = owner.model.getValueAt(row2, column);
      // Strings are lowercased, so "B" and "b" tie here.
      if (o1 instanceof String)
        o1 = ((String)o1).toLowerCase();
      if (o2 instanceof String)
        o2 = ((String)o2).toLowerCase();
      int result;
      // A null value sorts before a non-null one before the direction is applied.
      if (o1 == null && o2 == null)
        result = 0;
      else if (o1 == null)
        result =  -1;
      else if (o2 == null)
        result = 1;
      else
        result = owner.getColumnComparator(column).compare(o1, o2);
      // Direction -1 negates the result, so for "b" against "a", direction 1 puts "a" first and
      // direction -1 puts "b" first.
      if (result != 0)
        return  (sortKey.direction == -1 ?  -result : result);
    }
    return  0;
  }
}
