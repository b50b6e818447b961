/*
 * Carries one file between layers, with its content held as base64 text, raw bytes or an
 * InputStream, plus its original and stored names, extension, full path, upload id, storage type
 * and a deletion flag. Each constructor fills a different subset of these. Only the two raw-byte
 * constructors also build a stream over the bytes, and the setters never bring the three forms
 * back in line with each other.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

public class Arquivo implements Serializable {

    private static final long serialVersionUID = -1862365438736885134L;
    private Long uploadId;
    private String base64;
    private String nomeOriginal;
    private String nome;
    private String extensao;
    /**
     * Starts as FALSE, so a new file object is not marked deleted unless a caller sets it.
     */
    private Boolean arquivoDeletado = Boolean.FALSE;
    private String fullPath;
    private byte[] byteArray;
    private Integer armazenamentoTipo;

    /**
     * Left out of JSON, so readers of the JSON form get the content only through base64 or
     * byteArray.
     */
    @JsonIgnore
    private InputStream inputStream;

    public Arquivo() {
    }

    public Arquivo(String base64, String nomeOriginal) {
	super();
	this.base64 = base64;
	this.nomeOriginal = nomeOriginal;
    }

    /**
     * The stream reads the same array, not a copy, so later changes made through that array show
     * up in the stream. A null array fails here with NullPointerException.
     */
    public Arquivo(byte[] byteArray, String nomeOriginal) {
	super();
	this.byteArray = byteArray;
	this.nomeOriginal = nomeOriginal;
	this.inputStream = new ByteArrayInputStream(byteArray);
    }

    public Arquivo(String nome, byte[] byteArray, String nomeOriginal) {
	super();
	this.nome = nome;
	this.byteArray = byteArray;
	this.nomeOriginal = nomeOriginal;
	this.inputStream = new ByteArrayInputStream(byteArray);
    }

    /**
     * Takes the caller's stream as given and leaves byteArray null; nothing in this class reads or
     * closes that stream.
     */
    public Arquivo(String base64, String nomeOriginal, String fullPath, String extensao, Integer armazenamentoTipo,
	    InputStream inputStream) {
	super();
	this.base64 = base64;
	this.nomeOriginal = nomeOriginal;
	this.fullPath = fullPath;
	this.extensao = extensao;
	this.armazenamentoTipo = armazenamentoTipo;
	this.inputStream = inputStream;
    }

    /**
     * Fills metadata only, with no bytes and no stream, so content is present only if base64
     * carries it.
     */
    public Arquivo(Long uploadId, String base64, String nomeOriginal, String fullPath, String extensao,
	    Integer armazenamentoTipo) {
	super();
	this.uploadId = uploadId;
	this.base64 = base64;
	this.nomeOriginal = nomeOriginal;
	this.fullPath = fullPath;
	this.extensao = extensao;
	this.armazenamentoTipo = armazenamentoTipo;
    }

    public Arquivo(Long uploadId, String base64, String nomeOriginal, String nome, String fullPath, String extensao,
	    Integer armazenamentoTipo) {
	super();
	this.uploadId = uploadId;
	this.base64 = base64;
	this.nomeOriginal = nomeOriginal;
	this.nome = nome;
	this.fullPath = fullPath;
	this.extensao = extensao;
	this.armazenamentoTipo = armazenamentoTipo;
    }

    /**
     * Stores the bytes but, unlike the two byte-array constructors above, creates no stream, so
     * getInputStream returns null.
     */
    public Arquivo(String base64, String nomeOriginal, byte[] byteArray) {
	super();
	this.base64 = base64;
	this.nomeOriginal = nomeOriginal;
	this.byteArray = byteArray;
    }

    public Arquivo(String base64, String nomeOriginal, String fullPath, byte[] byteArray) {
	super();
	this.base64 = base64;
	this.nomeOriginal = nomeOriginal;
	this.fullPath = fullPath;
	this.byteArray = byteArray;
    }

    public Long getUploadId() {
	return uploadId;
    }

    public void setUploadId(Long uploadId) {
	this.uploadId = uploadId;
    }

    public String getBase64() {
	return base64;
    }

    public void setBase64(String base64) {
	this.base64 = base64;
    }

    public String getNomeOriginal() {
	return nomeOriginal;
    }

    public void setNomeOriginal(String nomeOriginal) {
	this.nomeOriginal = nomeOriginal;
    }

    public String getExtensao() {
	return extensao;
    }

    public void setExtensao(String extensao) {
	this.extensao = extensao;
    }

    public Boolean getArquivoDeletado() {
	return arquivoDeletado;
    }

    public void setArquivoDeletado(Boolean arquivoDeletado) {
	this.arquivoDeletado = arquivoDeletado;
    }

    public String getFullPath() {
	return fullPath;
    }

    public void setFullPath(String fullPath) {
	this.fullPath = fullPath;
    }

    public byte[] getByteArray() {
	return byteArray;
    }

    /**
     * Replaces only the array; a stream built by a constructor still reads the old bytes.
     */
    public void setByteArray(byte[] byteArray) {
	this.byteArray = byteArray;
    }

    public Integer getArmazenamentoTipo() {
	return armazenamentoTipo;
    }

    public void setArmazenamentoTipo(Integer armazenamentoTipo) {
	this.armazenamentoTipo = armazenamentoTipo;
    }

    public String getNome() {
	return nome;
    }

    public void setNome(String nome) {
	this.nome = nome;
    }

    public InputStream getInputStream() {
	return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
	this.inputStream = inputStream;
    }

}
