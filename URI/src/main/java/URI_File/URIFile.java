package URI_File;

import IxvaRel.HybridEncription;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.CipherOutputStream;

/**
 * Wraps one zip archive that holds the content XML and an Images folder. Random-access reads reuse
 * a single ZipFile, while sequential reading and writing use separate streams.
 */
public class URIFile  {
	// holds the URIFile data
	private ZipFile zipFile = null;
	private File uriFile;
	private ZipOutputStream out = null;
    private ZipInputStream in = null;
    private static String CONTENT_FILE_NAME = "content.xml";
    private static String IMAGE_FOLDER_NAME = "Images";


    /**constructor for URIFile
     *
     * @param uriFile: zipFile containing the root XML file as well as the "Images" folder
     */
	public URIFile (File uriFile) {
		this.uriFile = uriFile;
	}

	/**close the URIFile
	 *
	 * @throws IOException
	 */
	public void close () throws IOException {
		// Only the random-access archive is released here. Streams opened by startReading and
		// startWriting need their own stop calls.
		if (zipFile != null) {
			zipFile.close();
		}
	}

	/**Returns the name of the URIFile
	 *
	 */
	public String getName() {
		return this.uriFile.getName();
	}

	/**returns the contentFileName
	 *
	 */
	public static String getContentFileName() {
		return CONTENT_FILE_NAME;
	}

	/**returns the imageFolderName
	 *
	 */
	public static String getImageFolderName() {
		return IMAGE_FOLDER_NAME;
	}


	/**
	 * Checks to see if the File exists
	 */
	public boolean exists() {
		return this.uriFile.exists();
	}

	/**
	 * Get URIFile absolute path
	 */
	public String getAbsolutePath() {
		return this.uriFile.getAbsolutePath();
	}

	/**
	 * returns the File representing the URIFile
	 */
	public File getFile () {
		return this.uriFile;
	}

	/**
	 * get the requested image from the zipFile
	 * @return NULL if there is no image by that name
	 */
	public File getImageFile(String imageFileName) throws IOException {
		File file = null;
		if (imageFileName == null || imageFileName.isEmpty()) {
			return null;
		}

		if (zipFile != null) {
			zipFile.close();
		}

		// Each lookup reopens the archive, so the entry list always reflects the file as it is on
		// disk now.
		zipFile = new ZipFile(uriFile);

		ZipEntry ze = zipFile.getEntry(IMAGE_FOLDER_NAME + "/" + imageFileName);
		if (ze != null) {
			// path of the image inside the URIFile
			file = new File(uriFile.getAbsolutePath() + "/" + IMAGE_FOLDER_NAME + "/" + imageFileName) ;
		}
		zipFile.close();

		return file;
	}

	/**
	 * Gets the content.xml file within the URI File as an InputStream
	 */
	public InputStream getURIXMLInputStream() throws Exception {
		 InputStream ins = getURIXMLFileInputStream(CONTENT_FILE_NAME);
		 if (ins ==null){
			// Falls back to the archive name up to its first dot. For example, "plan.v2.uri" gives
			// "plan.xml". A name without a dot makes substring throw.
			String xmlFileName=getName().substring(0, getName().indexOf(".")).concat(".xml");
			ins=getURIXMLFileInputStream(xmlFileName);
		 }
		return ins;
	}

	/**
	 * Returns null when the stream is not encrypted. The public key must pair with the private key
	 * passed to writeXMLFile.
	 */
	public InputStream decryptXMLInputStream (InputStream ins, PublicKey publicKey) throws Exception {
		BufferedInputStream bis = new BufferedInputStream(ins);

		HybridEncription hybridEncript = new HybridEncription(publicKey, "RSA/ECB/PKCS1Padding"); //Never change this padding
		boolean isEncrypted = false;
		InputStream decryptedIns = null;

		try {
			isEncrypted = hybridEncript.isEncrypted(bis);
			if (!isEncrypted){
				return null;
			}
			decryptedIns = hybridEncript.decryptStream(bis);
		} catch (Exception e) {
			throw e;
		}
		return decryptedIns;
	}

