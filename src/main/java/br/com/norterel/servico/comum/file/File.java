/*
 * Abstract base for file stores. It holds the fields a store fills after save or retrieve and
 * loads the configuration properties. It also routes each name by its extension to the image or
 * the file directory. Subclasses implement save, retrieve and delete. escreveArquivo writes
 * content under ../temp/ inside that directory, after checking that the resolved name stays there.
 * Static helpers write a text file under the servlet container base and list files by suffix.
 */
package br.com.norterel.servico.comum.file;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.erp.sistema.Upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Base64Utils;

@Component
public abstract class File implements Serializable {

	private static final long serialVersionUID = -7142750429701496703L;
	
	private static Logger LOG = LoggerFactory.getLogger(File.class);

	private static final String NOME_ARQUIVO_IMPRESSO = "mozaiko.txt";

	/**
	 * Image extensions; isImage checks only whether the key is present.
	 */
	private Map<String, Boolean> extensoesMap = new HashMap<>();
	/**
	 * Extensions that validarExtensao rejects; only whether the key is present is checked.
	 */
	private Map<String, Integer> blackList = new HashMap<>();
	
	/**
	 * Relative path, so it resolves against the process working directory.
	 */
	public final String PATH_DEFAULT = "../temp/";

    /**
     * Loaded separately by each instance when it is constructed.
     */
    private Properties properties = new ClassPathUtilitario().getProperties();
    
    private String name;

    private String nameDefault;

    private String path;
    
    private String fullPath;

    private Long size;

    private String base64;

    private InputStream inputStream;
    
    public File() {
        // Fills the extension maps, which isImage and validarExtensao depend on.
        this.initExtension();
    }

    protected Properties getProperties(){
        return this.properties;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String nome) {
        this.name = nome;
    }

