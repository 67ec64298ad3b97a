/*
 * Splits the window into a local FileBrowserPanel and a remote one, each half of a 1-by-2 grid.
 * Uploads copy local files or dropped paths into the remote panel's current folder. Moves download
 * remote nodes into the local panel's current folder and delete each source only after a full
 * copy. Every batch ends with a refresh of the affected panels.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

/**
 * The file transfer window: the local files beside the server's.
 */
public final class FileTransferPanel extends BasePanel {
  FileBrowserPanel localPanel;
  FileBrowserPanel remotePanel;
  private FileLister localLister;
  private RemoteFileLister remoteLister;

  public FileTransferPanel(FileLister localLister, RemoteFileLister remoteLister) {
    this.localLister = localLister;
    this.remoteLister = remoteLister;
    title = Messages.appName + ": File Transfer";
    setLayout(new GridLayout(1, 2));
    setPreferredSize(new Dimension(900, 500));
    localPanel = new FileBrowserPanel(this, localLister, true);
    remotePanel = new FileBrowserPanel(this, remoteLister, false);
    add(localPanel);
    add(remotePanel);
  }

  /**
   * Copies local nodes into the remote folder.
   */
  void copyNodes(FileNode[] nodes) {
    for (FileNode node : nodes)
      upload(new File(node.path), remotePanel.current.path);
    // Refreshes once after the whole batch rather than once per file.
    remotePanel.refresh();
  }

  /**
   * Copies files dropped from the desktop into the remote folder.
   */
  void addPaths(String[] paths) {
    for (String path : paths)
      upload(new File(path), remotePanel.current.path);
    remotePanel.refresh();
  }

  /**
   * Moves remote nodes into the local folder: each source is deleted once it is copied.
   */
  void moveNodes(FileNode[] nodes) {
    for (FileNode node : nodes)
      if (download(node, new File(localPanel.current.path)))
        remoteLister.deleteRecursive(node.path);
    localPanel.refresh();
    remotePanel.refresh();
  }

  private void upload(File file, String directory) {
    if (file.isDirectory()) {
      // Creates the remote folder first, then recurses so each child lands inside it.
      String target = directory + DefaultFileLister.separator + file.getName();
      remoteLister.makeDirectory(target);
      for (File child : file.listFiles())
        upload(child, target);
    } else {
      // Files go up one request each, and the result is not checked here.
      remoteLister.upload(file, directory);
    }
  }

  private boolean download(FileNode node, File directory) {
    File target = new File(directory, node.name);
    if (!node.directory)
      return remoteLister.download(node, target);
    localLister.makeDirectory(target.getPath());
    FileNode[] children = remoteLister.listChildren(node);
    // Null means the server refused the listing, so the folder counts as not copied.
    if (children == null)
      return false;
    boolean copied = true;
    for (FileNode child : children)
      if (child != node.parent)
        copied &= download(child, target);
    return copied;
  }
}
