package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.Arquivo;

import java.io.Serializable;

/**
 * One file of an upload group: the link id, the file and whether the link is active.
 */
public class UploadUploadGrupoDTO implements Serializable {

    private static final long serialVersionUID = 5034474367713094563L;

    private Long id;

    private Boolean ativo;

    private Arquivo arquivo;

    public UploadUploadGrupoDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Arquivo getArquivo() {
        return arquivo;
    }

    public void setArquivo(Arquivo arquivo) {
        this.arquivo = arquivo;
    }
}
