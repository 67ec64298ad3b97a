/*
 * Table header renderer that lets the header's original renderer build each cell. When that cell
 * is a JLabel, it adds the owner's sort arrow, sized to the label's font, with the text placed
 * left of the icon. Columns with no sort key get a null icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class SortHeaderRenderer implements TableCellRenderer {
  /**
   * Kept package-visible so SortedFileListModel can put the original renderer back.
   */
  TableCellRenderer delegate;
  private SortedFileListModel owner;

  public SortHeaderRenderer(SortedFileListModel owner, TableCellRenderer delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  public final Component getTableCellRendererComponent(JTable jTable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
    Component rendererComponent;
    if ((rendererComponent = this.delegate.getTableCellRendererComponent(jTable, obj, isSelected, hasFocus, row, column)) instanceof JLabel) {
      JLabel label;
      (label = (JLabel)rendererComponent).setHorizontalTextPosition(SwingConstants.LEFT);
      // Sort keys hold model column indexes, so the view column is converted first.
      int modelColumn = jTable.convertColumnIndexToModel(column);
      label.setIcon(this.owner.getSortIcon(modelColumn, label.getFont().getSize()));
    }
    return  rendererComponent;
  }
}
