/*
 * Exercises DefaultFileLister on the real file system inside a temporary folder: home and roots,
 * making a directory, listing and opening it, and recursive deletion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultFileListerTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void listsMakesAndDeletesLocalFiles() throws Exception {
    DefaultFileLister lister = new DefaultFileLister();
    assertEquals(new File(System.getProperty("user.home")).getAbsolutePath(), lister.getHome().path);
    assertEquals(File.listRoots()[0].getPath(), lister.getRoots()[0].path);
    String tree = tmp.getRoot() + File.separator + "tree";
    assertTrue(lister.makeDirectory(tree));
    assertTrue(new File(tree, "deeper").mkdir());
    assertTrue(new File(tree, "deeper/f.txt").createNewFile());
    assertTrue(new File(tree, "g.txt").createNewFile());
    FileNode node = lister.openDirectory(tree);
    FileNode[] children = lister.listChildren(node);
    assertEquals(3, children.length);
    // The listing has three rows for two real entries because children[0] is the parent row, the
    // same node the opened directory reports as its parent.
    assertSame(node.parent, children[0]);
    // Opening a plain file gives null rather than a node.
    assertNull(lister.openDirectory(tree + File.separator + "g.txt"));
    File outside = tmp.newFolder("outside");
    assertTrue(new File(outside, "keep.txt").createNewFile());
    // A symbolic link to a folder outside the tree: deleting the tree must remove the link without
    // following it, so keep.txt survives.
    Files.createSymbolicLink(new File(tree, "deeper/link").toPath(), outside.toPath());
    assertTrue(lister.deleteRecursive(tree));
    assertFalse(new File(tree).exists());
    assertTrue(new File(outside, "keep.txt").exists());
  }
}
