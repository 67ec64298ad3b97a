package unnamed;

/**
 * A file system to browse: the local one or the server's.
 */
public interface FileLister {
  FileNode getHome();

  FileNode[] getRoots();

  /**
   * The directory's entries, with its parent in slot 0 when it has one.
   */
  FileNode[] listChildren(FileNode node);

  boolean makeDirectory(String path);

  boolean deleteRecursive(String path);

  FileNode openDirectory(String path);
}
