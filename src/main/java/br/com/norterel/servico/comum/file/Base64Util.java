/*
 * Builds data URI strings of the form data:type/subtype;base64,content, either from files on disk
 * or from byte arrays.
 */
package br.com.norterel.servico.comum.file;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class Base64Util {

	private static String encodeFileToBase64Binary(String fileName, String tipo) throws IOException{
		java.io.File file = new java.io.File(fileName);
        // The subtype is the file's extension, so logo.png with image gives
        // data:image/png;base64,.
        String data = "data:".concat(tipo.concat("/").concat(FilenameUtils.getExtension(file.getName())).concat(";base64,"));
        String base64 = Base64.encodeBase64String(FileUtils.readFileToByteArray(file));
        return data.concat(base64);
    }

    /**
     * Package-private, unlike the application variant.
     */
    static String encodeImageToBase64Binary(String fileName) throws IOException{
        return encodeFileToBase64Binary(fileName, "image");
    }

    public static String encodeApplicationToBase64Binary(String fileName) throws IOException{
        return encodeFileToBase64Binary(fileName, "application");
    }
    
    public static String encodeDanfe(byte[] data){
    	return "data:application/pdf;base64,".concat(Base64.encodeBase64String(data));
    }
    
    public static String encodeCCE(byte[] data){
    	return "data:application/pdf;base64,".concat(Base64.encodeBase64String(data));
    }

    public static String encodeXML(byte[] data){
    	return "data:application/xml;base64,".concat(Base64.encodeBase64String(data));
    }
    
    public static String encode(byte[] data, String extensao){
    	// The format runs on the string after concatenation. The base64 alphabet has no %, so only
    	// %s is replaced; encode(bytes, "zip") gives data:application/zip;base64,....
    	return String.format("data:application/%s;base64,".concat(Base64.encodeBase64String(data)), extensao);
    }
	
}
