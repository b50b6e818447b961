/*
 * Settings for issuing electronic fiscal documents under one DFParametro: code, layout version,
 * environment, emission mode, print layout, start and end, and the state by abbreviation and
 * optionally by Uf entity. It owns four child lists (download XML, NFC-e, authorizer web service
 * addresses and params), which are cascaded on every persistence operation and loaded eagerly. The
 * three enum-backed codes start at homologation, normal emission and portrait. Their getters and
 * setters pass each value through the matching enum's fromValue.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoImpressaoEnum;
import br.com.norterel.modelo.erp.uniao.Uf;
import br.com.norterel.modelo.erp.uniao.enumerador.AmbienteWebEnum;
import br.com.norterel.modelo.erp.uniao.enumerador.EmissaoModalidadeEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfeparametro", schema = "fiscal", indexes = {
        @Index(name = "dfeparametro_pkey", columnList = "id", unique = true),
        @Index(name = "dfeparametro_dfparametro_fkey", columnList = "dfparametroid"),
        @Index(name = "dfeparametro_uf_fkey", columnList = "ufid") })
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfeparametro_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfeparametro")
public class DFeParametro extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1131761713510384831L;

    @Column
    private String codigo;

    @Column(name = "layoutversao")
    private String layoutVersao;

    // A new instance starts in AmbienteWebEnum.HOMOLOGACAO, so a parameter saved without calling
    // setAmbienteTipo keeps that environment.
    @Column(name = "ambientetipo")
    @MozaikoFormatterEnum(enumerador = AmbienteWebEnum.class)
    private Integer ambienteTipo = AmbienteWebEnum.HOMOLOGACAO.getValue();

    @Column(name = "emissaomodalidade")
    @MozaikoFormatterEnum(enumerador = EmissaoModalidadeEnum.class)
    private Integer emissaoModalidade = EmissaoModalidadeEnum.EMISSAO_NORMAL.getValue();

    // Starts at TipoImpressaoEnum.RETRATO. Like the two defaults above, it comes from a field
    // initializer, so only objects created in Java get it; the column itself declares no default.
    @Column(name = "impressaotipo")
    @MozaikoFormatterEnum(enumerador = TipoImpressaoEnum.class)
    private Integer impressaoTipo = TipoImpressaoEnum.RETRATO.getValue();

    // Required both by bean validation and by the column definition. Conclusao below has neither
    // rule, so a parameter can be left open-ended.
    @MozaikoData
    @NotNull
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // The abbreviation is the required form of the state. The uf association below is optional and
    // hidden from JSON, and no setter keeps the two in step.
    @NotNull
    @NotEmpty
    @Column(name = "ufsigla", nullable = false)
    private String ufSigla;

    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "ufid", referencedColumnName = "id")
    private Uf uf;

    /**
     * Apontamento do TIPO DE Parametro de Comprovante Fiscal Eletronico
     **/
    @ManyToOne
    @JsonBackReference("dfe-parametro")
    @JoinColumn(name = "dfparametroid", referencedColumnName = "id", nullable = false)
    private DFParametro dfParametro;

    // Children are saved, merged and removed with this parameter, but each child's own
    // dfeParametro must point here, because that mapped field owns the foreign key. SUBSELECT
    // loads each of the four eager lists with its own query, since Hibernate cannot join-fetch
    // several eager List collections at once.
    @Valid
    @JsonManagedReference("dfe-parametro-download-xml")
    @OneToMany(mappedBy = "dfeParametro", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<DFeParametroDownloadXML> dfeParametroDownloadXMLs = new ArrayList<>();

    @Valid
    @JsonManagedReference("dfe-parametro-nfce")
    @OneToMany(mappedBy = "dfeParametro", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<DFeParametroNFCe> dfeParametroNFCes = new ArrayList<>();

    @Valid
    @JsonManagedReference("dfe-parametro_web-service-dfe-autorizador-endereco")
    @OneToMany(mappedBy = "dfeParametro", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<DFeparametroWebserviceDFeAutorizadorEndereco> dfeParametroWebserviceDFeAutorizadorEnderecos = new ArrayList<>();

    // Like the other three lists, this one starts empty, so a fresh instance's getter returns an
    // empty list rather than null. Passing null to the setter replaces it.
    @Valid
    @JsonManagedReference("dfe-parametro-param")
    @OneToMany(mappedBy = "dfeParametro", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<DFeParametroParam> dfeParametroParans = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLayoutVersao() {
        return layoutVersao;
    }

    public void setLayoutVersao(String layoutVersao) {
        this.layoutVersao = layoutVersao;
    }

    // Returns the value of the AmbienteWebEnum constant that fromValue matches for the stored
    // code. Unlike DFePagamento.getIndicadorPagamento there is no null guard, so a null stored
    // code goes straight to fromValue.
    public Integer getAmbienteTipo() {
        return AmbienteWebEnum.fromValue(ambienteTipo).getValue();
    }

    // Stores the value of the constant that fromValue matches rather than the argument itself, so
    // the saved code comes from the enum and not straight from the caller.
    public void setAmbienteTipo(Integer ambienteTipo) {
        this.ambienteTipo = AmbienteWebEnum.fromValue(ambienteTipo).getValue();
    }

    public Integer getEmissaoModalidade() {
        return EmissaoModalidadeEnum.fromValue(emissaoModalidade).getValue();
    }

    public void setEmissaoModalidade(Integer emissaoModalidade) {
        this.emissaoModalidade = EmissaoModalidadeEnum.fromValue(emissaoModalidade).getValue();
    }

    public Integer getImpressaoTipo() {
        return TipoImpressaoEnum.fromValue(impressaoTipo).getValue();
    }

    public void setImpressaoTipo(Integer impressaoTipo) {
        this.impressaoTipo = TipoImpressaoEnum.fromValue(impressaoTipo).getValue();
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public String getUfSigla() {
        return ufSigla;
    }

    public void setUfSigla(String ufSigla) {
        this.ufSigla = ufSigla;
    }

    public Uf getUf() {
        return uf;
    }

    public void setUf(Uf uf) {
        this.uf = uf;
    }

    public DFParametro getDfParametro() {
        return dfParametro;
    }

    // The join column is declared nullable = false but the field has no @NotNull, so bean
    // validation does not catch a missing DFParametro; only the not-null column definition
    // applies.
    public void setDfParametro(DFParametro dfParametro) {
        this.dfParametro = dfParametro;
    }

    public List<DFeParametroDownloadXML> getDfeParametroDownloadXMLs() {
        return dfeParametroDownloadXMLs;
    }

    public void setDfeParametroDownloadXMLs(List<DFeParametroDownloadXML> dfeParametroDownloadXMLs) {
        this.dfeParametroDownloadXMLs = dfeParametroDownloadXMLs;
    }

    public List<DFeParametroNFCe> getDfeParametroNFCes() {
        return dfeParametroNFCes;
    }

    public void setDfeParametroNFCes(List<DFeParametroNFCe> dfeParametroNFCes) {
        this.dfeParametroNFCes = dfeParametroNFCes;
    }

    public List<DFeparametroWebserviceDFeAutorizadorEndereco> getDfeParametroWebserviceDFeAutorizadorEnderecos() {
        return dfeParametroWebserviceDFeAutorizadorEnderecos;
    }

    public void setDfeParametroWebserviceDFeAutorizadorEnderecos(List<DFeparametroWebserviceDFeAutorizadorEndereco> dfeParametroWebserviceDFeAutorizadorEnderecos) {
        this.dfeParametroWebserviceDFeAutorizadorEnderecos = dfeParametroWebserviceDFeAutorizadorEnderecos;
    }

    public List<DFeParametroParam> getDfeParametroParans() {
        return dfeParametroParans;
    }

    public void setDfeParametroParans(List<DFeParametroParam> dfeParametroParans) {
        this.dfeParametroParans = dfeParametroParans;
    }
}
