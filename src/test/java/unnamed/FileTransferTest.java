/*
 * Drives a FileTransferPanel on the Swing event thread, with the local side listing a temporary
 * home folder and the remote side served by a StubServer over a second temporary folder. Helpers
 * read the sorted names, send synthetic mouse clicks and call the tables' transfer handlers
 * directly, so drags between the sides and drops from the desktop are tested without a real drag
 * gesture. Tests cover navigation, header sorting, copying local to remote, moving remote to
 * local, and refused drops.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StubServer;

public class FileTransferTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Saved because open points user.home at the temporary home folder; close restores it so later
   * tests see the real value.
   */
  private final String userHome = System.getProperty("user.home");
  private StubServer stub;
  private File home, folder;
  private FileBrowserPanel local, remote;

  @Before
  public void open() throws Exception {
    home = tree("home", "a.txt=local", "dir/d.txt=d");
    folder = tree("folder", "b.txt=bbbbb", "C.txt=c", "sub/s.txt=s");
    // Set before the panel is built, which is why the local side starts in the temporary home
    // checked below.
    System.setProperty("user.home", home.getPath());
    stub = TestSupport.startStub(folder);
    SwingUtilities.invokeAndWait(() -> {
      FileTransferPanel panel = new FileTransferPanel(new DefaultFileLister(), new RemoteFileLister(Messages.connection));
      local = panel.localPanel;
      remote = panel.remotePanel;
    });
  }

  @After
  public void close() throws Exception {
    System.setProperty("user.home", userHome);
    stub.close();
  }

  private File tree(String name, String... files) throws Exception {
    File root = tmp.newFolder(name);
    for (String file : files) {
      // Each spec is path=contents, split at '='; for example "dir/d.txt=d" creates dir and a
      // one-byte file d.txt, with missing parents made first.
      File target = new File(root, file.split("=")[0]);
      target.getParentFile().mkdirs();
      Files.writeString(target.toPath(), file.split("=")[1]);
    }
    return root;
  }

  /**
   * Runs the task on the event thread, waits for it and returns its result; an exception from the
   * task is captured by the FutureTask and rethrown by get() wrapped in an ExecutionException.
   */
  private static <T> T on(Callable<T> task) throws Exception {
    FutureTask<T> result = new FutureTask<>(task);
    SwingUtilities.invokeAndWait(result);
    return result.get();
  }

  private static List<String> names(FileBrowserPanel side) throws Exception {
    // Reads column 0 of every view row through the sorter, so the list comes out in displayed
    // order.
    return on(() -> IntStream.range(0, side.sorter.getRowCount()).mapToObj(row -> (String) side.sorter.getValueAt(row, 0)).toList());
  }

  private static void click(Component target, int x, int y, int count, int modifiers) throws Exception {
    // Dispatches one MOUSE_CLICKED with the given click count and modifier mask straight to the
    // component, with no press or release before it.
    on(() -> { target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, count, false, 1)); return null; });
  }

  private void clickHeader(int column, int modifiers) throws Exception {
    // Clicks 2 pixels in from the left and top of the column's header cell.
    click(remote.table.getTableHeader(), remote.table.getTableHeader().getHeaderRect(column).x + 2, 2, 1, modifiers);
  }

  private static FileDropHandler handler(FileBrowserPanel side) {
    return (FileDropHandler) side.table.getTransferHandler();
  }

  /** Drags the named entries of one side and drops them on the other. */
  private boolean drag(FileBrowserPanel from, FileBrowserPanel to, String... entries) throws Exception {
    // Names are read first so each entry's row position comes from the current view order.
    List<String> shown = names(from);
    return on(() -> {
      for (String entry : entries)
        from.table.addRowSelectionInterval(shown.indexOf(entry), shown.indexOf(entry));
      // Builds the transferable with the source's handler and hands it to the target handler's
      // importData, as a completed drop would.
      return handler(to).importData(to.table, handler(from).createTransferable(from.table));
    });
  }

  /** A drop from the desktop onto the remote side. */
  private boolean drop(DataFlavor flavor, Object data) throws Exception {
    // The Transferable offers just the one flavor and returns the data unchanged whatever flavor
    // is asked for.
    return on(() -> handler(remote).importData(remote.table, new Transferable() {
      public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { flavor }; }
      public boolean isDataFlavorSupported(DataFlavor other) { return flavor.equals(other); }
      public Object getTransferData(DataFlavor other) { return data; }
    }));
  }

  @Test
  public void showsBothSidesWithParentRowAndOpensFolders() throws Exception {
    assertEquals(home.getPath(), local.current.path);
    List<String> shown = names(remote);
    // Sorting the names ignores the initial order; a non-root folder also lists the parent row
    // "..".
    assertEquals(asList("..", "C.txt", "b.txt", "sub"), shown.stream().sorted().toList());
    int sub = shown.indexOf("sub");
    // Column 1 holds the size: 5 for the five bytes of b.txt and null for the folder.
    assertEquals(asList(5L, null), on(() -> asList(remote.sorter.getValueAt(shown.indexOf("b.txt"), 1), remote.sorter.getValueAt(sub, 1))));
    // A double click at y equal to rowHeight times the row index of sub opens that folder.
    click(remote.table, 5, remote.table.getRowHeight() * sub, 2, 0);
    assertEquals(asList("..", "s.txt"), names(remote));
    // Double-clicking row 0, the parent row, goes back up to the served folder.
    click(remote.table, 5, 2, 2, 0);
    assertEquals(folder.getPath(), remote.current.path);
    // Selecting index 0 of the panel's combo box jumps to the first file-system root, where no
    // parent row is listed.
    on(() -> { TestSupport.find(remote, JComboBox.class, null).setSelectedIndex(0); return null; });
    assertEquals(File.listRoots()[0].getPath(), remote.current.path);
    assertFalse(names(remote).contains(".."));
  }

  @Test
  public void headerClicksSortDirectoriesFirstAndCycle() throws Exception {
    // A plain click sorts ascending with ".." and folders first, and b.txt before C.txt so case is
    // ignored.
    clickHeader(0, 0);
    assertEquals(asList("..", "sub", "b.txt", "C.txt"), names(remote));
    assertNotNull(on(() -> remote.sorter.getSortIcon(0, 12)));
    // A second plain click reverses the whole order, parent row included.
    clickHeader(0, 0);
    assertEquals(asList("C.txt", "b.txt", "sub", ".."), names(remote));
    // A third plain click removes the key, so the column shows no icon.
    clickHeader(0, 0);
    assertNull(on(() -> remote.sorter.getSortIcon(0, 12)));
    // From the unsorted state a shift-click gives the descending order at once.
    clickHeader(0, InputEvent.SHIFT_DOWN_MASK);
    assertEquals(asList("C.txt", "b.txt", "sub", ".."), names(remote));
    clickHeader(1, 0);
    // The expected order follows column 1's sizes, C.txt (1 byte) before b.txt (5 bytes), while
    // the non-null icon shows column 0 also holds a key.
    clickHeader(0, InputEvent.CTRL_DOWN_MASK);
    assertEquals(asList("..", "sub", "C.txt", "b.txt"), names(remote));
    assertNotNull(on(() -> remote.sorter.getSortIcon(0, 12)));
  }

  @Test
  public void localFilesAndFoldersDroppedOnRemoteAreCopied() throws Exception {
    // A copy: the entries appear remotely while home/dir/d.txt still exists locally.
    assertTrue(drag(local, remote, "a.txt", "dir"));
    assertEquals("d", Files.readString(new File(folder, "dir/d.txt").toPath()));
    assertTrue(new File(home, "dir/d.txt").exists());
    assertTrue(names(remote).containsAll(asList("a.txt", "dir")));
  }

  @Test
  public void remoteFilesAndFoldersDroppedOnLocalAreMoved() throws Exception {
    File outside = tree("outside", "keep.txt=k");
    // A link inside the moved folder that points outside it: the move must leave the link target's
    // contents in place.
    Files.createSymbolicLink(new File(folder, "sub/link").toPath(), outside.toPath());
    assertTrue(drag(remote, local, "b.txt", "sub"));
    assertTrue(new File(outside, "keep.txt").exists());
    assertEquals("bbbbb", Files.readString(new File(home, "b.txt").toPath()));
    assertEquals("s", Files.readString(new File(home, "sub/s.txt").toPath()));
    assertTrue(names(local).containsAll(asList("b.txt", "sub")));
    // Moved entries leave the remote listing, so only the parent row and C.txt remain.
    assertEquals(asList("..", "C.txt"), names(remote));
  }

  @Test
  public void desktopFileListsAndUriListsDroppedOnRemoteAreCopied() throws Exception {
    File files = tree("desktop", "y/z.txt=z", "u.txt=u");
    // javaFileListFlavor carries a List of File; the folder y is copied with its contents.
    assertTrue(drop(DataFlavor.javaFileListFlavor, asList(new File(files, "y"))));
    // A text/uri-list string holds one file URI per line, each ending in CRLF.
    assertTrue(drop(new DataFlavor("text/uri-list; class=java.lang.String"), new File(files, "u.txt").toURI() + "\r\n"));
    assertEquals("z", Files.readString(new File(folder, "y/z.txt").toPath()));
    assertTrue(names(remote).containsAll(asList("y", "u.txt")));
  }

  @Test
  public void dropsOnTheSameSideAndDesktopDropsOnLocalAreRefused() throws Exception {
    // The two flavors a drop from the desktop offers.
    DataFlavor[] desktop = { DataFlavor.javaFileListFlavor, new DataFlavor("text/uri-list; class=java.lang.String") };
    on(() -> {
      FileDropHandler handler = handler(local);
      // Importing the local table's own export back into it is refused, and so is either desktop
      // flavor on the local side.
      assertFalse(handler.canImport(local.table, handler.createTransferable(local.table).getTransferDataFlavors()));
      assertFalse(handler.canImport(local.table, desktop));
      return null;
    });
  }
}
