/*
 * Helpers that recognise images, either by file name or by data URI prefix, and rename the PKCS#12
 * media subtype in data URIs.
 */
package br.com.norterel.servico.comum.file;

import javax.activation.MimetypesFileTypeMap;

public class FileUtil {

	public static final String PATH_TEMP = "../temp/";
	
	public boolean isImagem(java.io.File file) {
        // The type comes from the file name through the activation type map. Unknown extensions
        // map to application/octet-stream and so are not images.
        String mimetype = new MimetypesFileTypeMap().getContentType(file);
        String type = mimetype.split("/")[0];
        return type.equals("image");
    }
	
	public static boolean isImagem(String base64) {
		return base64.startsWith("data:image/");
    }
	
	public static String convertePfx(String base64) {
		int startIndex = base64.indexOf("/") + 1;
        int endIndex = base64.indexOf(";");
        // The text is left unchanged when it has no slash, has no semicolon, or has the slash
        // after the semicolon.
        if (startIndex == 0 || endIndex == -1 || startIndex > endIndex) {
            return base64;
        }

        String extensao = base64.substring(startIndex, endIndex).toLowerCase();

        // data:application/x-pkcs12;base64,... becomes data:application/pfx;base64,....
        if (extensao.equals("x-pkcs12")) {
            return converteExtensao(base64, extensao, "pfx");
        }

        return base64;
	}
	
	public static String converteExtensao(String arquivo, String extensao, String novaExtensao) {
		// String.replace changes every occurrence of the old extension in the whole text.
		return arquivo.replace(extensao, novaExtensao);
	}
	
}
