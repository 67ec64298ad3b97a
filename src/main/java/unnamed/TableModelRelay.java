package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Drops the sorter's caches on any change of the wrapped model and passes the change on.
 */
final class TableModelRelay implements TableModelListener {
  private SortedFileListModel owner;

  TableModelRelay(SortedFileListModel owner) {
    this.owner = owner;
  }

  public final void tableChanged(TableModelEvent event) {
    owner.reset();
    if (event.getFirstRow() == TableModelEvent.HEADER_ROW)
      owner.fireTableStructureChanged();
    else
      owner.fireTableDataChanged();
  }
}
