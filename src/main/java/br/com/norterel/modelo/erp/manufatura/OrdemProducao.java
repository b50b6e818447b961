/*
 * JPA entity for a production order header, stored in manufatura.ordemproducao and audited by
 * Hibernate Envers into manufatura_ordemproducao. It holds the customer party, the establishment,
 * the type and situation codes, planned and actual dates, and links to an origin and a destination
 * document. It owns a list of OrdemProducaoItem rows that are saved and removed with it. The type,
 * situation and document-type codes pass through their enums' fromValue on get and set, so they
 * are normalized. The arquivos list is never persisted.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoTipoEnum;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The declared indexes matter only when the schema is generated from the mappings. The sequence
 * generator has allocation size 1, so each fetch from ordemproducao_id_seq yields exactly one id.
 */
@Entity
@Table(name = "ordemproducao"
        , schema = "manufatura"
        , indexes = {
        @Index(name = "ordemproducao_pkey", columnList = "id", unique = true),
        @Index(name = "ordemproducao_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "ordemproducao_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
        @Index(name = "ordemproducao_estabelecimento_fkey", columnList = "estabelecimentoid")
})
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.ordemproducao_id_seq", allocationSize = 1)
@Audited
@AuditTable("manufatura_ordemproducao")
public class OrdemProducao extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -4126879117389606254L;

    @Column
    private String codigo;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id")
    private PessoaR pessoa;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
    private EstabelecimentoR estabelecimento;

    // Stored as the integer code of an OrdemProducaoTipoEnum constant. @NotNull rejects null at
    // bean validation, and the non-null column rejects it at the database.
    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoTipoEnum.class)
    @Column(nullable = false)
    private Integer tipo;

    // Emission date and both planned dates (previsaoInicio, previsaoEncerramento) use non-null
    // columns, so all three must be set before the order is flushed.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar emissao;

    // Delivery, actual start and actual close (entrega, inicio, encerramento) are nullable and may
    // stay empty until those events happen.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Calendar entrega;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoinicio", nullable = false)
    private Calendar previsaoInicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "previsaoencerramento", nullable = false)
    private Calendar previsaoEncerramento;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Calendar encerramento;

    // Integer code of an OrdemProducaoSituacaoEnum constant. Like tipo, it is required at both the
    // validation and the column level.
    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoSituacaoEnum.class)
    @Column(nullable = false)
    private Integer situacao;

    @Column
    private String observacao;

    // The origin document is identified by an id, a uuid and an EntidadeEnum type code. The
    // destination fields below follow the same pattern.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts as the ENTIDADE_NAO_ENCONTRADA code, so an order built with the no-arg constructor
    // has a non-null origin type until one is assigned.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The item side owns the foreign key because of mappedBy, so each item must reference this
    // order to be linked. CascadeType.ALL persists, merges and removes the items together with the
    // order. Eager SUBSELECT fetching loads the items of all orders read by one query in a single
    // extra query. An @OrderBy with no value sorts them by primary key. Jackson serializes the
    // list as the forward side of the reference named ordem-producao.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("ordem-producao")
    @OneToMany(mappedBy = "ordemProducao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OrdemProducaoItem> ordemProducaoItens = new ArrayList<>();

    // Transient, so it carries attached files in memory only. It starts empty rather than null.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    // No-arg constructor used by JPA. tipo and situacao stay null, and both document-type codes
    // keep their not-found default.
    public OrdemProducao() {
    }

    // The sequence reference goes to the superclass. Every other argument is assigned directly,
    // without the enum normalization the setters apply. A null document type passed here therefore
    // overwrites the default, which setDocumentoOrigemTipo and setDocumentoDestinoTipo would not
    // do.
    public OrdemProducao(EntidadeSequenciaR entidadeSequencia, String codigo, PessoaR pessoa, EstabelecimentoR estabelecimento,
                         Integer tipo, Calendar emissao, Calendar entrega, Calendar previsaoInicio, Calendar inicio,
                         Calendar previsaoEncerramento, Calendar encerramento, Integer situacao, String observacao,
                         Long documentoOrigemId, String documentoOrigemUuid, Integer documentoOrigemTipo,
                         Long documentoDestinoId, String documentoDestinoUuid, Integer documentoDestinoTipo) {
        super(entidadeSequencia);
        this.codigo = codigo;
        this.pessoa = pessoa;
        this.estabelecimento = estabelecimento;
        this.tipo = tipo;
        this.emissao = emissao;
        this.entrega = entrega;
        this.previsaoInicio = previsaoInicio;
        this.inicio = inicio;
        this.previsaoEncerramento = previsaoEncerramento;
        this.encerramento = encerramento;
        this.situacao = situacao;
        this.observacao = observacao;
        this.documentoOrigemId = documentoOrigemId;
        this.documentoOrigemUuid = documentoOrigemUuid;
        this.documentoOrigemTipo = documentoOrigemTipo;
        this.documentoDestinoId = documentoDestinoId;
        this.documentoDestinoUuid = documentoDestinoUuid;
        this.documentoDestinoTipo = documentoDestinoTipo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    // Returns the value reported by the constant that fromValue matches for the stored code, not
    // the raw field.
    public Integer getTipo() {
        return OrdemProducaoTipoEnum.fromValue(tipo).getValue();
    }

    // Stores the code as normalized by OrdemProducaoTipoEnum.fromValue, so the field always holds
    // a value the enum itself reports.
    public void setTipo(Integer tipo) {
        this.tipo = OrdemProducaoTipoEnum.fromValue(tipo).getValue();
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    public Calendar getEntrega() {
        return entrega;
    }

    public void setEntrega(Calendar entrega) {
        this.entrega = entrega;
    }

    public Calendar getPrevisaoInicio() {
        return previsaoInicio;
    }

    public void setPrevisaoInicio(Calendar previsaoInicio) {
        this.previsaoInicio = previsaoInicio;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getPrevisaoEncerramento() {
        return previsaoEncerramento;
    }

    public void setPrevisaoEncerramento(Calendar previsaoEncerramento) {
        this.previsaoEncerramento = previsaoEncerramento;
    }

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }

    // Same round trip as getTipo, through OrdemProducaoSituacaoEnum.
    public Integer getSituacao() {
        return OrdemProducaoSituacaoEnum.fromValue(situacao).getValue();
    }

    // Normalizes the situation code through the enum before storing it.
    public void setSituacao(Integer situacao) {
        this.situacao = OrdemProducaoSituacaoEnum.fromValue(situacao).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    // The null check keeps fromValue from ever receiving null. A null field, which only the full
    // constructor can produce, yields null.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous value kept. Calling setDocumentoOrigemTipo(null)
    // on a new order therefore leaves the ENTIDADE_NAO_ENCONTRADA code in place.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    // Mirrors getDocumentoOrigemTipo for the destination document: null stays null, and any other
    // code is normalized through EntidadeEnum.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // As with the origin type, null leaves the current destination type unchanged, so this setter
    // cannot clear the field.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    // Returns the live list itself. Adding or removing elements changes the collection that
    // cascades to the database.
    public List<OrdemProducaoItem> getOrdemProducaoItens() {
        return ordemProducaoItens;
    }

    // Replaces the list reference. Because the item side owns the relation, each item in the new
    // list still needs its ordemProducao set to this order.
    public void setOrdemProducaoItens(List<OrdemProducaoItem> ordemProducaoItens) {
        this.ordemProducaoItens = ordemProducaoItens;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    // Accepts any list, including null, which then replaces the empty default.
    public void setArquivos(List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
