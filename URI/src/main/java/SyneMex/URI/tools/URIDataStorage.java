package SyneMex.URI.tools;

import SyneMex.URI.impl.URI_License;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * URIDataStorage can be used to store a JsonElement into a file which will be
 * saved in iSeeUi's folder with the file ending ".json".
 */
public class URIDataStorage {

	/**
	 * File that stores data
	 */
	private File jsonFile;

	/**
	 * Constructor of URIDataStorage. Sets the file with the created filepath.
	 * You should call checkExistence after creation, which ensures that the file exists before
	 * any operations are performed on it.
	 * 		
	 * @param uriName  name of the uri, which is used to create a unique filepath
	 */
	public URIDataStorage(String uriName) {

		String iSeeUiFolderDir = URI_License.getISeeUiFolderPath();

		// Example: uriName "gripper" gives "<folder>/gripper_data.json". Instances built with the
		// same uriName share one file.
		this.jsonFile = new File(iSeeUiFolderDir + "/" + uriName + "_data.json");
	}

	/**
	 * Creates a File if it doesn't exist. Has to be called before any
	 * operations on the File can be executed.
	 * @throws IOException 
	 */
	public void checkExistence() throws IOException
	{
		// If the file appears between this check and createFile, createFile throws
		// FileAlreadyExistsException, which is passed on.
		if (!this.jsonFile.exists())
		{
			try {
				Files.createFile(this.jsonFile.toPath());
			} catch (IOException e) {
				throw e;
			}
		}
	}
	
	/**
	 * Read and return a Object from the apt data file.
	 *		
	 * @param objectName
	 *            name of the JsonObject, which will be searched in the read
	 *            JsonObject
	 * @return The JsonElement which represents the object which was received and saved from the specified URI
	 * @throws FileNotFoundException 
	 */
	public JsonElement readJsonElement(String objectName) throws FileNotFoundException {

		// read the JsonObject which holds all intern data objects (dataElements)
		JsonObject dataObjects = readJSONFile();
		// Stays null when the key is absent, because JsonObject.get returns null for unknown
		// names.
		JsonElement object = null;

		// check whether dataObjects is filled with data
		if ( dataObjects != null && !dataObjects.isJsonNull() ) {

			// receive the subElement of the dataObjects which has the name
			// objectName
			object = dataObjects.get(objectName);

		}

		return object;

	}

	/**
	 * Writes one JsonElement with an given objectName into the appertaining data file.
	 * 
	 * @param object The object which will be written into the data file.
	 * @param objectName The name of the object for recognition inside the data file.
	 * @throws IOException 
	 */
	public void storeJsonElement(JsonElement object, String objectName) throws IOException {

		// read the JsonObject which holds all dataElements
		JsonObject dataObjects = readJSONFile();

		// add the JsonElement and its name
		dataObjects.add(objectName, object);
		
		// writes the dataElements JsonObject to the JSON file
		writeToJSONFile(dataObjects);

	}

	/**
	 * Reads a JSON file and returns the contained JSON object
	 * 
	 * @return JSON object of the read file
	 * @throws FileNotFoundException 
	 */
	private JsonObject readJSONFile() throws FileNotFoundException {
		JsonParser jsonParser = new JsonParser();
		// Starts empty so that an empty file, which parses to JsonNull, reads as an object with no
		// entries.
		JsonObject dataObjects = new JsonObject();

		FileReader reader = null;

		try {
			reader = new FileReader(this.jsonFile);

			// FileReader throws FileNotFoundException if the file is missing. Reads therefore need
			// checkExistence first, and that includes the read inside storeJsonElement.
			JsonElement content = jsonParser.parse(reader);

			if (!content.isJsonNull()) {
				// A top-level value that is not an object, such as an array, throws
				// ClassCastException here.
				dataObjects = (JsonObject) content;
			}

		} catch (FileNotFoundException e) {
			throw e;
		} finally {
			if (reader != null) {
				try {
					// Close failures are only printed; the data already read is still returned.
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return dataObjects;
	}

	/**
	 * Writes the given JSON objects to the associated data JSON file. If an
	 * object with the same key already exists it will be overwritten. After the
	 * object was added the data JSON file is saved.
	 * 
	 * @param dataObjects
	 *            objects which will be added to the data JSON file
	 * @throws IOException 
	 */
	private void writeToJSONFile(JsonObject dataObjects) throws IOException {
		FileWriter writer = null;
		
		// Creates the file before opening it for writing. The earlier read in storeJsonElement
		// still needs the file to exist.
		checkExistence();

		try {
			// FileWriter truncates the file, so the whole object is rewritten. Entries read
			// earlier are kept, and an entry with the same name is replaced.
			writer = new FileWriter(this.jsonFile);

			new Gson().toJson(dataObjects, writer);

			// Closing here flushes Gson's output, so write errors surface as IOException. The
			// second close in finally then has no effect.
			writer.close();

		} catch (IOException e) {
			throw e;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
