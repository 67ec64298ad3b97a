package unnamed;

import java.io.File;
import java.nio.file.Files;

public final class DefaultFileLister implements FileLister {

	@Override
	public final FileNode getHome() {
		// Null when the home path is not an existing directory.
		return openDirectory(System.getProperty("user.home"));
	}

	@Override
	public final FileNode[] getRoots() {
		File[] rootFiles;
		FileNode[] nodes = new FileNode[(rootFiles = File.listRoots()).length];
		int i = 0;
		File[] files1 = rootFiles;
		int length = rootFiles.length;
		for (int i1 = 0; i1 < length; i1++) {
			File file = files1[i1];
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
			return null;
		}
		try {
			FileNode node1 = node;
			File[] files;
			// listFiles gives null for a non-directory or unreadable path; the caller then gets
			// null, not an empty array.
			if ((files = new File(node.path).listFiles()) == null) {
				return null;
			}
			int length = files.length;
			FileNode node2 = node;
			// A node with a parent gets that parent itself in slot 0, so the array is one longer
			// than the listing.
			children = new FileNode[length + (node.parent != null ? 1 : 0)];
			int i = 0;
			FileNode node3 = node;
			if (node.parent != null) {
				FileNode node4 = node;
				children[0] = node.parent;
				i++;
			}
			File[] files1 = files;
			int length1 = files.length;
			for (int i1 = 0; i1 < length1; i1++) {
				File file = files1[i1];
				children[i] = new FileNode();
				children[i].initFromFile(file);
				i++;
			}
		} catch (Exception e) {
			Exception error = e;
			ErrorLog.log(e);
		}
		// If an entry fails after allocation, the array comes back with its unfilled slots still
		// null.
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
				File[] files = file.listFiles();
				File[] files1 = files;
				File[] files2 = files;
				int length = files.length;
				for (int i = 0; i < length; i++) {
					File file1;
					if ((file1 = files2[i]).isFile()) {
						file1.delete();
					} else {
						deleteRecursive(file1.getAbsolutePath());
					}
				}
			}
			file.delete();
			// Only an exception gives false; a delete call that returns false still ends in true.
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