	/**Get URI XML InputStream
	 *
	 * Returns the input stream of the specified URI XML file
	 *
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public InputStream getURIXMLFileInputStream(String fileName) throws IOException {
		// Closing the previous ZipFile also ends any stream handed out by an earlier call. A
		// returned stream stays readable only until the next lookup or close().
		if (this.zipFile != null) {
			this.zipFile.close();
		}

		InputStream ins = null;
		try {
			this.zipFile = new ZipFile(uriFile);
		} catch (ZipException ze) {
			// A file that is not a valid zip gives null, the same result as a missing entry. Other
			// I/O errors are still thrown.
			return null;
		}

		ZipEntry ze = zipFile.getEntry(fileName);


		if (ze != null) {
			ins = zipFile.getInputStream(ze);
		}

		return ins;
	}


	/**Get image InputStream
	 *
	 * Returns the input stream of the specified image
	 *
	 * @param imageFileName
	 * @return
	 * @throws IOException
	 */
	public InputStream getURIImageInputStream(String imageFileName) throws IOException {
		if (imageFileName == null || imageFileName.isEmpty()) {
			return null;
		}

		if (zipFile != null) {
			zipFile.close();
		}
		InputStream ins =null;
		zipFile = new ZipFile(uriFile);
		ZipEntry ze = zipFile.getEntry(IMAGE_FOLDER_NAME + "/" + imageFileName);
		if (ze != null) {
			ins = zipFile.getInputStream(ze);
		}
		return ins;
	}

	/**
	 * Call startWriting() before calling write image
	 * Call stopWriting() after writing all images
	 */
	public void startWriting() throws FileNotFoundException {
		// FileOutputStream truncates the existing archive, so every entry that should remain must
		// be written again.
		out = new ZipOutputStream(new FileOutputStream(this.getFile()));
    }

	/**
	 * After calling startWriting(), call writeImage for each image to be added.
	 * After adding all images call stopWriting()
	 */
	public void stopWriting() throws IOException {
		if (out != null) {
			out.close();
		}

    }

	/**
	 * gets the OutputStream which holds the source data
	 */
	public ZipOutputStream getOutputStream() {
		return out;
    }


	/**
	 * Call startReading() before calling readNextEntry()
	 * When eof is received, call stopReading()
	 */
	public void startReading() throws FileNotFoundException {
		in = new ZipInputStream(new FileInputStream(this.getFile()));
    }

	/**
	 * Call stopReading() when reached eof
	 */
	public void stopReading() throws IOException {
		if (in != null) {
			// The open entry is closed before the stream, in case reading stopped before eof.
			in.closeEntry();
			in.close();
		}
    }

	/**
	 * gets the InputStream which holds the source data
	 * @return
	 */
	public ZipInputStream getInputStream() {
		return in;
    }

	/**
	 * After calling startReading(), call readNextEntry()
	 * When eof is received, call stopReading()
	 * @return null if eof has been reached
	 */
	public ZipEntry readNextEntry() throws IOException {
    	// Throws NullPointerException unless startReading() was called first.
    	return in.getNextEntry();
    }

