/*
 * Builds a plain-text report of an exception: its toString and message, its stack trace, its
 * direct cause with trace, and then each suppressed throwable with trace, with the sections
 * separated by blank lines.
 */
package LorbeTo;

public class ExceptionMessage
{
	public static String toString(Exception e)
	{
		String errorMessage = "";
		
		errorMessage += "error toString: " + e.toString() + "\n";
		errorMessage += "error message: " + e.getMessage() + "\n";
		
		errorMessage += "\nStack trace: " + "\n";
		for(StackTraceElement el : e.getStackTrace())
			errorMessage += el.toString() + "\n";
		errorMessage += "\n";
		
		// Only one level of cause is printed, so a cause's own cause is not followed.
		Throwable cause = e.getCause();
		if(cause != null)
		{
			errorMessage += "Caused by: " + cause.toString() + "\n";
			for(StackTraceElement el : cause.getStackTrace())
				errorMessage += el.toString() + "\n";
		}
		errorMessage += "\n";
		
		Throwable[] suppressed = e.getSuppressed();
		if(suppressed != null && suppressed.length > 0)
		{
			errorMessage += "Suppressed errors:\n";
			int i = 0;
			for(Throwable err : suppressed)
			{
				// Suppressed errors are numbered from 0, in the order getSuppressed returns them.
				errorMessage += "Suppressed error " + (i++) + ": " + err.toString() + "\n";
				for(StackTraceElement el : err.getStackTrace())
					errorMessage += el.toString() + "\n";

				errorMessage += "\n";
			}
		}
		errorMessage += "\n";
		
		return errorMessage;
	}
}
