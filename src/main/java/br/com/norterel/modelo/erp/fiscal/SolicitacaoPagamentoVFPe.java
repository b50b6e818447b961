/*
 * Holds a VFPe payment request tied to a required POS equipment record. The request carries
 * identifiers, return and status messages, a local-processing flag, a total and an ICMS base, the
 * taxpayer CNPJ, and optional source-document id, UUID and type code. It owns two eagerly loaded
 * child lists, realized payments and DFePagamentoVFPe rows. Both lists are mapped back by each
 * child's solicitacaoPagamentoVFPe field and use CascadeType.ALL, so persisting, merging or
 * removing a request does the same to its children. Envers audits changes in
 * fiscal_solicitacaopagamentovfpe, and ids come one at a time from its sequence.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = {
        @Index(columnList = "id", name = "solicitacaopagamentovfpe_pkey", unique = true),
        @Index(columnList = "equipamentoposid", name = "solicitacaopagamentovfpe_equipamentopos_fkey")
}, name = "solicitacaopagamentovfpe", schema = "fiscal")
@SequenceGenerator(allocationSize = 1, name = "id", sequenceName = "fiscal.solicitacaopagamentovfpe_id_seq", schema = "fiscal")
@Audited
@AuditTable("fiscal_solicitacaopagamentovfpe")
public class SolicitacaoPagamentoVFPe extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5602863556250742437L;

    // The code is optional, but identificador below is required at both the validation and the
    // column level.
    @Column(name = "codigo")
    private String codigo;

    @NotNull
    @Column(name = "identificador", nullable = false)
    private String identificador;

    @Column(name = "identificadorpagamento")
    private String identificadorPagamento;

    @Column(name = "mensagemretorno")
    private String mensagemRetorno;

    @Column(name = "mensagemsituacao")
    private String mensagemSituacao;

    // Because this is a Boolean wrapper, the column can hold NULL when the flag was never set, in
    // addition to true and false.
    @Column(name = "processamentolocal")
    private Boolean processamentoLocal;

    // This total is a Double, unlike the BigDecimal baseICMS, so arithmetic on it is binary
    // floating point: 0.1 + 0.2 yields 0.30000000000000004. Round it or compare it with a
    // tolerance.
    @MozaikoDecimalPrecision
    @NotNull
    @Column(name = "valortotal", nullable = false)
    private Double valorTotal;

    @MozaikoDecimalPrecision
    @NotNull
    @Column(name = "baseicms", nullable = false)
    private BigDecimal baseICMS;

    @NotNull
    @Column(name = "cnpjcontribuinte", nullable = false)
    private String cnpjContribuinte;

    @Column(name = "origempagamento")
    private String origemPagamento;

    // The source-document id, UUID and type are plain columns, not foreign keys, so nothing here
    // checks that the referenced document exists.
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUUID;

    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo;

    // This required one-to-one link to the POS equipment is stored in equipamentoposid and indexed
    // by solicitacaopagamentovfpe_equipamentopos_fkey.
    @NotNull
    @OneToOne
    @JoinColumn(name = "equipamentoposid", referencedColumnName = "id", nullable = false)
    private EquipamentoPOS equipamentoPOS;

    // This is the inverse side, because the key lives in each child's solicitacaoPagamentoVFPe
    // column. A child added here without calling its setSolicitacaoPagamentoVFPe(this) leaves that
    // NOT NULL column empty, and the cascaded insert fails. SUBSELECT loads the children of every
    // request read by one query in a single extra query, instead of one query per request.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "solicitacao-pagamento-vfpe")
    @OneToMany(mappedBy = "solicitacaoPagamentoVFPe", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<SolicitacaoPagamentoRealizadoVFPe> solicitacaoPagamentoRealizadoVFPes = new ArrayList<>();

    // This list follows the same rules as the realized payments list: it is mapped back by each
    // child, cascaded for every operation, eagerly loaded by subselect and checked element by
    // element through @Valid. It also shares the solicitacao-pagamento-vfpe reference name.
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "solicitacao-pagamento-vfpe")
    @OneToMany(mappedBy = "solicitacaoPagamentoVFPe", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<DFePagamentoVFPe> dFePagamentoVFPes = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getIdentificadorPagamento() {
        return identificadorPagamento;
    }

    public void setIdentificadorPagamento(String identificadorPagamento) {
        this.identificadorPagamento = identificadorPagamento;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    public String getMensagemSituacao() {
        return mensagemSituacao;
    }

    public void setMensagemSituacao(String mensagemSituacao) {
        this.mensagemSituacao = mensagemSituacao;
    }

    public Boolean getProcessamentoLocal() {
        return processamentoLocal;
    }

    public void setProcessamentoLocal(Boolean processamentoLocal) {
        this.processamentoLocal = processamentoLocal;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public BigDecimal getBaseICMS() {
        return baseICMS;
    }

    public void setBaseICMS(BigDecimal baseICMS) {
        this.baseICMS = baseICMS;
    }

    public String getCnpjContribuinte() {
        return cnpjContribuinte;
    }

    public void setCnpjContribuinte(String cnpjContribuinte) {
        this.cnpjContribuinte = cnpjContribuinte;
    }

    public String getOrigemPagamento() {
        return origemPagamento;
    }

    public void setOrigemPagamento(String origemPagamento) {
        this.origemPagamento = origemPagamento;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUUID() {
        return documentoOrigemUUID;
    }

    public void setDocumentoOrigemUUID(String documentoOrigemUUID) {
        this.documentoOrigemUUID = documentoOrigemUUID;
    }

    public Integer getDocumentoOrigemTipo() {
        return documentoOrigemTipo;
    }

    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        this.documentoOrigemTipo = documentoOrigemTipo;
    }

    public EquipamentoPOS getEquipamentoPOS() {
        return equipamentoPOS;
    }

    public void setEquipamentoPOS(EquipamentoPOS equipamentoPOS) {
        this.equipamentoPOS = equipamentoPOS;
    }

    // This returns the live list, so callers that add or remove rows through it change what is
    // cascaded at the next flush.
    public List<SolicitacaoPagamentoRealizadoVFPe> getSolicitacaoPagamentoRealizadoVFPes() {
        return solicitacaoPagamentoRealizadoVFPes;
    }

    // This replaces the whole collection. Each element of the new list still needs its back
    // reference pointing to this request.
    public void setSolicitacaoPagamentoRealizadoVFPes(List<SolicitacaoPagamentoRealizadoVFPe> solicitacaoPagamentoRealizadoVFPes) {
        this.solicitacaoPagamentoRealizadoVFPes = solicitacaoPagamentoRealizadoVFPes;
    }

    public List<DFePagamentoVFPe> getdFePagamentoVFPes() {
        return dFePagamentoVFPes;
    }

    public void setdFePagamentoVFPes(List<DFePagamentoVFPe> dFePagamentoVFPes) {
        this.dFePagamentoVFPes = dFePagamentoVFPes;
    }
}
