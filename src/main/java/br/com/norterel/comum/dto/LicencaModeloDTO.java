/*
 * Pairs an installation id with a version string. Both are plain fields with no defaults, so the
 * no-argument constructor leaves them null.
 */
package br.com.norterel.comum.dto;

import java.io.Serializable;

public class LicencaModeloDTO implements Serializable {

    private Integer instalacaoId;

    private String versao;


    public LicencaModeloDTO() {
    }

    public LicencaModeloDTO(Integer instalacaoId, String versao) {
        this.instalacaoId = instalacaoId;
        this.versao = versao;
    }


    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }
}
