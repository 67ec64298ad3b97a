/*
 * Carries dragged FileNode arrays between the two file panels under one JVM-local object flavor.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Nodes dragged from one file panel to the other, within this program.
 */
final class FileTransferable implements Transferable {
  static DataFlavor fileFlavor;
  private FileNode[] nodes;

  static {
    try {
      // A JVM-local flavor hands over the array object itself, so drags only work inside this
      // process.
      fileFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + FileNode[].class.getName() + "\"");
    } catch (ClassNotFoundException e) {
      ErrorLog.log(e);
    }
  }

  FileTransferable(FileNode[] nodes) {
    this.nodes = nodes;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { fileFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return fileFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    return nodes;
  }
}
