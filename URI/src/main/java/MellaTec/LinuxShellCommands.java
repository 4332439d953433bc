/*
 * Runs Linux command-line tools through Runtime.exec to make directories, copy and delete files,
 * flush writes and find USB mount points. Every call goes through one of two runners: one waits
 * and returns the exit status, the other collects standard output lines and throws on error-stream
 * text. The boolean helpers treat exit status 0 as success and turn exceptions into false.
 */
package MellaTec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LinuxShellCommands {

	public static int executeSystemCommand(String[] cmdArray) throws Exception {
        int exitVal = -1;
		try {
			// Blocks until the command ends; the initial -1 is never returned because any failure
			// is rethrown.
			Process process = Runtime.getRuntime().exec(cmdArray , null); 
			exitVal = process.waitFor();
        }catch(Exception e) {
            throw e;
        }
        return exitVal;
    }
	
	public static ArrayList<String> executeSystemCommandOut(String[] cmdArray) throws Exception {
		ArrayList<String> result = new ArrayList<String>();
		String s = null;
		// The exit status is not read, so success here depends only on whether stderr printed
		// anything.
		Process proc = Runtime.getRuntime().exec(cmdArray , null);
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		BufferedReader stdError = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
		while ((s = stdInput.readLine()) != null) {
			result.add(s);
		}
		// Only the first stderr line becomes the exception message, and stdout lines already read
		// are discarded.
		if ((s = stdError.readLine()) != null) {
			throw new Exception(s);
		}
		return result;
	}
	
	public static ArrayList<String> findUSBMountPoint(String rootPath) throws Exception {
		
		ArrayList<String> usbMount = new ArrayList<String>();

		// Lists the symbolic links directly inside rootPath, and each one is then checked with the
		// file command.
		String[] cmdArray = new String[] {"find", rootPath + "/", "-maxdepth", "1", "-type", "l"};
		ArrayList<String> filenames = executeSystemCommandOut(cmdArray);
		for (String filename : filenames) {
			if (isUSBMountPoint(filename)) {
				usbMount.add(filename);
			}
		}
		return usbMount;
	}
	
	public static boolean isUSBMountPoint(String filePath) throws Exception {
		boolean bIsUSB = false;
		
		String[] cmdArray = new String[] {"file", filePath};
		ArrayList<String> fileinfo = executeSystemCommandOut(cmdArray);
		if (fileinfo.size() > 0) {
			// a symbolic link pointing into /media/ is taken as a USB mount point
			String info = fileinfo.get(0);
			// Both phrases must appear after position 0, so "/mnt/usb: symbolic link to
			// /media/disk" passes.
			if (info.indexOf("symbolic link to") > 0 && info.indexOf("/media/") > 0) {
				bIsUSB = true;
			}
		}
		return bIsUSB;
	}
	
	public static void syncDisk() throws Exception {
		String[] cmdArray = new String[] {"sync"};
		executeSystemCommand(cmdArray);
	}
	
	public static boolean makeDir(String dir) {
		boolean bSuccess = false;
		
		// With -p, missing parents are created and an existing directory still exits 0.
		String[] cmdArray = new String[] {"mkdir", "-p", dir};

		try {
			bSuccess = (executeSystemCommand(cmdArray) == 0);
		} catch (Exception e) {
			bSuccess = false;
		}
		
		return bSuccess;
	}

	public static boolean copyFile(String sourcePath, String destPath) {
		boolean bSuccess = false;
		
		String[] cmdArray = new String[] {"cp", sourcePath, destPath};

		try {
			bSuccess = (executeSystemCommand(cmdArray) == 0);
		} catch (Exception e) {
			bSuccess = false;
		}
		
		return bSuccess;
	}
	
	public static boolean deleteFile(String path) {
		boolean bSuccess = false;
		
		String[] cmdArray = new String[] {"rm", path};

		try {
			bSuccess = (executeSystemCommand(cmdArray) == 0);
			// If sync throws, the method returns false even when rm succeeded.
			syncDisk();
		} catch (Exception e) {
			bSuccess = false;
		}
		
		return bSuccess;
	}
}
