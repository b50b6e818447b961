/*
 * Holds the content of one upload entry, with its identifiers, its upload reference and its
 * creation and edit times. The four-argument constructor fills only uuid, inclusion time, upload
 * and content. It sets id and edit time to null and code to an empty string. Because id, uuid,
 * codigo and edicao have getters but no setters, an instance built in code keeps those constructor
 * values.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.io.Serializable;
import java.util.Calendar;

public class UploadConteudoDTO implements Serializable {

    private static final long serialVersionUID = -4676441841765664881L;

    private Long id;

    private String uuid;

    private String codigo;

    @MozaikoData
    private Calendar inclusao;

    @MozaikoData
    private Calendar edicao;

    private UploadDTO upload;

    private String conteudo;

    public UploadConteudoDTO() {

    }

    public UploadConteudoDTO(String uuid, Calendar inclusao, UploadDTO upload, String conteudo) {
        this.id = null;
        this.uuid = uuid;
        // Code starts as an empty string rather than null, so getCodigo on an instance built this
        // way does not return null.
        this.codigo = "";
        this.inclusao = inclusao;
        this.edicao = null;
        this.upload = upload;
        this.conteudo = conteudo;
    }

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCodigo() {
        return codigo;
    }

    public Calendar getInclusao() {
        return inclusao;
    }

    public void setInclusao(Calendar inclusao) {
        this.inclusao = inclusao;
    }

    public Calendar getEdicao() {
        return edicao;
    }
    
    public UploadDTO getUpload() {
        return upload;
    }

    public void setUpload(UploadDTO upload) {
        this.upload = upload;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

}
