/*
 * Static helper that reads an uploaded MultipartFile into a byte array.
 */
package br.com.norterel.comum.copy;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.springframework.web.multipart.MultipartFile;

public class StreamUtilitario implements Serializable {

	private static final long serialVersionUID = -4570920166542793510L;

	/**
	 * Lê todo o conteúdo do arquivo enviado para a memória.
	 */
	public static byte[] readFileStream(MultipartFile file) throws IOException {
		// The try-with-resources closes the stream even when the read fails; the whole file is
		// held in memory at once.
		try (InputStream inputStream = file.getInputStream()) {
			return inputStream.readAllBytes();
		}
	}
}
