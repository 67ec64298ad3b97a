/*
 * Changes the owning SortedFileListModel's sort keys when a table header is clicked, using the
 * model column under the pointer. A plain click makes that column the only key; with Control held,
 * the other keys are kept.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

final class HeaderClickListener extends MouseAdapter {
  private SortedFileListModel owner;

  HeaderClickListener(SortedFileListModel owner) {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent mouseEvent) {
    TableColumnModel tableColumnModel;
    int viewColumn = (tableColumnModel = ((JTableHeader)mouseEvent.getSource()).getColumnModel()).getColumnIndexAtX(mouseEvent.getX());
    int column;
    // Clicks outside every column (index -1) and on a column with model index -1 are ignored.
    if (viewColumn != -1 && (column = tableColumnModel.getColumn(viewColumn).getModelIndex()) != -1) {
      // The direction is read before the keys are cleared, so the cycle continues from the
      // column's previous state.
      int direction = owner.getSortDirection(column);
      if (!mouseEvent.isControlDown()) {
        owner.sortKeys.clear();
        owner.refresh();
      }
      // Plain clicks cycle 0 to 1 to -1 to 0: from 0, (0+1+4)%3-1 = 1; from 1, 6%3-1 = -1; from
      // -1, 4%3-1 = 0. Shift runs the cycle backwards: from 0, (0-1+4)%3-1 = -1.
      owner.setSortKey(column, (direction + (mouseEvent.isShiftDown() ? -1 : 1) + 4) % 3 - 1);
    }
  }
}
