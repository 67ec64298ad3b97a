package unnamed;

import java.io.File;

/**
 * A file or directory, local or remote, with its parent directory (null for a root).
 */
public final class FileNode implements Comparable<FileNode> {
  String path;
  String name;
  boolean directory;
  long size;
  long modified;
  FileNode parent;

  void initFromFile(File file) {
    path = file.getAbsolutePath();
    // A root has no name of its own, so it shows its path.
    name = file.getName().length() > 0 ? file.getName() : path;
    directory = file.isDirectory();
    size = file.length();
    modified = file.lastModified();
    File parentFile = file.getAbsoluteFile().getParentFile();
    if (parentFile != null) {
      parent = new FileNode();
      parent.initFromFile(parentFile);
    }
  }

  /**
   * Orders by kind only: positive for a directory against a file, negative the other way round.
   */
  public int compareTo(FileNode node) {
    return Boolean.compare(directory, node.directory);
  }
}
