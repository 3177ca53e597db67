/*
 * Maps image slot indexes of the release activity to files in an "interaction" cache directory and
 * copies picked images into them. Each index has two names built from the activity's serialNumber:
 * an image file ending in "O" and a temp file without it. The path, Uri and delete helpers all
 * rebuild these names on every call, so a change to serialNumber changes which files they point
 * at. The constructor makes sure the directory exists.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Context;
import android.net.Uri;

import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class ReleaseSubjectImageFileManager {

	final ReleaseSubjectActivity activity;

	private Context context;
	private String cacheDir;

	public ReleaseSubjectImageFileManager(final ReleaseSubjectActivity activity, final Context context) {
		this.activity = activity;
		this.context = context;
		// File names are appended to this path by plain string concatenation, so it must end with
		// a separator for the files to land inside the directory.
		this.cacheDir = getCacheDir();
		FileUtils.ensureDir(cacheDir);
	}

	private String getCacheDir() {
		return FileUtils.getCachePath(
				context,
				"interaction"
		);
	}

	/**
	 * Example: serialNumber "s1" with index 2 gives "s1_2O", while getTempFile gives "s1_2" for
	 * the same index.
	 */
	public File getImageFile(int index) {
		String imgName = activity.serialNumber
				+ "_"
				+ index
				+ "O";
		return new File(getCacheDir() + imgName);
	}

	/**
	 * Copies srcPath into the image file for index in 1 KB chunks. It returns true only when the
	 * whole copy finishes without an exception, and false when the source does not exist or any
	 * read or write throws.
	 */
	public boolean copyFile(String srcPath, int index) {
		File srcFile = new File(srcPath);
		FileInputStream fin = null;
		FileOutputStream fout = null;
		if (srcFile.exists()) {
			try {
				fin = new FileInputStream(srcFile);
				fout = new FileOutputStream(getImageFile(index));
				int len;
				byte[] buff = new byte[1024];
				while (-1 != (len = fin.read(buff)))
					fout.write(buff, 0, len);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed whether or not the copy succeeded; a failure while
				// closing is only printed.
				try {
					fin.close();
					fout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public File getTempFile(int index) {
		String imgName = activity.serialNumber
				+ "_"
				+ index;
		return new File(getCacheDir() + imgName);
	}

	public String getImagePath(int index) {
		return getImageFile(index).getAbsolutePath();
	}

	public String getTempPath(int index) {
		return getTempFile(index).getAbsolutePath();
	}

	/**
	 * Deletes only the "O" image file for the index; the temp file for the same index is kept.
	 */
	public void deleteImage(int index) {
		FileUtils.deleteFile(getImagePath(index));
	}

	public void deleteTemp(int index) {
		FileUtils.deleteFile(getTempPath(index));
	}

	public Uri getImageUri(int index) {
		return Uri.fromFile(getImageFile(index));
	}
}
