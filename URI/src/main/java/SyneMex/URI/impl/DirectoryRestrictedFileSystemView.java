package SyneMex.URI.impl;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * File system view of a file chooser that can't leave the given root folder (the programs folder,
 * where USB sticks show up as links).
 */
public class DirectoryRestrictedFileSystemView extends FileSystemView {
	private final File root;

	public DirectoryRestrictedFileSystemView(File root) {
		this.root = root.getAbsoluteFile();
	}

	@Override
	public File createNewFolder(File containingDir) throws IOException {
		File newFolder = createFileObject(containingDir, "NewFolder");
		if (!newFolder.mkdir()) {
			throw new IOException("Folder could not be created: " + newFolder.getPath());
		}
		return newFolder;
	}

	@Override
	public File[] getRoots() {
		return new File[] { root };
	}

	@Override
	public boolean isRoot(File f) {
		return root.equals(f.getAbsoluteFile());
	}

	@Override
	public File getHomeDirectory() {
		return root;
	}

	@Override
	public File getDefaultDirectory() {
		return root;
	}

	/**
	 * Returns null at the root and outside it, so the chooser can't go above the root.
	 */
	@Override
	public File getParentDirectory(File dir) {
		if (dir == null || isRoot(dir) || !dir.getAbsolutePath().startsWith(root.getPath() + File.separator)) {
			return null;
		}
		return super.getParentDirectory(dir);
	}
}
