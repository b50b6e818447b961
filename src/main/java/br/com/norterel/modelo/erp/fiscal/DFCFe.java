/*
 * Maps fiscal.dfcfe, a row of extra data linked one-to-one to a Dfe: version strings, numeroCaixa,
 * sessao and several ISSQN settings, plus links to a DfConsumidorR, an EquipamentoCFe and an
 * optional DFCFeCancelamento. Each new id is drawn from fiscal.dfcfe_id_seq one value at a time,
 * and Envers audits every change into fiscal_dfcfe. This class holds the dfeid, dfconsumidorid and
 * equipamentocfeid foreign keys, while the cancellation row holds the key that points back here.
 * Jackson writes the cancellation nested inside this object and leaves out the Dfe link, so the
 * JSON has no cycles.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfConsumidorR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfcfe", schema = "fiscal", indexes = {@Index(name = "dfcfe_pkey", columnList = "id", unique = true)
        , @Index(name = "dfcfe_dfe_fkey", columnList = "dfeid")
        , @Index(name = "dfcfe_dfconsumidor_fkey", columnList = "dfconsumidorid")
        , @Index(name = "dfcfe_equipamentocfe_fkey", columnList = "equipamentocfeid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfcfe_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfcfe")
public class DFCFe extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2960904383273092163L;

    @NotNull
    @Column(name = "versaodadosent")
    private String versaoDadosEnt;

    @NotNull
    @Column(name = "versaosb")
    private String versaoSB;

    @NotNull
    @Column(name = "numerocaixa")
    private Integer numeroCaixa;// <numeroCaixa>

    // The only field here that is required both by bean validation and by nullable = false on its
    // column.
    @NotNull
    @Column(name = "rateioissqn", nullable = false)
    private String rateioISSQN;// <rateioDescontoSubTotal/>

    @NotNull
    @Column(name = "regimetributarioissqn")
    private Integer regimeTributarioISSQN;// <IssqnregimeTributario/>

    @Column(name = "itemlistadeservico")
    private String itemListaDeServico;// <IssqnitemListaServico/>

    @Column(name = "codigotributacaomunicipio")
    private String codigoTributacaoMunicipio;// <IssqncodigoTributacaoMunicipio/>

    @Column(name = "naturezaoperacaoissqn")
    private String naturezaOperacaoISSQN;// <IssqnnaturezaOperacao/>

    // Nullable Boolean, so it can be left unset as well as true or false.
    @Column(name = "incentivofiscalissqn")
    private Boolean incentivoFiscalISSQN;//<IssqnincentivoFiscal/>:  .T.  .F.

    // Optional here, unlike the sessao on DFCFeCancelamento, which is @NotNull.
    @Column
    private Long sessao;// <NumeroSessao>

    // Owning side of the one-to-one with Dfe and required. As the back reference dfe-dfCfe,
    // Jackson leaves it out when writing and fills it in when this object is read as part of its
    // Dfe.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "dfe-dfCfe")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    // @JsonIgnore keeps the consumer out of JSON in both directions, so it can only be set in
    // code. It may stay null.
    @OneToOne
    @JsonIgnore
    @JsonIgnoreProperties
    @JoinColumn(name = "dfconsumidorid", referencedColumnName = "id")
    private DfConsumidorR dfConsumidor;

    // Required. Many DFCFe rows can point to the same EquipamentoCFe.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "equipamentocfeid", referencedColumnName = "id", nullable = false)
    private EquipamentoCFe equipamentoCFe;

    // Inverse side: dfcfeid lives on DFCFeCancelamento.dfcFe, so that field decides the link
    // stored in the database. Cascade ALL persists, merges and removes the cancellation together
    // with this row, and EAGER loads it along with this row. @Valid makes validation of this
    // object also check the cancellation's required fields.
    @Valid
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "dfcfe-cancelamento")
    @OneToOne(mappedBy = "dfcFe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DFCFeCancelamento dfCfeCancelamento;

    public String getVersaoDadosEnt() {
        return versaoDadosEnt;
    }

    public void setVersaoDadosEnt(String versaoDadosEnt) {
        this.versaoDadosEnt = versaoDadosEnt;
    }

    public String getVersaoSB() {
        return versaoSB;
    }

    public void setVersaoSB(String versaoSB) {
        this.versaoSB = versaoSB;
    }

    public Integer getNumeroCaixa() {
        return numeroCaixa;
    }

    public void setNumeroCaixa(Integer numeroCaixa) {
        this.numeroCaixa = numeroCaixa;
    }

    public String getRateioISSQN() {
        return rateioISSQN;
    }

    public void setRateioISSQN(String rateioISSQN) {
        this.rateioISSQN = rateioISSQN;
    }

    public Integer getRegimeTributarioISSQN() {
        return regimeTributarioISSQN;
    }

    public void setRegimeTributarioISSQN(Integer regimeTributarioISSQN) {
        this.regimeTributarioISSQN = regimeTributarioISSQN;
    }

    public String getItemListaDeServico() {
        return itemListaDeServico;
    }

    public void setItemListaDeServico(String itemListaDeServico) {
        this.itemListaDeServico = itemListaDeServico;
    }

    public String getCodigoTributacaoMunicipio() {
        return codigoTributacaoMunicipio;
    }

    public void setCodigoTributacaoMunicipio(String codigoTributacaoMunicipio) {
        this.codigoTributacaoMunicipio = codigoTributacaoMunicipio;
    }

    public String getNaturezaOperacaoISSQN() {
        return naturezaOperacaoISSQN;
    }

    public void setNaturezaOperacaoISSQN(String naturezaOperacaoISSQN) {
        this.naturezaOperacaoISSQN = naturezaOperacaoISSQN;
    }

    public Boolean getIncentivoFiscalISSQN() {
        return incentivoFiscalISSQN;
    }

    public void setIncentivoFiscalISSQN(Boolean incentivoFiscalISSQN) {
        this.incentivoFiscalISSQN = incentivoFiscalISSQN;
    }

    public Long getSessao() {
        return sessao;
    }

    public void setSessao(Long sessao) {
        this.sessao = sessao;
    }

    public DfConsumidorR getDfConsumidor() {
        return dfConsumidor;
    }

    public void setDfConsumidor(DfConsumidorR dfConsumidor) {
        this.dfConsumidor = dfConsumidor;
    }

    public EquipamentoCFe getEquipamentoCFe() {
        return equipamentoCFe;
    }

    public void setEquipamentoCFe(EquipamentoCFe equipamentoCFe) {
        this.equipamentoCFe = equipamentoCFe;
    }

    public DFCFeCancelamento getDfCfeCancelamento() {
        return dfCfeCancelamento;
    }

    // Sets only this side. For dfcfeid to be written, the cancellation's setDfcFe must also be
    // given this object.
    public void setDfCfeCancelamento(DFCFeCancelamento dfCfeCancelamento) {
        this.dfCfeCancelamento = dfCfeCancelamento;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }
}
