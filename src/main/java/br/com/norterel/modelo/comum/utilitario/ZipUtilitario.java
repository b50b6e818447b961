/*
 * Packs an object as JSON inside a one-entry zip encoded as Base64 text, and turns that text back
 * into a typed list. The writer names the entry with a fresh UUID plus .json and compresses at the
 * highest level. The reader ignores the name and reads only the first entry. It decodes that entry
 * as UTF-8 before JSONUtilitario parses it.
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.modelo.comum.EntidadeBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.springframework.security.crypto.codec.Utf8;

public class ZipUtilitario {

	public static String objectAndZipAndEncodeInBase64(Object data) throws IOException {

		String nomeDoArquivoNoZip = String.format("%s.json", EntidadeBase.UUID());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try (ZipOutputStream zip = new ZipOutputStream(baos)) {
			ZipEntry ze = new ZipEntry(nomeDoArquivoNoZip);
			zip.putNextEntry(ze);
			zip.setLevel(Deflater.BEST_COMPRESSION);
			byte[] listInBytes = Utf8.encode(JSONUtilitario.converterObjetoEmJSON(data));
			ByteArrayInputStream bais = new ByteArrayInputStream(listInBytes);
			// The buffer matches the payload length, so the loop normally copies everything in a
			// single write.
			byte[] buffer = new byte[listInBytes.length];
			int len;
			while ((len = bais.read(buffer)) > 0) {
				zip.write(buffer, 0, len);
			}
			zip.closeEntry();
			bais.close();
			baos.close();
		}
		// The bytes are taken after the try block because closing the ZipOutputStream writes the
		// zip's closing directory into baos.
		byte[] bytes = baos.toByteArray();
		return encodeZipToBase64(bytes);
	}

	public static <T> List<T> base64AndDecodeAndUnzipToObject(String base64, Class<T> clazz) throws IOException {

		byte[] zipBytes = decoderBase64ToZip(base64);
		String jsonList;
		ByteArrayInputStream bais = new ByteArrayInputStream(zipBytes);

		try (ZipInputStream zip = new ZipInputStream(bais)) {
			byte[] buffer = new byte[30 * 1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
			zip.getNextEntry();
			int size;
			while ((size = zip.read(buffer, 0, buffer.length)) != -1) {
				bos.write(buffer, 0, size);
			}
			jsonList = Utf8.decode(bos.toByteArray());
			zip.closeEntry();
			bos.flush();
			bos.close();
		}
		return JSONUtilitario.jsonParaArrayList(jsonList, clazz);
	}

	private static String encodeZipToBase64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static byte[] decoderBase64ToZip(String base64) {
		// The MIME decoder skips line breaks and other non-Base64 characters, so wrapped input
		// also decodes; the encoder above emits no line breaks.
		return Base64.getMimeDecoder().decode(base64);
	}
}
