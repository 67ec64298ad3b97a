/*
 * Table model over one directory's listing. The parent node, when present, shows as "..".
 * Directories show no size.
 */
package unnamed;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

/**
 * The entries of one directory: Name, Size and Modified. Column -1 gives the node itself.
 */
public final class FileListModel extends AbstractTableModel {
  private static final String[] columnNames = { "Name", "Size", "Modified" };
  /**
   * Lets JTable pick number and date renderers for Size and Modified.
   */
  private static final Class[] columnClasses = { String.class, Long.class, Date.class };
  FileNode directory;
  private FileNode[] nodes = new FileNode[0];

  void setDirectory(FileNode directory, FileNode[] nodes) {
    this.directory = directory;
    this.nodes = nodes != null ? nodes : new FileNode[0];
    fireTableDataChanged();
  }

  public int getRowCount() {
    return nodes.length;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public Class getColumnClass(int column) {
    return columnClasses[column];
  }

  public Object getValueAt(int row, int column) {
    FileNode node = nodes[row];
    switch (column) {
      // Not a visible column. Callers pass -1 to get the FileNode itself.
      case -1:
        return node;
      case 0:
        // Identity check against the directory's own parent object, the one listers place in slot
        // 0.
        return node == directory.parent ? ".." : node.name;
      case 1:
        return node.directory ? null : Long.valueOf(node.size);
      default:
        // Covers column 2, Modified, in epoch milliseconds.
        return new Date(node.modified);
    }
  }

  Icon getIcon(FileNode node) {
    return UIManager.getIcon(node.directory ? "FileView.directoryIcon" : "FileView.fileIcon");
  }
}
