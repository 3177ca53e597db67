package cn.renvarel.infoplatform.gdut.common.dialog;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept in shared preferences. AES-GCM with a 128-bit key taken from the SHA-256
 * of a secret: the fixed app-internal one, or the one given to {@link #setKey(String)}. The
 * output is Base64 (no line breaks) of IV + ciphertext + tag, so it does not need any key from
 * the server.
 * <p>
 * {@link #decrypt(String)} of text that is not such ciphertext ("" or plain words written raw)
 * returns that text unchanged; neither method throws or returns null.
 */
public class CipherUtil {

	private static final String APP_SECRET = "cn.renvarel.infoplatform.gdut#prefs";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final SecureRandom RANDOM = new SecureRandom();

	private SecretKeySpec keySpec;

	public CipherUtil() {
		keySpec = deriveKey(APP_SECRET);
	}

	/**
	 * Uses the given text as the secret from now on (null keeps the current one).
	 */
	public void setKey(String key) {
		if (key != null) {
			keySpec = deriveKey(key);
		}
	}

	public String encrypt(String plain) {
		if (plain == null) {
			plain = "";
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(plain.getBytes(UTF8));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			// AES-GCM is always available; keep the value rather than lose it.
			return plain;
		}
	}

	public String decrypt(String text) {
		if (text == null) {
			return "";
		}
		if (text.length() == 0) {
			return text;
		}
		try {
			byte[] data = Base64.decode(text, Base64.NO_WRAP);
			if (data.length < IV_LENGTH + TAG_BITS / 8) {
				return text;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, UTF8);
		} catch (Exception e) {
			// not Base64, or not sealed with this key: the text was stored as it is
			return text;
		}
	}

	private static SecretKeySpec deriveKey(String secret) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(UTF8));
			byte[] key = new byte[16];
			System.arraycopy(digest, 0, key, 0, key.length);
			return new SecretKeySpec(key, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
