/*
 * Static helpers that turn encoded key bytes into Key objects via KeyFactory, make random
 * symmetric keys with KeyGenerator, and run one-shot Cipher encryption or decryption.
 * RSAEncription and HybridEncription call encrypt and decrypt with either kind of key. Every
 * exception is passed to the caller unchanged.
 */
package IxvaRel;

import IC_File.IC_File_2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Class for encryption and decryption of data using public keys or private keys.
 **/
public class Util_EncryptDecrypt {

	// Methods for getting keys

	public static PrivateKey getPrivateKey(ClassLoader parentClassLoader, String privateKeyPath, String keyInstance) throws Exception {
		byte[] keyBytes;
		try {
			// The key bytes come from IC_File_2, and any IOException is rethrown unchanged before
			// parsing.
			keyBytes = IC_File_2.getResourceAsByteArray(parentClassLoader, privateKeyPath);
		} catch (IOException e) {
			throw e;
		}

		return getPrivateKeyFromBytes(keyBytes, keyInstance);	
	}

	/**
	 * Expects DER-encoded PKCS#8 bytes. keyInstance names the KeyFactory algorithm, and an unknown
	 * name or malformed bytes throw.
	 */
	public static PrivateKey getPrivateKeyFromBytes(byte[] keyBytes, String keyInstance) throws GeneralSecurityException {
		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);

		PrivateKey key;
		try {
			KeyFactory kf;
			kf = KeyFactory.getInstance(keyInstance);
			key = kf.generatePrivate(pkcs8EncodedKeySpec);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			throw e;
		}
		return key;
	}

	public static PublicKey getPublicKey(ClassLoader parentClassLoader, String publicKeyPath, String keyInstance) throws Exception {
		byte[] keyBytes;
		try {
			keyBytes = IC_File_2.getResourceAsByteArray(parentClassLoader, publicKeyPath);
		} catch (IOException e) {
			throw e;
		}

		return getPublicKeyFromBytes(keyBytes, keyInstance);
	}

	/**
	 * Expects X.509 SubjectPublicKeyInfo bytes, the standard encoded form of a public key.
	 */
	public static PublicKey getPublicKeyFromBytes(byte[] keyBytes, String keyInstance) throws NoSuchAlgorithmException, InvalidKeySpecException {
		X509EncodedKeySpec spec  = new X509EncodedKeySpec(keyBytes);
		PublicKey key;
		try {
			KeyFactory kf = KeyFactory.getInstance(keyInstance);
			key = kf.generatePublic(spec);
		} catch (NoSuchAlgorithmException e) {
			throw e;
		}catch (InvalidKeySpecException e) {
			throw e;
		}

		return key;
	}

	public static Key generateRandomKey(String keyInstance, int keyLength) throws NoSuchAlgorithmException {
		Key key = null;

		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(keyInstance);
			// keyLength is in bits; HybridEncription passes 256 with AES.
			keyGenerator.init(keyLength);
			key = keyGenerator.generateKey();
		} catch (NoSuchAlgorithmException e) {
			throw e;
		}

		return key;
	}

	public static byte[] encrypt(byte[] dataToEncrypt, Key key, String cipherTransformation) throws Exception {
		// A fresh Cipher is built on each call, so no state carries over between calls, and
		// doFinal handles the whole array in one step.
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		cipher.init(Cipher.ENCRYPT_MODE, key);

		return cipher.doFinal(dataToEncrypt);
	}

	public static byte[] decrypt(byte[] encryptedData, Key key, String cipherTransformation) throws Exception {
		// Any exception from doFinal, such as a padding failure, propagates, and
		// HybridEncription.isEncrypted reads that as the data not being encrypted.
		Cipher cipher = Cipher.getInstance(cipherTransformation);
		cipher.init(Cipher.DECRYPT_MODE, key);

		return cipher.doFinal(encryptedData);
	}
}
