/*
 * Aggregates license data: a version, an expiry date, information, installation and integration
 * parts, the licensed modules and the cnpjs strings. The no-argument constructor starts both lists
 * empty. The full constructor stores whatever lists it receives, nulls included. It never sets
 * expira, which only setExpira fills.
 */
package br.com.norterel.comum.dto;

import br.com.norterel.utilitario.LicencaUtilitario;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LicencaDTO implements Serializable{

    private String versao;

    private Calendar expira;

    private InformacaoDTO informacao;

    private InstalacaoDTO instalacao;

    private IntegracaoDTO integracao;

    private List<ModuloDTO> modulos = new ArrayList<>();

    private List<String> cnpjs = new ArrayList<>();


    public LicencaDTO() {
    }

    public LicencaDTO(String versao,
                      InformacaoDTO informacao,
                      InstalacaoDTO instalacao,
                      IntegracaoDTO integracao,
                      List<ModuloDTO> modulos,
                      List<String> cnpjs) {
        this.versao = versao;
        this.informacao = informacao;
        this.instalacao = instalacao;
        this.integracao = integracao;
        this.modulos = modulos;
        this.cnpjs = cnpjs;
    }

    /**
     * Ignores the stored versao field and calls LicencaUtilitario.versao() on every call. Values
     * given to setVersao or the constructor never come back from this getter, and any exception
     * from that call propagates to the caller.
     */
    public String getVersao() throws Exception {
        return LicencaUtilitario.versao();
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public Calendar getExpira() {
        return expira;
    }

    public void setExpira(Calendar expira) {
        this.expira = expira;
    }

    public InformacaoDTO getInformacao() {
        return informacao;
    }

    public void setInformacao(InformacaoDTO informacao) {
        this.informacao = informacao;
    }

    public InstalacaoDTO getInstalacao() {
        return instalacao;
    }

    public void setInstalacao(InstalacaoDTO instalacao) {
        this.instalacao = instalacao;
    }

    public IntegracaoDTO getIntegracao() {
        return integracao;
    }

    public void setIntegracao(IntegracaoDTO integracao) {
        this.integracao = integracao;
    }

    public List<ModuloDTO> getModulos() {
        return modulos;
    }

    public void setModulos(List<ModuloDTO> modulos) {
        this.modulos = modulos;
    }

    public List<String> getCnpjs() {
        return cnpjs;
    }

    public void setCnpjs(List<String> cnpjs) {
        this.cnpjs = cnpjs;
    }
}
