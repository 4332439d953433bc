package IxvaRel;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HybridEncription {
	//--- PRIVATE VARIABLES -------------------------------------------------------------------------------------------
	private Key key = null;
	private String keyCipherTransformation = null;
	
	private static final String secretKeyInstance = "AES";
	private static final int secretKeyLength = 256;
	private static final int SECRET_KEY_BYTE_LENGTH = 512;
	//--- CONSTRUCTORS ------------------------------------------------------------------------------------------------
	/**
	 * Create a HybridEncryption object that uses a public or private key and an appropriate Cipher instance
	 * @param key
	 * @param keyCipherTransformation
	 */
	public HybridEncription(Key key, String keyCipherTransformation) {
		this.key = key;
		this.keyCipherTransformation = keyCipherTransformation;
	}
	
	//--- PRIVATE METHODS ---------------------------------------------------------------------------------------------
	/**
	 * Generate a secret key that is used for data encryption.
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	private SecretKey generateSecretKey() throws NoSuchAlgorithmException {
		return (SecretKey) Util_EncryptDecrypt.generateRandomKey(HybridEncription.secretKeyInstance, HybridEncription.secretKeyLength);
	}
	
	//--- PUBLIC METHODS ----------------------------------------------------------------------------------------------
	/**
	 * Checks whether a byte array is encrypted.
	 * @param message
	 * @return
	 */
	public boolean isEncrypted(byte[] message) {
		boolean bEncrypted = false;
		byte[] encryptedKey = Arrays.copyOfRange(message, 0, SECRET_KEY_BYTE_LENGTH);
		try {
			Util_EncryptDecrypt.decrypt(encryptedKey, key, keyCipherTransformation);
			bEncrypted = true;
		} catch (Exception e) {
			bEncrypted = false;
		}
		
		return bEncrypted;
	}
	
	/**
	 * Uses hybrid encryption to encrypt data of any size
	 * @param messageToEncrypt
	 * @return
	 * @throws Exception 
	 */
	public byte[] encrypt(byte[] messageToEncrypt) throws Exception {
		SecretKey secretKey = null;
		try {
			secretKey = this.generateSecretKey();
		} catch (NoSuchAlgorithmException e) {
			throw e;
		}
		
		byte[] encryptedData = null;
		byte[] encryptedKey  = null;
		try {
			encryptedData = Util_EncryptDecrypt.encrypt(messageToEncrypt, secretKey, HybridEncription.secretKeyInstance);
			encryptedKey  = Util_EncryptDecrypt.encrypt(secretKey.getEncoded(), key, keyCipherTransformation);
		} catch (Exception e) {
			throw e;
		}
		
		byte[] encrypted = new byte[encryptedKey.length + encryptedData.length];
		System.arraycopy(encryptedKey, 0, encrypted, 0, encryptedKey.length);
		System.arraycopy(encryptedData, 0, encrypted, encryptedKey.length, encryptedData.length);
		
		return encrypted;
	}
	
	/**
	 * Decrypts data of any size that was encrypted with hybrid encryption
	 * @param hybridEncryptedMessage
	 * @return
	 * @throws Exception 
	 */
	public byte[] decrypt(byte[] hybridEncryptedMessage) throws Exception {
		
		byte[] encryptedKey = Arrays.copyOfRange(hybridEncryptedMessage, 0, SECRET_KEY_BYTE_LENGTH);
		byte[] encryptedData  = Arrays.copyOfRange(hybridEncryptedMessage, SECRET_KEY_BYTE_LENGTH, hybridEncryptedMessage.length);
		
		byte[] decryptedKey = null;
		byte[] decrypted = null;
		try {
			decryptedKey = Util_EncryptDecrypt.decrypt(encryptedKey, key, keyCipherTransformation);
			SecretKey secretKey = new SecretKeySpec(decryptedKey, 0, decryptedKey.length, HybridEncription.secretKeyInstance);
			decrypted = Util_EncryptDecrypt.decrypt(encryptedData, secretKey, HybridEncription.secretKeyInstance);
			
		} catch (Exception e) {
			throw e;
		}
	
		return decrypted;
	}
	
	/**
	 * Checks whether a stream is encrypted.
	 * @param stream
	 * @return
	 * @throws IOException 
	 */
	public boolean isEncrypted(BufferedInputStream stream) throws IOException {
		boolean bEncrypted = false;
		
		// Read and decrypt the first SECRET_KEY_BYTE_LENGTH bytes of data
		byte[] encryptedKey = new byte[SECRET_KEY_BYTE_LENGTH];
		try {
			stream.mark(SECRET_KEY_BYTE_LENGTH);
			stream.read(encryptedKey);
			stream.reset();
		} catch (IOException e) {
			throw e;
		}	
		
		try {
			Util_EncryptDecrypt.decrypt(encryptedKey, key, keyCipherTransformation);
			bEncrypted = true;
		} catch (Exception e) {
			bEncrypted = false;
		}
		
		return bEncrypted;

	}
	
	/**
	 * Take a stream of unencrypted data and return a stream of encrypted data using hybrid encryption.
	 * @param streamToWriteTo
	 * @return
	 * @throws Exception 
	 */
	public CipherOutputStream encryptStream(OutputStream streamToWriteTo) throws Exception {
		
		SecretKey secretKey = null;
		try {
			secretKey = generateSecretKey();
		} catch (NoSuchAlgorithmException e) {
			throw e;
		}
		
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(secretKeyInstance);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
			throw e;
		}
		
		// Write encrypted key to stream
		CipherOutputStream cos = new CipherOutputStream(streamToWriteTo, cipher);
		byte[] encryptedKey = null;
		try {
			encryptedKey = Util_EncryptDecrypt.encrypt(secretKey.getEncoded(), key, keyCipherTransformation);
		} catch (Exception e) {
			throw e;
		}
		try {
			streamToWriteTo.write(encryptedKey);
		} catch (IOException e) {
			throw e;
		}

		return cos;
	}
	
	/**
	 * Take a stream of hybrid-encrypted data and return a stream of decrypted data.
	 * @param streamToReadFrom
	 * @return
	 * @throws Exception 
	 */
	public CipherInputStream decryptStream(InputStream streamToReadFrom) throws Exception {
		
		// Read the first SECRET_KEY_BYTE_LENGTH bytes of data
		byte[] encryptedKey = new byte[SECRET_KEY_BYTE_LENGTH];
		try {
			new DataInputStream(streamToReadFrom).readFully(encryptedKey);
		} catch (IOException e) {
			throw e;
		}
		
		// Get the secret key by decrypting encryptedKey
		byte[] decryptedKey = null;
		try {
			decryptedKey = Util_EncryptDecrypt.decrypt(encryptedKey, key, keyCipherTransformation);
		} catch (Exception e) {
			throw e;
		}
		SecretKey secretKey = new SecretKeySpec(decryptedKey, 0, decryptedKey.length, secretKeyInstance);
		
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(secretKeyInstance);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
			throw e;
		}

		return new CipherInputStream(streamToReadFrom, cipher);
	}
}
