package com.zalvolin.project.base.utils.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA signing of request fields with the app's public key.
 */
public class RsaTool {

	/**
	 * Encrypts data (UTF-8) with RSA/ECB/PKCS1Padding under an X.509 public key given in Base64,
	 * block by block as the key size allows, and returns the joined blocks in Base64. Throws when
	 * the key cannot be read.
	 */
	public static String encrypt(String base64PublicKey, String data) throws Exception {
		byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding takes 11 bytes of each block.
		int block = (key.getModulus().bitLength() + 7) / 8 - 11;
		byte[] plain = data.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < plain.length; off += block) {
			out.write(cipher.doFinal(plain, off, Math.min(block, plain.length - off)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
