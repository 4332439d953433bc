package SyneMex.URI.Logger;

import LorbeTo.ThrowErrorMessage;

import SyneMex.URI.impl.URI_License;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;

/** simple file logger for iSeeUi */
public class URILogger {
	/** instance of the log file (iSeeUiLog_history.txt) */
	private static File logFile = null;
	/**the content to write to file. Content is appended to this string and written to file later on the event queue, i.e. using invokeLater */
	private static String toWrite = "";
	/** flag set while a write of toWrite is pending on the event queue*/
	private static boolean bInvokingToWrite = false;
	
	/** the constructor of the iSeeUi logger.*/
	public URILogger(String iSeeUiVersion, String polyScopeVersion, String robotSN) throws IOException{
		//get the instace of the root folder of the iSeeUi
		String iSeeUiFolderDir = URI_License.getISeeUiFolderPath();
		// The file lives in the iSeeUi root folder. Every instance points the shared static
		// logFile at the same path.
		logFile = new File(iSeeUiFolderDir + "/" + "iSeeUiLog_history.txt");
		if(!logFile.exists())
			logFile.createNewFile();
		else
			addToLog("\n\n", false);
		/** time used for identification of the start of the logger*/
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		//now add the starting time of the logger plus additional starting data
		addToLogNL("*****\t" + timestamp + "\t*****", false);
		String startupText = "iSee Ui Software " + iSeeUiVersion + " URSoftware " + polyScopeVersion+ " s/n: " + robotSN; 
		addToLogNL(startupText +"", true);
	}
	
	/** add a new line to logger.*/
	public static void addToLogNL(String text,boolean bAddTimeStamp){
		addToLog(text + "\n",bAddTimeStamp);
	}
	/** add data to logger.*/
	public static synchronized void addToLog(String text,boolean bAddTimeStamp){
		// The timestamp goes before the text, so a line logged with bAddTimeStamp reads
		// "<time>\t<text>".
		if(bAddTimeStamp){
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			toWrite += timestamp + "\t";
		}
		toWrite += text;
		// Only one write is queued at a time. Later calls only append to toWrite, and the pending
		// Runnable writes everything collected so far.
		if(!bInvokingToWrite){
			bInvokingToWrite = true;
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					String contentToWrite = "";
					synchronized (URILogger.class) {
						contentToWrite = toWrite;
						toWrite = "";
						// The flag is cleared before the file write, so text logged during the
						// write queues a new Runnable.
						bInvokingToWrite = false;
					}
					writeToFile(contentToWrite);
				}
			});
		}
	}
	
	/** write a single string to file. This will be called on the event queue with invokeLater command. */
	private static void writeToFile(String contentToWrite) {
		try {
			// Before the constructor has run there is no file, and the drained text is dropped.
			if(logFile==null) return;
			// Integer division gives whole MiB, so rotation starts at 11 MiB: 11534336 / 1048576 =
			// 11 > 10, while 10.9 MiB gives 10 and appends.
			long fileMBytes = Files.size(logFile.toPath())/1048576;
			if(fileMBytes>10){
				File backFile = getBackupLogFile();
				try{
					Files.copy(logFile.toPath(), backFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}catch(IOException e1){
					//this is not a critical problem, the back up is just not created.
				}
				// The log is truncated and restarts with this content, even when the backup copy
				// failed.
				try (FileOutputStream out = new FileOutputStream(logFile,false)) {
					out.write(contentToWrite.getBytes());
				}
			}else{
				try (FileOutputStream out = new FileOutputStream(logFile,true)) {
					out.write(contentToWrite.getBytes());
				}
			}
		} catch (IOException e) {
			// logFile is non-null here because the null case returned above.
			ThrowErrorMessage.showMessage(null, e, null, "", "iSeeUi logger", logFile.getParentFile().toPath(),new Dimension(900, 500));
		}
	}

	/** get the iSeeUiLog_history.txt file */
	public static File getLogFile(){
		return logFile;
	}
	
	/** if the log file is bigger than 10 megabytes we create a copy of the log file in a different name.
	 * The copy file will have the same name but with the ".txt" extension replaced by ".bak".
	 * This method returns the back up file. The actual file might not exist yet. */
	public static File getBackupLogFile(){
		if(logFile==null) return null;
		// The name must contain ".txt", otherwise substring gets -1 and throws. Example:
		// "iSeeUiLog_history.txt" becomes "iSeeUiLog_history.bak".
		return new File(logFile.getParent() + "/" + logFile.getName().substring(0, logFile.getName().indexOf(".txt")) + ".bak");
	}
}
