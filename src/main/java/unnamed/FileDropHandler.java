/*
 * Swing transfer handler that lets a FileBrowserPanel export its selected entries by drag and
 * accept drops onto it. Starting a drag through createTransferable records the originating panel
 * in a static field, so canImport can refuse internal nodes dropped back onto that same panel. A
 * drop arrives as a Java file list, a text/uri-list string with one URI per line, or an array of
 * internal FileNode objects. Files and URIs become absolute path strings passed to host.addPaths,
 * while nodes are moved when the target is in local mode and copied otherwise.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

final class FileDropHandler extends TransferHandler {
  private static FileBrowserPanel dragSource;
  private FileBrowserPanel fileTransfer;
  private DataFlavor uriFlavor;

  public FileDropHandler( final FileBrowserPanel fileTransfer ) {
    try {
      this.fileTransfer = fileTransfer;
      uriFlavor = new DataFlavor( "text/uri-list; class=java.lang.String" );
    } catch( final Exception e ) {
      ErrorLog.log( e );
    }
  }

  @Override
  public final int getSourceActions( final JComponent c ) {
    return COPY_OR_MOVE;
  }

  @Override
  public final Transferable createTransferable( final JComponent c ) {
    // Stored in a static field shared by every handler, so whichever panel receives the drop can
    // tell whether the drag began on itself.
    dragSource = fileTransfer;
    return new FileTransferable( fileTransfer.getSelectedEntries() );
  }

  @Override
  public final boolean canImport( final JComponent c, final DataFlavor[] flavors ) {
    for( DataFlavor flavor : flavors ) {
      // The first recognised flavor decides the answer: internal nodes are refused only when
      // dropped onto the panel the drag started from, and external file or URI lists are refused
      // in local mode.
      if( FileTransferable.fileFlavor.equals( flavor ) ) {
        return fileTransfer != dragSource;
      }
      if( !fileTransfer.localMode && ( uriFlavor.equals( flavor )
                                       || DataFlavor.javaFileListFlavor.equals( flavor ) ) )
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean importData( final JComponent c, final Transferable t ) {
    if( !canImport( c, t.getTransferDataFlavors() ) ) {
      return false;
    }
    try {
      List<File> list = null;
      // A Java file list is preferred over a URI list, which is preferred over internal nodes.
      if( t.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) ) {
        list = ( List<File> )t.getTransferData( DataFlavor.javaFileListFlavor );
      } else if( t.isDataFlavorSupported( uriFlavor ) ) {
        String data = ( String )t.getTransferData( uriFlavor );
        list = new LinkedList<File>();
        // Lines are split on CR or LF, so both line endings work; a line that is not a valid file
        // URI is skipped.
        final StringTokenizer st = new StringTokenizer( data, "\r\n" );
        while( st.hasMoreTokens() ) {
          try {
            list.add( new File( new URI( st.nextToken() ) ) );
          } catch( final Exception e ) {
            // ignore
          }
        }
      } else if( t.isDataFlavorSupported( FileTransferable.fileFlavor ) ) {
        final FileNode[] data = ( FileNode[] )t.getTransferData( FileTransferable.fileFlavor );
        if( fileTransfer.localMode ) {
          fileTransfer.host.moveNodes( data );
        } else {
          fileTransfer.host.copyNodes( data );
        }
        return true;
      }
      if( list != null ) {
        String[] paths = new String[ list.size() ];
        int index = 0;
        for( File file : list ) {
          paths[ index++ ] = file.getAbsolutePath();
        }
        fileTransfer.host.addPaths( paths );
      }
      return true;
    } catch( final Exception e ) {
      ErrorLog.log( e );
      return false;
    }
  }
}