	/**
	 * Add new image file into the zipEntry. Before calling writeImage, call startWriting() to initialize the OutputStream.
	 * After adding all images call stopWriting()
	 */
	public void writeImage(String entryName, InputStream imageInputStream, File writeToTempImageFile) throws IOException {
		// Requires startWriting(). Each call adds exactly one entry and closes it before
		// returning.
		out.putNextEntry(new ZipEntry(entryName));
        // read the file and write to the ZipOutputStream

        FileOutputStream fos = null;
        // The optional temp file receives the same bytes as the zip entry.
        if (writeToTempImageFile != null) {
            fos = new FileOutputStream(writeToTempImageFile);
        }
        byte[] bytes = new byte[1024];
        int length;
        try {
            while((length = imageInputStream.read(bytes)) > 0) {
                out.write(bytes, 0, length);
                if (fos != null) {
                    fos.write(bytes, 0, length);
                }
            }
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        this.out.closeEntry();
	}

	/**
	 * Copies the original file to fileToWriteTo without writing the output to the zipFile
	 */
	public static void writeImage(File originalFile, File fileToWriteTo) throws IOException {
        InputStream fis = new FileInputStream(originalFile);
        writeImage(fis, fileToWriteTo);
        if (fis != null) {
            fis.close();
        }
	}

	/**
	 * Copies the stream to fileToWriteTo without writing the output to the zipFile
	 */
	public static void writeImage(InputStream fis, File fileToWriteTo) throws IOException {
		FileOutputStream fos = null;
        if (fileToWriteTo != null) {
            fos = new FileOutputStream(fileToWriteTo);
        }
        byte[] bytes = new byte[1024];
        int length;
        while((length = fis.read(bytes)) > 0) {
            if (fos != null) {
                fos.write(bytes, 0, length);
            }
        }
        if (fis != null) {
            fis.close();
        }
        if (fos != null) {
            fos.close();
        }
	}

	/**
	 * Add new encrypted XML file into the zipEntry. Before calling writeXMLFile, call startWriting() to initialize the OutputStream.
	 * After adding all images call stopWriting()
	 */
	public void writeXMLFile(String entryName, InputStream xmlFileInputStream, PrivateKey privateKey) throws Exception {
		HybridEncription hybridEncript = new HybridEncription(privateKey, "RSA/ECB/PKCS1Padding"); //Never change this padding
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// All encrypted output is buffered in memory, because the entry is written only after
		// encryption finishes.
		CipherOutputStream cout = hybridEncript.encryptStream(baos);

		byte[] bytes = new byte[500];
		int length =0;
        while((length = xmlFileInputStream.read(bytes))!= -1) {
        	cout.write(bytes,0,length);
        	cout.flush();
        	bytes= new byte[500];
        }

        // Closing the cipher stream flushes its final block into baos. It must come before
        // toByteArray().
        cout.close();

        out.putNextEntry(new ZipEntry(entryName));
        out.write(baos.toByteArray());
        this.out.closeEntry();

	}

	/**
	 * returns the name of all the file's in the image folder as a String ArrayList
	 */
	public static ArrayList<String> getImagesFolderContent(File zipFile) {
        ArrayList<String> imageNames = new ArrayList<String>();
        try {
        	if (zipFile != null) {
        		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
        			ZipEntry ze = zin.getNextEntry();
        			while(ze!=null){
        				String entryName = ze.getName();
        				// Matches the folder name anywhere in the entry path. The substring then drops
        				// the first length+1 characters, so "Images/a.png" gives "a.png".
        				if (entryName.contains(IMAGE_FOLDER_NAME)) {
        					String imageName = entryName.substring(IMAGE_FOLDER_NAME.length() + 1);
        					// The folder's own entry "Images/" leaves an empty name and is skipped.
        					if (!imageName.isEmpty())
        						imageNames.add(imageName);
        				}
        				ze = zin.getNextEntry();
        			}
        			zin.closeEntry();
        		}
				return imageNames;
        	} else {
        		return imageNames;
        	}
        } catch (ZipException ze) {
        	// Errors are printed and whatever names were collected so far are returned, never an
        	// exception.
        	ze.printStackTrace();
        } catch (IOException ioe) {
        	ioe.printStackTrace();
        }
        return imageNames;
	}

	/**
	 * prints the entries of the zip file to the console
	 */
	public static void listZipContent(File zipFile) {
		try {
			System.out.println("\nZip content:");
        	if (zipFile != null) {
        		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
        			ZipEntry ze = zin.getNextEntry();
        			while(ze!=null){
        				System.out.println("zip entry: " + ze.getName() + ", toString: " + ze.toString());
        				ze = zin.getNextEntry();
        			}
        			zin.closeEntry();
        		}
        	}
			System.out.println("end of zip content\n");
        } catch (ZipException ze) {
        	ze.printStackTrace();
        } catch (IOException ioe) {
        	ioe.printStackTrace();
        }
	}
}
