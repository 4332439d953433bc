package LorbeTo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GenerateErrorFile
{
	
	/**
	 * Write exception to file
	 * @param exception Exception to write to file
	 * @param errorFile File to write error message to. Must be writeable.
	 * @param prefix String The message to write before the exception message. Can be set to null
	 * @param bAppend If true, then bytes will be written to the end of the file rather than the beginning.
	 * @return Returns null if no error occured writing to the file, otherwise it returns the error that was caused when writing to the file.
	 */
	public static Exception writeExceptionToFile(Exception exception, File errorFile, String prefix, boolean bAppend)
	{
		// Parent directories are created first so createNewFile can succeed; an IOException here
		// is returned, not thrown.
		if(!errorFile.exists())
		{
			try
			{
				if(errorFile.getParentFile() != null && !errorFile.getParentFile().exists())
					errorFile.getParentFile().mkdirs();
				errorFile.createNewFile();
			}
			catch(IOException e)
			{
				return e;
			}
		}
		
		// With bAppend false the file is truncated, so only this report remains; the stream is
		// closed on every path.
		try(FileOutputStream out = new FileOutputStream(errorFile, bAppend))
		{
			if(prefix != null)
				out.write((prefix + "\n").getBytes());
			out.write(ExceptionMessage.toString(exception).getBytes());
			out.flush();
		}
		catch(FileNotFoundException e)
        {
			return e;
        }
		catch(IOException e)
		{
			return e;
		}
		
		// null means success, so callers test the return value instead of catching.
		return null;
	}
}
