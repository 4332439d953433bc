package IC_File;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * class to hold file relating methods.
 */
public class IC_File_2 {
	/**
	 * Reads the whole resource into memory; the helper closes the stream afterwards.
	 */
	public static byte[] getResourceAsByteArray(ClassLoader parentClassLoader,String fileInResource) throws IOException{
		InputStream in=parentClassLoader.getResourceAsStream(fileInResource);
		if(in==null){
			throw new IOException("Resource not found: "+fileInResource);
		}
		return getInputStreamAsByteArray(in);
	}
	
	/**
	 * Returns null instead of throwing when opening or reading the file fails.
	 */
	public static byte[] getFileAsByteArray(File file) throws IOException{
		byte[] result=null;
		FileInputStream fileInputStream=null;
		try {
			fileInputStream=new FileInputStream(file);
			result=getInputStreamAsByteArray(fileInputStream);
		}catch(IOException e){
			result=null;
		}finally{
			// The stream stays null when the FileInputStream constructor threw, so there is
			// nothing to close.
			if(fileInputStream!=null){
				fileInputStream.close();
			}
		}
		return result;
	}
	
	public static InputStream getResourceInputStream(ClassLoader parentClassLoader,String fileInResource){
		return parentClassLoader.getResourceAsStream(fileInResource);
	}
	
	/**
	 * resolves a resource of the given classloader to a File, decoding "%20" to spaces
	 */
	public static File getResourceFile(ClassLoader parentClassLoader,String fileInResource){
		// The resource path is URL-encoded, so spaces come back as "%20".
		return new File(processPathString(parentClassLoader.getResource(fileInResource).getPath()));
	}
	
	public static String processPathString(String path){
		// Only "%20" is decoded, e.g. "my%20dir/a.txt" becomes "my dir/a.txt"; other escapes stay
		// as they are.
		return path.replaceAll("%20"," ");
	}
	
	/**
	 * path of the code source (directory or jar) the object's class was loaded from
	 */
	public static Path getClassPath(Object classObject){
		String jarLocation=classObject.getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
		// For example, "/C:/lib/app.jar" becomes "C:/lib/app.jar"; "/opt/app.jar" stays absolute.
		if(jarLocation.matches("/[A-Za-z]:.*")){//remove leading '/' before a drive letter, which prevents Paths from functioning properly
			jarLocation=jarLocation.substring(1);
		}
		return Paths.get(jarLocation);
	}
	
	
	/** 
	 * this is blocking; closes the stream when done
	 */
	private static byte[] getInputStreamAsByteArray(InputStream in) throws IOException{
		byte[] result=null;

		ByteArrayOutputStream bOS=null;
		try {
			byte[] buffer=new byte[4096];
			int count;
			bOS=new ByteArrayOutputStream();
			// read returns -1 at end of stream, which ends the loop.
			while((count=in.read(buffer))>0){//throws IO-
				bOS.write(buffer,0,count);
			}
			bOS.flush();
			result=bOS.toByteArray();
		}catch(IOException e){
			result=null;
			// Rethrows to the caller; the finally block still closes both streams.
			throw e;
		}finally{
			if(in!=null){
				in.close();
			}
			if(bOS!=null){
				bOS.close();
			}
		}
		return result;
	}
}
