/*
 * Turns a UUID into a Base64 token and back. criptografar appends a dash and a fixed marker
 * written in hex, encrypts the text with AES/CBC/PKCS5 padding using the class's key and IV, and
 * Base64-encodes the result. descriptografar reverses those steps with the same key and IV.
 * descriptografarRetornoSemChave keeps only the UUID part, and validaUUID checks that the marker
 * came back intact. Any failure prints its stack trace and gives null, or false for validaUUID.
 */
package br.com.norterel.modelo.comum;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class UUIDCriptografia {

	private static String chaveParaCriptografar = "PLACEHOLDER_KEY_";

	private static String chaveConcatenada = "solucaoDeContorno";

	private static String initVector = "RandomInitVector";

	public static String criptografar(String uuid) {
		try {
			// For a 36-character UUID the dash lands at index 36 and the marker hex starts at
			// index 37, which the readers below rely on.
			uuid = uuid + "-" + getChaveConcatenadaEmHexadecimal();
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(chaveParaCriptografar.getBytes("UTF-8"), "AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(uuid.getBytes());
			return new String(Base64.getEncoder().encode(encrypted));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static String descriptografar(String uuidCriptografado) {
		try {
			IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(chaveParaCriptografar.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] uuid = cipher.doFinal(Base64.getDecoder().decode(uuidCriptografado));

			return new String(uuid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public static String descriptografarRetornoSemChave(String uuidCriptografado) {
		String uuid = descriptografar(uuidCriptografado);
		// Keeps the first 36 characters, the length of a canonical UUID text, dropping the dash
		// and marker; a failed decryption passes null through.
		return uuid == null ? null : uuid.substring(0, 36);
	}

	public static boolean validaUUID(String uuid) {

		boolean valido = false;
		String uuidDescriptografado = descriptografar(uuid);

		if (uuidDescriptografado != null) {
			String chaveConcatenadaTemp = getChaveConcatenada(uuidDescriptografado);
			if (chaveConcatenadaTemp.equals(chaveConcatenada)) {
				valido = true;
			}
		}
		return valido;
	}

	private static String getChaveConcatenada(String uuidDescriptografado) {
		// Skips the first 36 characters and strips the dash, so only the hex marker reaches the
		// decoder; the decrypted text must hold at least 36 characters.
		return converteHexadecimalEmString(uuidDescriptografado.substring(36).replace("-", ""));
	}

	private static String getChaveConcatenadaEmHexadecimal() {
		String chaveConcatenadaHexa = "";

		for (char ch : chaveConcatenada.toCharArray()) {
			// toHexString adds no padding, so each ASCII letter becomes two digits, e.g. 's' (115)
			// gives 73, keeping the even length that Hex.decodeHex needs.
			chaveConcatenadaHexa += Integer.toHexString(ch);
		}
		return chaveConcatenadaHexa;
	}

	private static String converteHexadecimalEmString(String hexa) {
		try {
			byte[] bytes = Hex.decodeHex(hexa.toCharArray());
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException | DecoderException e) {
			e.printStackTrace();
		}

		return null;
	}
}
