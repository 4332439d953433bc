/*
 * Writes an exception's text to a file, creating the file and missing parent directories first;
 * returns the exception that stopped it, or null on success.
 */
package LorbeTo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GenerateErrorFile {

	public static Exception writeExceptionToFile(Exception exc, File file, boolean append) {
	    if (!file.exists()) {
	        try {
	            if (file.getParentFile() != null && !file.getParentFile().exists())
	            	file.getParentFile().mkdirs();
	            file.createNewFile();
	        } catch (IOException e) {
	            return e;
	        }
	    }

	    // The append flag keeps earlier reports in an existing file instead of overwriting them.
	    try (FileOutputStream fos = new FileOutputStream(file, append)) {
	        fos.write(ExceptionMessage.toString(exc).getBytes());
	        fos.flush();
	    } catch (FileNotFoundException e) {
	        return e;
	    } catch (IOException e) {
	        return e;
	    }
	    return null;

    }
}
