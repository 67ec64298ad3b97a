/*
 * Wraps a TableModel and shows its rows sorted by an ordered list of column sort keys.
 * HeaderClickListener changes the keys through setSortKey, which calls refresh to drop the cached
 * order and repaint the header. SortHeaderRenderer reads the keys back to draw arrows.
 * getSortedRows builds the row order lazily by sorting SortedRow wrappers, and every cell access
 * maps a view row to a model row through that array. TableModelRelay is registered as the wrapped
 * model's listener.
 */
package unnamed;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public final class SortedFileListModel extends AbstractTableModel {
  protected TableModel model;
  /**
   * Sentinel that findSortKey returns for an unsorted column; callers compare it by identity.
   */
  private static SortKey noSortKey = new SortKey(-1, 0);
  private static Comparator objectComparator = new ReflectiveComparator();
  private static Comparator stringComparator = new StringComparator();
  /**
   * Cached sorted order; null means it must be rebuilt on next use.
   */
  private SortedRow[] sortedRows;
  /**
   * Cached inverse of sortedRows, cleared together with it.
   */
  int[] modelToView;
  private JTableHeader tableHeader;
  private MouseListener headerMouseListener;
  private TableModelListener modelListener;
  /**
   * Keyed by column class and checked first by getColumnComparator.
   */
  private Map columnComparators = new HashMap();
  /**
   * List order is priority: the first key is the primary sort and later keys break ties.
   */
  List sortKeys = new ArrayList();

  public SortedFileListModel() {
    this.headerMouseListener = new HeaderClickListener(this);
    this.modelListener = new TableModelRelay(this);
  }

  public SortedFileListModel(TableModel model, JTableHeader tableHeader) {
    this();
    if (this.tableHeader != null) {
      this.tableHeader.removeMouseListener(this.headerMouseListener);
      TableCellRenderer tableCellRenderer;
      if ((tableCellRenderer = this.tableHeader.getDefaultRenderer()) instanceof SortHeaderRenderer)
        this.tableHeader.setDefaultRenderer(((SortHeaderRenderer)tableCellRenderer).delegate);
    }
    this.tableHeader = tableHeader;
    if (this.tableHeader != null) {
      this.tableHeader.addMouseListener(this.headerMouseListener);
      // The header's current renderer is wrapped and kept as the delegate.
      this.tableHeader.setDefaultRenderer(new SortHeaderRenderer(this, this.tableHeader.getDefaultRenderer()));
    }
    if (this.model != null)
      this.model.removeTableModelListener(this.modelListener);
    this.model = model;
    if (this.model != null)
      this.model.addTableModelListener(this.modelListener);
    // Drops any cached order before telling listeners the structure changed.
    reset();
    fireTableStructureChanged();
  }

  final void reset() {
    this.sortedRows = null;
    this.modelToView = null;
  }

  public final boolean hasSortKeys() {
    return  this.sortKeys.size() != 0;
  }

  private SortKey findSortKey(int column) {
    for (int i = 0; i < this.sortKeys.size(); ++i) {
      SortKey key;
      if ((key = (SortKey)this.sortKeys.get(i)).column == column)
        return  key;
    }

    return  noSortKey;
  }

  public final int getSortDirection(int column) {
    return  findSortKey(column).direction;
  }

  /**
   * Needed after every key change; otherwise getSortedRows keeps returning the old order.
   */
  final void refresh() {
    reset();
    fireTableDataChanged();
    if (this.tableHeader != null)
      this.tableHeader.repaint();
  }

  public final void setSortKey(int column, int direction) {
    SortKey sortKey;
    // Removing and re-adding moves a changed key to the end, so with keys [A, B], setSortKey(A,
    // -1) gives [B, A] and A becomes the last tie-breaker. Direction 0 only removes the key.
    if ((sortKey = findSortKey(column)) != noSortKey)
      this.sortKeys.remove(sortKey);
    if (direction != 0)
      this.sortKeys.add(new SortKey(column, direction));
    refresh();
  }

  protected final Icon getSortIcon(int column, int size) {
    SortKey sortKey;
    if ((sortKey = findSortKey(column)) == noSortKey)
      return  null;
    // Direction -1 draws the descending arrow. The key's position in sortKeys becomes the depth, so
    // later keys get smaller arrows.
    return  new SortArrowIcon(sortKey.direction == -1, size, this.sortKeys.indexOf(sortKey));
  }

  protected final Comparator getColumnComparator(int column) {
    // Lookup order: a comparator registered for the exact column class, then ReflectiveComparator
    // for Comparable classes, then StringComparator on toString. A String column therefore uses
    // ReflectiveComparator.
    Class clazz = this.model.getColumnClass(column);
    Comparator comparator;
    if ((comparator = (Comparator)this.columnComparators.get(clazz)) != null)
      return  comparator;
    if (Comparable.class.isAssignableFrom(clazz))
      return  objectComparator;
    return  stringComparator;
  }

  final SortedRow[] getSortedRows() {
    if (this.sortedRows == null) {
      // The row count is captured when the cache is built.
      int rowCount = this.model.getRowCount();
      this.sortedRows = new SortedRow[rowCount];
      for (int row = 0; row < rowCount; ++row)
        this.sortedRows[row] = new SortedRow(this, row);
      // With no keys, rows stay in model order; Arrays.sort on objects is stable, so rows that
      // compare equal also keep model order.
      if (hasSortKeys())
        Arrays.sort(this.sortedRows);
    }
    return  this.sortedRows;
  }

  public final int getModelRow(int viewRow) {
    return  getSortedRows()[viewRow].row;
  }

  /**
   * The node shown on the view row.
   */
  public final FileNode getEntry(int viewRow) {
    // Column index -1 is passed to the wrapped model, as SortedRow also does to fetch a row's
    // FileNode.
    return  (FileNode)this.model.getValueAt(getModelRow(viewRow), -1);
  }

  public final int getRowCount() {
    // Counts come from the wrapped model directly, or 0 when there is none.
    if (this.model == null)
      return  0;
    return  this.model.getRowCount();
  }

  public final int getColumnCount() {
    if (this.model == null)
      return  0;
    return  this.model.getColumnCount();
  }

  public final String getColumnName(int column) {
    return  this.model.getColumnName(column);
  }

  public final Class getColumnClass(int column) {
    return  this.model.getColumnClass(column);
  }

  public final boolean isCellEditable(int row, int column) {
    // Only the row index is translated; column indexes pass through unchanged.
    return  this.model.isCellEditable(getModelRow(row), column);
  }

  public final Object getValueAt(int row, int column) {
    return  this.model.getValueAt(getModelRow(row), column);
  }

  public final void setValueAt(Object value, int row, int column) {
    this.model.setValueAt(value, getModelRow(row), column);
  }

  // Maps each model row index to its position in the sorted view.
  final int[] getModelToView() {
    if (this.modelToView == null) {
      int n = getSortedRows().length;
      this.modelToView = new int[n];
      // For a sorted order of model rows [2, 0, 1], this fills modelToView as [1, 2, 0].
      for (int i = 0; i < n; ++i)
        this.modelToView[getModelRow(i)] = i;
    }
    return  this.modelToView;
  }
}
