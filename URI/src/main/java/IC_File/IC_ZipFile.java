/*
 * Reads or writes one zip archive on disk through an output stream and an input stream held as
 * fields and opened on demand. startWriting must run before zipFile and stopWriting afterwards,
 * since zipFile writes entries into the open output stream. Directories are added by recursing
 * into their children with slash-joined entry names. printContent lists an archive's entries
 * independently of any instance.
 */
package IC_File;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class IC_ZipFile{
	
	private File file;
	
	private ZipOutputStream out = null;
	private ZipInputStream in = null;
	
	public IC_ZipFile(File zipFile){
		this.file = zipFile;
	}
	
	public void startWriting() throws FileNotFoundException{
		out = new ZipOutputStream(new FileOutputStream(file));
	}
	
	public void stopWriting() throws IOException{
		if(out != null){
			// Closing finishes the archive; before this the file is not a complete zip.
			out.close();
		}
	}
	
	public ZipOutputStream getOutputStream(){
		return out;
	}
	
	public void startReading() throws FileNotFoundException{
		in = new ZipInputStream(new FileInputStream(file));
	}
	
	public void stopReading() throws IOException{
		if(in != null){
			in.closeEntry();
			in.close();
		}
	}
	
	public ZipInputStream getInputStream(){
		return in;
	}
	
	public ZipEntry readNextEntry() throws IOException{
		// Returns null once no entries remain; startReading must have run first.
		return in.getNextEntry();
	}
	
	/**
	 * zip a file using its name as entry 
	 */
	public void zipFile(File file) throws Exception{
		zipFile(file.getName(), file);
	}
	
	public void zipFile(String entryName, File file) throws Exception{
		if(file.isDirectory()){
			zipDirectory(entryName, file);
			return;
		}
		// out is null until startWriting runs, so this line fails without it.
		out.putNextEntry(new ZipEntry(entryName));
		
		try (FileInputStream fis = new FileInputStream(file)) {
			byte[] bytes = new byte[1024];
			int length;
			while ((length = fis.read(bytes))>0){
				out.write(bytes, 0, length);
			}
		}
		out.closeEntry();
	}
	
	private void zipDirectory(String parentFolder, File folder) throws Exception{
		for(File file : folder.listFiles()){
			// For example, entryName "docs" and child "a.txt" give entry "docs/a.txt"; subfolders
			// recurse the same way, so nested paths build up.
			zipFile(parentFolder + "/" + file.getName(), file);
		}
	}
	
	public static void printContent(File zipFile){
		ZipEntry zipEntry;
		try{
			System.out.println("\nZip content:");
			
			if(zipFile != null){
				try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
					zipEntry = zin.getNextEntry();
					
					while(zipEntry != null){
						System.out.println("zip entry: " + zipEntry.getName() + ", toString: " + zipEntry.toString());
						zipEntry = zin.getNextEntry();
					}
					zin.closeEntry();
				}
			}
			System.out.println("end of zip content\n");
		}catch (ZipException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
