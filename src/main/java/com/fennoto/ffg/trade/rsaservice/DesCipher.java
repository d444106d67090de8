package com.fennoto.ffg.trade.rsaservice;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (3 keys, ECB) for the trade packets. Plain text is zero-padded to whole blocks, and
 * decrypt leaves the padding in: every reader takes the real length from the packet itself.
 */
public final class DesCipher
{

	// device key, sent to the server inside the RSA block of 31300
	public static byte[] key = { (byte) 0x3A, (byte) 0x71, (byte) 0xC4, (byte) 0x08,
			(byte) 0x5E, (byte) 0xB2, (byte) 0x97, (byte) 0x1D, (byte) 0x64, (byte) 0xE3,
			(byte) 0x2F, (byte) 0x80, (byte) 0xAB, (byte) 0x15, (byte) 0x6C, (byte) 0xD9,
			(byte) 0x42, (byte) 0xF7, (byte) 0x0B, (byte) 0x9E, (byte) 0x53, (byte) 0xC8,
			(byte) 0x26, (byte) 0x7D };

	private DesCipher()
	{
	}

	public static byte[] encrypt(byte[] key, byte[] data)
	{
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
			cipher.init(mode, new SecretKeySpec(key, 0, 24, "DESede"));
			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
