/*
 * Encrypts strings with AES-128/CBC under a key hashed from CRYPT_SEED on every call, with a
 * random IV stored in front of the ciphertext and the whole Base64-encoded. A value decrypts only
 * while CRYPT_SEED is unchanged since it was encrypted.
 */
package com.pelvora;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 端末に保存する値の暗号化 (AES)。鍵は CRYPT_SEED (インストールごとの UUID) から作る。
 * 暗号文は IV と本体を Base64 にしたもので、SharedPreferences にそのまま保存できる。
 */
public class Crypto {

	/**
	 * Read at each call, so it must be set before the first encrypt and kept the same for any
	 * later decrypt.
	 */
	public static String CRYPT_SEED = "";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encrypt(String cleartext) throws Exception {
		// A fresh IV per call, so the same text encrypts differently each time.
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(cleartext.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
	}

	/** 保存されていない値 ("") は "" のまま返す。 */
	public static String decrypt(String encrypted) throws Exception {
		if (encrypted.length() == 0) {
			return "";
		}
		byte[] in = android.util.Base64.decode(encrypted, android.util.Base64.NO_WRAP);
		// 16 bytes or fewer means there is no ciphertext after the IV.
		if (in.length <= IV_LENGTH) {
			throw new IllegalArgumentException("encrypted value is too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec key() throws Exception {
		// The first 16 bytes of the seed's SHA-256 become the key, which selects AES-128.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(CRYPT_SEED.getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