    public String getNameDefault() {
        return this.nameDefault;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String caminho) {
        this.path = caminho;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSize(Long tamanho) {
        this.size = tamanho;
    }

    public String getBase64() {
        return this.base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    protected String directoryFile(){
        // Requires diretorio.arquivo to be set, otherwise concat on null throws.
        return this.getProperties().getProperty("diretorio.arquivo").concat("/");
    }

    protected String directoryImg(){
        return this.getProperties().getProperty("diretorio.imagem").concat("/");
    }

    protected String directory(String nome){
        // For example, foto.PNG goes to the image directory and nota.pdf to the file directory.
        return this.isImage(nome) ? this.directoryImg() : this.directoryFile();
    }

    public abstract File save(Arquivo arquivo, String nomeSalvo);

    public abstract File retrieve(Upload upload);

    public abstract void delete(Upload upload);
    
    protected java.io.File escreveArquivo(Arquivo arquivo, String nomeArquivo){
        // Without a byte array, the content must be a base64 data URI.
        if (Objects.isNull(arquivo.getByteArray())) {
            String base64 = arquivo.getBase64();
            // Turns an x-pkcs12 subtype into pfx, so the written file gets the .pfx extension.
            base64 = FileUtil.convertePfx(base64);
            // With data:application/pdf;base64,JVBE, extensao is pdf and baseStr is JVBE.
            String extensao = base64.substring(base64.indexOf("/") + 1, base64.indexOf(";")).toLowerCase();
            String baseStr = base64.substring(base64.indexOf(",") + 1);
            byte[] decodedFile = Base64Utils.decode(baseStr.getBytes(StandardCharsets.UTF_8));

            // The extension is added when it appears nowhere in the name: nota becomes nota.pdf.
            // The directory is then chosen from that final name.
            Path fullPath = this.getFullPath(!nomeArquivo.contains(extensao) ? nomeArquivo + "." + extensao : nomeArquivo);
            try {

                // A null path means the directory or file could not be created.
                if (!Objects.nonNull(fullPath))
                    return null;

                return Files.write(fullPath, decodedFile).toFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        else {
            try {
                // With a byte array, the name is used exactly as given and gets no extension.
                Path fullPath = this.getFullPath(nomeArquivo);
                if (Objects.isNull(fullPath))
                    return null;
                return Files.write(fullPath, arquivo.getByteArray()).toFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    public static String escreverArquivo(String conteudo) {
    	// Requires the catalina.base system property; the result is that base plus /mozaiko.txt.
    	String caminhoArquivoCompleto = diretorioTomcatTemp().concat("/").concat(NOME_ARQUIVO_IMPRESSO);
		try {
			// Encodes the text in the platform's default charset and overwrites any earlier
			// content.
			Files.write(Paths.get(caminhoArquivoCompleto), conteudo.getBytes());
		} catch (IOException e) {
			LOG.error(e.getMessage());
			e.printStackTrace();
			throw new AplicacaoException(e.getMessage());
		}
		return caminhoArquivoCompleto;
	}

	private static String diretorioTomcatTemp() {
		return System.getProperty("catalina.base");
	}
	
	public static java.io.File[] buscarArquivosPorExtensao(String diretorio, String extensao) {
		// Matches by name suffix, such as .xml; returns null when the directory does not exist.
		return new java.io.File(diretorio).listFiles((d, name) -> name.endsWith(extensao));
	}
	
	protected void validarExtensao(String nome){
        // Takes the text after the last dot, lowercased. Without a dot the whole name is checked,
        // so EXE is rejected as exe.
        String extensao = nome.substring(nome.lastIndexOf(".") + 1).toLowerCase();
        if(this.blackList.containsKey(extensao))
        	throw new ValidacaoException("Extensão do arquivo inválida.");
	}

    protected Boolean isImage(String nome){
    	// Extracts the extension the same way, so a name without a dot is judged as a whole.
    	String extensao = nome.substring(nome.lastIndexOf(".") + 1).toLowerCase();
    	return Objects.nonNull(this.extensoesMap.get(extensao));
    }
    
    private Path getFullPath(String filename){
        try {
        	Path destinationPath = Paths.get(PATH_DEFAULT, directory(filename));
        	// mkdir creates only the last level of the path; its parents must already exist.
        	criarDiretorioDoPath(destinationPath);
        	Path finalPath = Paths.get(destinationPath.toFile().getPath(), filename);
        	Path baseNormalizado = destinationPath.toAbsolutePath().normalize();
        	Path finalNormalizado = finalPath.toAbsolutePath().normalize();
        	// Rejects names that normalize outside the directory, such as ../../x.pdf, or onto the
        	// directory itself, such as a single dot.
        	if (!finalNormalizado.startsWith(baseNormalizado) || finalNormalizado.equals(baseNormalizado))
        		throw new ValidacaoException("Nome do arquivo inválido.");
        	// An empty file is created first and then overwritten by Files.write; an IOException
        	// here makes the method return null.
        	criarFileDoPath(finalPath);
            return finalPath;
        } catch (IOException ignored) { }
        return null;
    }
    
    private void criarFileDoPath(Path path) throws IOException {
    	java.io.File file = path.toFile();
    	if (!file.exists()) 
    		file.createNewFile();
    }
    
    private void criarDiretorioDoPath(Path path) {
    	java.io.File file = path.toFile();
    	if (!file.exists()) 
    		file.mkdir();
    }
    
    private void initExtension(){
        this.extensoesMap.put("png", true);
        this.extensoesMap.put("jpg", true);
        this.extensoesMap.put("jpeg", true);
        this.extensoesMap.put("gif", true);
        this.extensoesMap.put("bmp", true);
        this.extensoesMap.put("tiff", true);

        this.blackList.put("ade", 10);
        this.blackList.put("adp",10);
        this.blackList.put("apk",10);
        this.blackList.put("appx",10);
        this.blackList.put("appxbundle",10);
        this.blackList.put("bat",10);
        this.blackList.put("cab",10);
        this.blackList.put("chm",10);
        this.blackList.put("cmd",10);
        this.blackList.put("com",10);
        this.blackList.put("cpl",10);
        this.blackList.put("dll",10);
        this.blackList.put("dmg",10);
        this.blackList.put("exe",10);
        this.blackList.put("hta",10);
        this.blackList.put("ins",10);
        this.blackList.put("isp",10);
        this.blackList.put("iso",10);
        this.blackList.put("jar",10);
        this.blackList.put("js",10);
        this.blackList.put("jse",10);
        this.blackList.put("lib",10);
        this.blackList.put("lnk",10);
        this.blackList.put("mde",10);
        this.blackList.put("msc",10);
        this.blackList.put("msi",10);
        this.blackList.put("msix",10);
        this.blackList.put("msixbundle",10);
        this.blackList.put("msp",10);
        this.blackList.put("mst",10);
        this.blackList.put("nsh",10);
        this.blackList.put("pif",10);
        this.blackList.put("ps1",10);
        this.blackList.put("scr",10);
        this.blackList.put("sct",10);
        this.blackList.put("shb",10);
        this.blackList.put("sys",10);
        this.blackList.put("vb",10);
        this.blackList.put("vbe",10);
        this.blackList.put("vbs",10);
        this.blackList.put("vxd",10);
        this.blackList.put("wsc",10);
        this.blackList.put("wsf",10);
        this.blackList.put("wsh",10);
    }

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}
	
}
