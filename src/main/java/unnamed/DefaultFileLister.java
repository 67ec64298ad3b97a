/*
 * Presents the local file system as FileNode objects through java.io.File: the home directory, the
 * filesystem roots, directory listings, directory creation and recursive deletion. Each node is
 * filled by FileNode.initFromFile, and listChildren then reads node.path and node.parent from
 * nodes made this way.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;

public final class DefaultFileLister implements FileLister {

	@Override
	public final FileNode getHome() {
		return openDirectory(System.getProperty("user.home"));
	}

	@Override
	public final FileNode[] getRoots() {
		File[] rootFiles;
		FileNode[] nodes = new FileNode[(rootFiles = File.listRoots()).length];
		int i = 0;
		for (File file : rootFiles) {
			nodes[i] = new FileNode();
			nodes[i].initFromFile(file);
			i++;
		}
		return nodes;
	}

	@Override
	public final FileNode[] listChildren(FileNode node) {
		FileNode[] children = new FileNode[0];
		if (node == null) {
			// Returns null for a null node and when listFiles fails, as for a path that is not a
			// readable directory. An empty directory gives an empty array, or just the parent
			// entry if one exists.
			return null;
		}
		try {
			File[] files;
			if ((files = new File(node.path).listFiles()) == null) {
				return null;
			}
			// The extra slot at index 0 holds the parent node, when there is one, ahead of the
			// entries.
			children = new FileNode[files.length + (node.parent != null ? 1 : 0)];
			int i = 0;
			if (node.parent != null) {
				children[0] = node.parent;
				i++;
			}
			for (File file : files) {
				children[i] = new FileNode();
				children[i].initFromFile(file);
				i++;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
		return children;
	}

	@Override
	public final boolean makeDirectory(String path) {
		try {
			// mkdir creates only the last path element and returns false if it already exists or
			// its parent is missing.
			return new File(path).mkdir();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final boolean deleteRecursive(String path) {
		try {
			File file;
			// Files and links are deleted directly and subdirectories recursively first, so the
			// directory is empty when it is deleted; a link's target is left alone.
			if ((file = new File(path)).isDirectory() && !Files.isSymbolicLink(file.toPath())) {
				for (File file1 : file.listFiles()) {
					if (file1.isFile()) {
						file1.delete();
					} else {
						deleteRecursive(file1.getAbsolutePath());
					}
				}
			}
			file.delete();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public final FileNode openDirectory(String path) {
		FileNode node = null;
		try {
			File file;
			if ((file = new File(path)).exists() && file.isDirectory()) {
				node = new FileNode();
				node.initFromFile(file);
			}
		} catch (Exception e) {
		}
		return node;
	}

	public static String separator = File.separator;
}
