/*
 * Encrypts data too long for one asymmetric Cipher call by splitting it into chunks of at most 450
 * bytes, encrypting each through Util_EncryptDecrypt, and placing the results end to end in
 * 512-byte slots. Decryption walks the same slots and joins the plaintexts. Input that fits in one
 * chunk or slot takes a single direct call instead.
 */
package IxvaRel;

import java.security.Key;
import java.util.Arrays;

public class RSAEncription {
	
	//--- PRIVATE VARIABLES -------------------------------------------------------------------------------------------
	private Key key = null;
	private String cipherTransformation;
	
	/**
	 * These are doubles so that the length divisions below are floating-point and Math.ceil can
	 * round a partial last chunk up.
	 */
	private static final double MAX_MESSAGE_LENGTH = 450.0;
	private static final double ENCRYPTED_LENGTH = 512.0;
	//--- CONSTRUCTORS ------------------------------------------------------------------------------------------------

	public RSAEncription(Key key, String cipherTransformation) {
		this.key = key;
		this.cipherTransformation = cipherTransformation;
	}
	
	//--- PUBLIC METHODS ----------------------------------------------------------------------------------------------
	
	public byte[] RSAEncryptMessage(byte[] messageToEncrypt) throws Exception {
		byte[] encrypted = null;

		try {
			if (messageToEncrypt.length > MAX_MESSAGE_LENGTH) {		
				// For a 1000-byte message, ceil(1000/450.0) = 3 blocks cover bytes 0-450, 450-900
				// and 900-1000, and the output is 3 * 512 = 1536 bytes.
				int numberOfBlocks = (int) Math.ceil(messageToEncrypt.length / MAX_MESSAGE_LENGTH);
				encrypted = new byte[(int) (numberOfBlocks * ENCRYPTED_LENGTH)];
				
				for (int i = 0; i < numberOfBlocks; i++) {
					byte[] message_block_i =  Arrays.copyOfRange(messageToEncrypt, (int)(i * MAX_MESSAGE_LENGTH), Math.min((int)((i + 1) * MAX_MESSAGE_LENGTH), messageToEncrypt.length));
					// Each encrypted block must be at least 512 bytes, because the copy below
					// always takes ENCRYPTED_LENGTH bytes from it.
					byte[] encryptedBlock = Util_EncryptDecrypt.encrypt(message_block_i, key, cipherTransformation);
					// copy encryptedBlock to encrypted array
					System.arraycopy(encryptedBlock, 0, encrypted, (int)(i * ENCRYPTED_LENGTH), (int)ENCRYPTED_LENGTH);
				}
			} else {
				encrypted = Util_EncryptDecrypt.encrypt(messageToEncrypt, key, cipherTransformation);
			}
		} catch (Exception e) {
			throw e;
		}

		return encrypted;
	}
	
	public byte[] RSADecryptMessage(byte[] encrypted) throws Exception {
		byte[] decrypted = null;
		
		try {
			if (encrypted.length > ENCRYPTED_LENGTH) {
				int numberOfBlocks = (int) Math.ceil(encrypted.length / ENCRYPTED_LENGTH);
				
				int actualLength = 0;
				// The buffer is sized for full 450-byte chunks, and actualLength sums the real
				// block sizes so that a short final chunk is trimmed: 450 + 450 + 100 = 1000 bytes
				// taken from a 1350-byte buffer.
				byte[] decryptedDummy = new byte[(int) (numberOfBlocks*MAX_MESSAGE_LENGTH)];
				for (int i = 0; i < numberOfBlocks; i++) {
					byte[] message_block_i = Arrays.copyOfRange(encrypted, (int)(i*ENCRYPTED_LENGTH), (int) ((i+1)*ENCRYPTED_LENGTH));
					byte[] decryptedBlock = Util_EncryptDecrypt.decrypt(message_block_i, key, cipherTransformation);
					actualLength += decryptedBlock.length;
					// copy decrypted to decryptedDummy array
					System.arraycopy(decryptedBlock, 0, decryptedDummy, (int)(i*MAX_MESSAGE_LENGTH), (int)Math.min((int)(MAX_MESSAGE_LENGTH), decryptedBlock.length));
				}
				decrypted = new byte[actualLength];
				System.arraycopy(decryptedDummy, 0, decrypted, 0, actualLength);
			} else {
				decrypted = Util_EncryptDecrypt.decrypt(encrypted, key, cipherTransformation);
			}
		} catch (Exception e) {
			throw e;
		}
		
		return decrypted;
	}

}
