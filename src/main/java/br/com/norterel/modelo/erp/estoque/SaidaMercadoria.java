/*
 * Maps a goods outflow document as a JPA entity in the estoque schema, and Envers audits it into
 * estoque_saidamercadoria. The header holds a code, notes, an emission time, a type defaulting to
 * the SAIDA nature, a required establishment, an optional deposit and operation, and links to an
 * origin and a destination document by id, uuid, code and type. Its items form a one-to-many list
 * owned by SaidaMercadoriaItem through its saidaMercadoria field, cascaded on every operation,
 * loaded eagerly and validated to hold at least one entry. Origin and destination type codes are
 * mapped through EntidadeEnum, and their ids and types are left out of JSON.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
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
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each insert draws one value from estoque.saidamercadoria_id_seq because allocationSize is 1.
 * Every change to the header is recorded as an Envers revision.
 */
@Entity
@Table(name = "saidamercadoria", schema = "estoque", indexes = {
        @Index(name = "saidamercadoria_pkey", columnList = "id", unique = true),
        @Index(name = "saidamercadoria_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "entradamercadoria_deposito_fkey", columnList = "depositoid"),
        @Index(name = "saidamercadoria_operacao_fkey", columnList = "operacaoid"),
        @Index(name = "saidamercadoria_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.saidamercadoria_id_seq", allocationSize = 1)
@Audited
@AuditTable("estoque_saidamercadoria")
public class SaidaMercadoria extends EntidadeBaseMovimento {

    private static final long serialVersionUID = -2166956224364989202L;

    public static final String MENSAGEM_SAIDA_MERCADORIA = "Saída de mercadoria não foi informada.";
    // Kept as a compile-time constant because annotation attributes require one. The @Size rule on
    // saidaMercadoriaItens uses it as its validation message.
    public static final String MENSAGEM_SAIDA_MERCADORIA_ITEM = "Deve informar no mínimo um item para saída de mercadoria.";

    @Column(name = "codigo")
    private String codigo;

    @JsonFormat
    @Column
    private String observacao;

    @Column
    @MozaikoData
    @Temporal(value = TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Defaults to the SAIDA nature value. Unlike the origin and destination types, setTipo stores
    // whatever integer it receives without mapping it through an enum.
    @Column(nullable = false)
    private Integer tipo = NaturezaEnum.SAIDA.getValue();

    // @NotNull makes Bean Validation reject a missing establishment before any SQL runs. The
    // non-null join column enforces the same rule in the database.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // @JsonIgnore means Jackson neither writes nor reads this id. JSON clients identify the origin
    // document by its uuid and code only.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // The column allows null, so a row loaded from the database can bring null here even though
    // new instances start at ENTIDADE_NAO_ENCONTRADA. This is why the getter checks for null.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Hidden from JSON in both directions, like the origin id, so the destination is exposed only
    // through its uuid and code.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinocodigo")
    private String documentoDestinoCodigo;

    // Same default and same null rule as the origin type. It is also hidden from JSON.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Deposit and operation have nullable join columns, so a header can be saved without either of
    // them.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    // @Valid cascades validation into each item. @Size(min = 1) fails on an empty list with
    // MENSAGEM_SAIDA_MERCADORIA_ITEM, while Bean Validation treats a null list as valid. An
    // @OrderBy with no value sorts items by primary key. Jackson writes the items through this
    // managed reference and skips the matching back reference of the same name on the item side,
    // which avoids an endless cycle.
    @Valid
    @OrderBy
    @JsonManagedReference("saida-mercadoria-item")
    @Size(min = 1, message = MENSAGEM_SAIDA_MERCADORIA_ITEM)
    @OneToMany(mappedBy = "saidaMercadoria", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<SaidaMercadoriaItem> saidaMercadoriaItens = new ArrayList<>();

    // Plain accessor pair. The column has no constraints, so the code may be null or repeated as
    // far as this mapping goes.
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
    }

    // Returns the stored integer as is, with no enum mapping.
    public Integer getTipo() {
        return tipo;
    }

    // Accepts any integer, null included. On a flush, the non-null column rejects null.
    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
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

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    // Returns null only when the stored code is null. Otherwise it is mapped through EntidadeEnum.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }

        return null;
    }

    // A null argument leaves the current type unchanged. For example, setDocumentoOrigemTipo(null)
    // right after construction keeps ENTIDADE_NAO_ENCONTRADA.
    public void setDocumentoOrigemTipo(Integer _documentoOrigemTipo) {
        if (Objects.nonNull(_documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(_documentoOrigemTipo).getValue();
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

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    // Same behavior as getDocumentoOrigemTipo, applied to the destination document type.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }

        return null;
    }

    // Null is ignored, so the destination type can only be replaced by another code and never
    // cleared through this setter.
    public void setDocumentoDestinoTipo(Integer _documentoDestinoTipo) {
        if (Objects.nonNull(_documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(_documentoDestinoTipo).getValue();
        }
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    // Returns the live list. Items added to it are persisted with the header through the cascade,
    // but each item must also point to this header in its saidaMercadoria field, because that side
    // owns the foreign key.
    public List<SaidaMercadoriaItem> getSaidaMercadoriaItens() {
        return saidaMercadoriaItens;
    }

    // Replaces the list reference itself. If null is passed, getSaidaMercadoriaItens returns null,
    // and the @Size rule does not reject a null list.
    public void setSaidaMercadoriaItens(List<SaidaMercadoriaItem> saidaMercadoriaItens) {
        this.saidaMercadoriaItens = saidaMercadoriaItens;
    }

}
