/*
 * Browses the server's files through one ServerConnection. Each FileLister call goes through
 * request, which frames the operation code and path and returns the payload, or null on failure.
 * readNode decodes the node records, and withParent fetches the ancestors so that ".." rows and
 * parent skipping work as they do locally. download and upload move whole files in single
 * requests.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The server's file system, over the file service: request [4][op] path and data, reply
 * [4][op][status] payload, status 1 for success.
 */
public final class RemoteFileLister implements FileLister {
  private static final byte[] NO_DATA = new byte[0];
  private ServerConnection connection;

  public RemoteFileLister(ServerConnection connection) {
    this.connection = connection;
  }

  /**
   * Returns the reply's payload, or null when the server refused or could not be reached.
   */
  private ByteBuffer request(int operation, String path, byte[] data) {
    // Capacity is 3 bytes per path char for UTF-8, plus the marker, op and 2 length bytes, plus
    // the data. For "/tmp" with no data that is 12 + 4 = 16.
    ByteBuffer buffer = BufferPool.allocateHeaderBuffer(path.length() * 3 + 4 + data.length);
    buffer.put((byte) 4);
    buffer.put((byte) operation);
    BufferPool.putString(buffer, path);
    buffer.put(data);
    ByteBuffer reply = connection.exchange(buffer);
    // Byte 2 is the status. An unreachable server yields three zero bytes, so status 0 gives null.
    // On success the payload starts at offset 3.
    return reply.get(2) == 1 ? reply.position(3) : null;
  }

  /**
   * Field order must match the server: path, name, directory flag, size, then modified.
   */
  private static FileNode readNode(ByteBuffer buffer) {
    FileNode node = new FileNode();
    node.path = BufferPool.getString(buffer);
    node.name = BufferPool.getString(buffer);
    node.directory = buffer.get() != 0;
    node.size = buffer.getLong();
    node.modified = buffer.getLong();
    return node;
  }

  /**
   * Gives the node its parents up to the root, as local nodes have them.
   */
  private FileNode withParent(FileNode node) {
    // Each openDirectory calls withParent again, so every ancestor costs one request. For /a/b, /a
    // is fetched and then /, whose parent is null.
    String parentPath = new File(node.path).getParent();
    if (parentPath != null)
      node.parent = openDirectory(parentPath);
    return node;
  }

  public FileNode getHome() {
    ByteBuffer reply = request(1, "", NO_DATA);
    return reply == null ? null : withParent(readNode(reply));
  }

  public FileNode[] getRoots() {
    ByteBuffer reply = request(2, "", NO_DATA);
    // A failed request yields an empty array. Roots are not given parents.
    FileNode[] roots = new FileNode[reply == null ? 0 : reply.getInt()];
    for (int i = 0; i < roots.length; i++)
      roots[i] = readNode(reply);
    return roots;
  }

  public FileNode[] listChildren(FileNode node) {
    ByteBuffer reply = request(3, node.path, NO_DATA);
    if (reply == null)
      return null;
    // The parent goes in slot 0 as the same object, so identity checks against node.parent find
    // it.
    int first = node.parent != null ? 1 : 0;
    FileNode[] children = new FileNode[first + reply.getInt()];
    if (first == 1)
      children[0] = node.parent;
    for (int i = first; i < children.length; i++) {
      children[i] = readNode(reply);
      // The child's parent is set directly instead of being fetched again.
      children[i].parent = node;
    }
    return children;
  }

  public boolean makeDirectory(String path) {
    return request(5, path, NO_DATA) != null;
  }

  public boolean deleteRecursive(String path) {
    return request(6, path, NO_DATA) != null;
  }

  public FileNode openDirectory(String path) {
    ByteBuffer reply = request(4, path, NO_DATA);
    return reply == null ? null : withParent(readNode(reply));
  }

  boolean download(FileNode node, File target) {
    ByteBuffer reply = request(7, node.path, NO_DATA);
    try {
      if (reply != null)
        Files.write(target.toPath(), Arrays.copyOfRange(reply.array(), reply.position(), reply.limit()));
      return reply != null;
    } catch (IOException e) {
      ErrorLog.log(e);
      return false;
    }
  }

  boolean upload(File file, String directory) {
    try {
      // The file is read fully into memory and sent as a single request.
      return request(8, directory + DefaultFileLister.separator + file.getName(), Files.readAllBytes(file.toPath())) != null;
    } catch (IOException e) {
      ErrorLog.log(e);
      return false;
    }
  }
}
