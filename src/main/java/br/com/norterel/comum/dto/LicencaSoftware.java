package br.com.norterel.comum.dto;

import java.io.Serializable;

/**
 * Corpo enviado ao servidor de licenças ao licenciar: a versão do sistema e o conteúdo do arquivo
 * de licença.
 */
public class LicencaSoftware implements Serializable {

    private String versao;

    private String licenca;


    public LicencaSoftware() {
    }

    public LicencaSoftware(String versao, String licenca) {
        this.versao = versao;
        this.licenca = licenca;
    }


    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getLicenca() {
        return licenca;
    }

    public void setLicenca(String licenca) {
        this.licenca = licenca;
    }
}
