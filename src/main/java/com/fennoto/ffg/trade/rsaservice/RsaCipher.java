/*
 * Holds one process-wide RSA public key and encrypts data with it using PKCS#1 padding.
 * loadPublicKey must run before encrypt. It builds the key from hex modulus and exponent strings
 * and drops any cached Cipher, so the next encrypt initialises a fresh one with the new key.
 */
package com.fennoto.ffg.trade.rsaservice;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher
{

	private Key publicKey;

	private Cipher cipher;

	private static RsaCipher instance;

	private RsaCipher()
	{
	}

	public static RsaCipher getInstance()
	{
		// The instance is created on the first call, and later calls return the same object, so
		// every caller shares its loaded key.
		if (instance == null)
		{
			instance = new RsaCipher();
		}
		return instance;
	}

	public void loadPublicKey(
	        String modulus,
	        String expostr) throws NoSuchAlgorithmException,
	        InvalidKeySpecException
	{
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// Both strings are parsed as base 16; a non-hex character throws NumberFormatException.
		BigInteger moduluBg = new BigInteger(modulus,16);
		moduluBg.bitLength();
		BigInteger expostrBg = new BigInteger(expostr,16);
		publicKey = keyFactory.generatePublic(new RSAPublicKeySpec(moduluBg,expostrBg));
		cipher = null;
	}

	public byte[] encrypt(byte[] info) throws InvalidKeyException,
	        NoSuchAlgorithmException, BadPaddingException,
	        IllegalBlockSizeException, NoSuchPaddingException
	{
		if (cipher == null)
		{
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey, new SecureRandom());
		}
		// PKCS#1 padding allows at most the modulus length in bytes minus 11; larger input makes
		// doFinal throw IllegalBlockSizeException.
		return cipher.doFinal(info);
	}
}
