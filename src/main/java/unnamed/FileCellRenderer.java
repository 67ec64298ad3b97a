/*
 * Table cell renderer for a file list: string cells show their text with an icon fetched for the
 * entry at the same row of the sorted model, and any other value is drawn by the default renderer
 * with no icon.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class FileCellRenderer extends DefaultTableCellRenderer {
  private SortedFileListModel model;
  private FileListModel iconProvider;

  public FileCellRenderer( final SortedFileListModel model, final FileListModel iconProvider ) {
    this.model = model;
    this.iconProvider = iconProvider;
  }

  @Override
  public final java.awt.Component getTableCellRendererComponent( final JTable table,
                                                                 final Object value,
                                                                 final boolean selected,
                                                                 final boolean focus,
                                                                 final int row,
                                                                 final int column ) {
    Component result = null;
    if( !( value instanceof String ) ) {
      // The renderer is one reused component, so the icon is cleared here; otherwise a previous
      // string cell's icon would remain on this cell.
      setIcon( null );
      result = super.getTableCellRendererComponent( table, value, selected, focus, row, column );
    } else {
      super.getTableCellRendererComponent( table, value, selected, focus, row, column );
      setIconTextGap( 1 );
      // The view row index goes straight to model.getEntry with no conversion.
      setIcon( iconProvider.getIcon( model.getEntry( row ) ) );
      setText( ( String )value );
      result = this;
    }
    return result;
  }
}
