/*
 * Encrypts and decrypts byte arrays with a 24-byte Triple DES key through the JCE, padding only on
 * the way in; any failure inside the cipher comes back as an IllegalStateException.
 */
package com.fennoto.ffg.trade.rsaservice;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (3 keys, ECB) for the trade packets. Plain text is zero-padded to whole blocks, and
 * decrypt leaves the padding in: every reader takes the real length from the packet itself.
 */
public final class DesCipher
{

	// device key, sent to the server inside the RSA block of 31300
	public static byte[] key = newKey();

	private DesCipher()
	{
	}

	private static byte[] newKey()
	{
		byte[] k = new byte[24];
		new SecureRandom().nextBytes(k);
		return k;
	}

	public static byte[] encrypt(byte[] key, byte[] data)
	{
		// Rounds up to a whole number of 8-byte blocks with zero bytes: 13 bytes become 16, 16
		// stay 16, and empty input gives an empty result.
		byte[] padded = new byte[(data.length + 7) / 8 * 8];
		System.arraycopy(data, 0, padded, 0, data.length);
		return run(Cipher.ENCRYPT_MODE, key, padded);
	}

	public static byte[] decrypt(byte[] key, byte[] data)
	{
		return run(Cipher.DECRYPT_MODE, key, data);
	}

	private static byte[] run(int mode, byte[] key, byte[] data)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			// Only the first 24 bytes of the key are used; a shorter key fails here and is wrapped
			// like any other error.
			cipher.init(mode, new SecretKeySpec(key, 0, 24, "DESede"));
			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
