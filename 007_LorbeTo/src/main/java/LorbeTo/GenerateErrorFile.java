package LorbeTo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class for writing exception messages to an error file. 
 */
public class GenerateErrorFile {
	
	/**
	 * method that writes an exception's message to a given file
	 * 
	 * @param e the exception to write
	 * @param errorFile the file we want to write to
	 * @param intro an optional introduction to be placed before our exception
	 * @param bAppend boolean that tells us if we should append instead of overwrite
	 *                if the file already exists
	 * @return the exception if we encountered an error. null otherwise.
	 */
	public static Exception writeExceptionToFile(Exception e, File errorFile,
			String intro, boolean bAppend) {
		
		if (!errorFile.exists()) {
			try {
				// A bare file name has no parent, so no directories are needed.
				if (errorFile.getParentFile() != null && !errorFile.getParentFile().exists()) 
					errorFile.getParentFile().mkdirs();
				errorFile.createNewFile();
			} catch (IOException e1) {
				// Failures are returned, not thrown, so callers must check for a non-null result.
				return e1;
			}
		}
		
		// open an outStream to the file
		FileOutputStream out = null;
		try {
			// When bAppend is false, an existing file is truncated.
			out = new FileOutputStream(errorFile,bAppend);
			if (intro != null)
				out.write((intro + "\n").getBytes());
			out.write(ExceptionMessage.toString(e).getBytes());
			out.flush();
			out.close();
		} catch (FileNotFoundException e1) {
			return e1;
		} catch (IOException e1) {
			return e1;
		} finally {
			if (out != null) {
				try {
					// Also runs when a write throws, so the stream still gets closed; closing an
					// already closed stream has no effect.
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}
}
