// Stand-in of the interface-file builder (a separate program of the plug-in's maker): packs a folder's
// content.xml and Images/ into an .isui file through the plug-in's own URIFile writer, encrypting content.xml
// with the builder key beside this program (stubs/polyscope/iSeeUiBuilderPrivateKey.der).
// Usage: ISeeUiBuilder <folder with content.xml and Images/> <out.isui> [private key]
package polyscope;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.PrivateKey;

import IxvaRel.Util_EncryptDecrypt;
import URI_File.URIFile;

public class ISeeUiBuilder {
	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);
		File keyFile = new File(args.length > 2 ? args[2] : "stubs/polyscope/iSeeUiBuilderPrivateKey.der");
		PrivateKey key = Util_EncryptDecrypt.getPrivateKeyFromBytes(Files.readAllBytes(keyFile.toPath()), "RSA");

		URIFile uriFile = new URIFile(new File(args[1]));
		uriFile.startWriting();
		InputStream xml = new FileInputStream(new File(folder, URIFile.getContentFileName()));
		uriFile.writeXMLFile(URIFile.getContentFileName(), xml, key);
		xml.close();
		File[] images = new File(folder, URIFile.getImageFolderName()).listFiles();
		for (int i = 0; images != null && i < images.length; i++) {
			InputStream image = new FileInputStream(images[i]);
			uriFile.writeImage(URIFile.getImageFolderName() + "/" + images[i].getName(), image, null);
			image.close();
		}
		uriFile.stopWriting();
		System.out.println("Wrote " + args[1]);
	}
}
