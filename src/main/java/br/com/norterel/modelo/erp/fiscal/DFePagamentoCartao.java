/*
 * Card details of a single DFePagamento: integration type, the acquirer's CNPJ, brand code and
 * authorization number, plus optional NSU, BIN and last digits. This side owns the one-to-one
 * through the not-null dfepagamentoid column, and DFePagamento.dFePagamentoCartao is its mapped
 * inverse, so saving a payment cascades to its card. Envers audits changes into
 * fiscal_dfepagamentocartao.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfepagamentocartao", schema = "fiscal", indexes = {
        @Index(name = "dfepagamentocartao_pkey", columnList = "id", unique = true),
        @Index(name = "dfepagamentocartao_dfepagamento_fkey", columnList = "dfepagamentoid") })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfepagamentocartao_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfepagamentocartao")
public class DFePagamentoCartao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5735893822956081289L;

    /**
     * 1=Pagamento integrado com o sistema de automação da empresa (Ex.: equipamento POS);
     * 2= Pagamento não integrado com o sistema de automação da empresa (Ex.: equipamento POS); Em
     * caso de integração o valor deve ser igual a "1".
     */
    @NotNull
    @Column(name = "tipointegracao")
    private Integer tipoIntegracao;

    /**
     * CNPJ/MF
     */
    @NotNull
    @Column(name = "cnpjcredenciadoracartao")
    private String cnpjCredenciadoraCartao;

    /**
     * Bandeira da operadora de cartão BOPerationFlag
     */
    @NotNull
    @Column(name = "bandeiraoperadora")
    private Integer bandeiraOperadora;

    // Required and kept as a String. Unlike the three fields below it, a card row cannot be saved
    // without it.
    @NotNull
    @Column(name = "numeroautorizacao")
    private String numeroAutorizacao;

    // Optional, with no length or format check here. As a String it keeps leading zeros that a
    // numeric column would drop, e.g. "000123".
    @Column(name = "nsu")
    private String NSU;

    @Column(name = "bin")
    private String BIN;

    // Optional String. The setter accepts any length, so keeping it to four characters is left to
    // the caller.
    @Column(name = "ultimosquatrodigitos")
    private String ultimosQuatroDigitos;

    // Owning side of the link: the value held here is what gets written to dfepagamentoid. It must
    // therefore be set before the card is persisted, either directly or by Jackson filling the
    // back reference when it reads a payment with a nested card. The field is omitted when the
    // card is serialized.
    @NotNull
    @OneToOne
    @JsonBackReference("dfepagamento-cartao")
    @JoinColumn(name = "dfepagamentoid", referencedColumnName = "id", nullable = false)
    private DFePagamento dFePagamento;

    public Integer getTipoIntegracao() {
        return tipoIntegracao;
    }

    // Stores the Integer as given. The 1 or 2 codes described on the field are not checked here;
    // bean validation only requires a non-null value.
    public void setTipoIntegracao(Integer tipoIntegracao) {
        this.tipoIntegracao = tipoIntegracao;
    }

    public String getCnpjCredenciadoraCartao() {
        return cnpjCredenciadoraCartao;
    }

    public void setCnpjCredenciadoraCartao(String cnpjCredenciadoraCartao) {
        this.cnpjCredenciadoraCartao = cnpjCredenciadoraCartao;
    }

    public Integer getBandeiraOperadora() {
        return bandeiraOperadora;
    }

    public void setBandeiraOperadora(Integer bandeiraOperadora) {
        this.bandeiraOperadora = bandeiraOperadora;
    }

    public String getNumeroAutorizacao() {
        return numeroAutorizacao;
    }

    public void setNumeroAutorizacao(String numeroAutorizacao) {
        this.numeroAutorizacao = numeroAutorizacao;
    }

    public String getNSU() {
        return NSU;
    }

    public void setNSU(String NSU) {
        this.NSU = NSU;
    }

    public String getBIN() {
        return BIN;
    }

    public void setBIN(String BIN) {
        this.BIN = BIN;
    }

    public String getUltimosQuatroDigitos() {
        return ultimosQuatroDigitos;
    }

    public void setUltimosQuatroDigitos(String ultimosQuatroDigitos) {
        this.ultimosQuatroDigitos = ultimosQuatroDigitos;
    }

    public DFePagamento getdFePagamento() {
        return dFePagamento;
    }

    public void setdFePagamento(DFePagamento dFePagamento) {
        this.dFePagamento = dFePagamento;
    }
}
