/*
 * Writes an input stream to a file under the external-storage root. saveFile first creates the
 * directory path, then copies the stream in 4 KB chunks, and returns the file, or null after a
 * failed write.
 */
package nei.neiquan.hippo.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownLoadFileUtils {

	private String SDPATH;

	private int FILESIZE = 4 * 1024;

	public String getSDPAHT() {
		return SDPATH;
	}

	public DownLoadFileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public File createFile(String FileName) {
		File file = new File(SDPATH + FileName);
		if (!file.exists()) {
			// mkdirs makes the whole name a directory, including any missing parents.
			file.mkdirs();
		}
		return file;
	}

	public boolean isFileExist(String FileName) {
		File file = new File(SDPATH + FileName);
		return file.exists();
	}

	public File saveFile(String path, String fileName, InputStream input) {
		createFile(path);
		// Path and name are joined directly, so path needs a trailing slash, as in "docs/" plus
		// "a.pdf".
		File file = new File(SDPATH + path + fileName);
		OutputStream output = null;
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[FILESIZE];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The partly written file is removed, so callers get null rather than truncated data.
			file.delete();
			file = null;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
