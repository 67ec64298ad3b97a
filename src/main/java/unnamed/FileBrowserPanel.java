/*
 * Shows one directory from a FileLister in a table. A FileListModel holds the rows, and
 * SortedFileListModel wraps it as the table's model and maps view rows back to nodes.
 * Double-clicking a directory row or picking a root calls open, which updates current and the
 * titled border, then reloads the model. The host FileTransferPanel and FileDropHandler use
 * current and getSelectedEntries to copy or move nodes between the two sides.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * One side of the file transfer window: a sortable listing of one directory of its lister.
 */
public final class FileBrowserPanel extends JPanel {
  boolean localMode;
  FileTransferPanel host;
  FileNode current;
  private FileLister lister;
  private FileListModel model = new FileListModel();
  SortedFileListModel sorter;
  JTable table = new JTable();

  public FileBrowserPanel(FileTransferPanel host, FileLister lister, boolean localMode) {
    super(new BorderLayout());
    this.host = host;
    this.lister = lister;
    this.localMode = localMode;
    // Table rows are indices into the sorter, so map them through sorter.getEntry and never
    // straight into model.
    sorter = new SortedFileListModel(model, table.getTableHeader());
    table.setModel(sorter);
    table.getColumnModel().getColumn(0).setCellRenderer(new FileCellRenderer(sorter, model));
    table.setFillsViewportHeight(true);
    table.setDragEnabled(true);
    table.setTransferHandler(new FileDropHandler(this));
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        int row = table.rowAtPoint(event.getPoint());
        // rowAtPoint gives -1 below the last row, so those clicks are skipped. Only double-clicks
        // on directories open anything.
        if (event.getClickCount() == 2 && row >= 0 && sorter.getEntry(row).directory)
          open(sorter.getEntry(row));
      }
    });
    FileNode[] roots = lister.getRoots();
    JComboBox<String> rootsBox = new JComboBox<String>();
    for (FileNode root : roots)
      rootsBox.addItem(root.path);
    // The combo indices match roots because items were added in the same array order.
    rootsBox.addActionListener(event -> open(roots[rootsBox.getSelectedIndex()]));
    add(rootsBox, BorderLayout.NORTH);
    add(new JScrollPane(table), BorderLayout.CENTER);
    // The home can be null, for example when the remote lister fails. In that case open does
    // nothing and current stays null.
    open(lister.getHome());
  }

  void open(FileNode directory) {
    if (directory == null)
      return;
    current = directory;
    setBorder(BorderFactory.createTitledBorder((localMode ? "Local: " : "Remote: ") + directory.path));
    // A null listing shows as an empty table, because setDirectory substitutes an empty array.
    model.setDirectory(directory, lister.listChildren(directory));
  }

  void refresh() {
    open(current);
  }

  /**
   * The selected nodes, leaving out the parent's ".." row.
   */
  FileNode[] getSelectedEntries() {
    List<FileNode> entries = new ArrayList<FileNode>();
    for (int row : table.getSelectedRows())
      if (sorter.getEntry(row) != current.parent)
        entries.add(sorter.getEntry(row));
    return entries.toArray(new FileNode[0]);
  }
}
