/*
 * Maps a goods-entry movement in estoque.entradamercadoria: header fields, a required
 * establishment, an optional deposit and operation, and the items saved together with it. Origin
 * and destination documents are held as loose id, uuid, code and type columns, not foreign keys,
 * so they can refer to rows of any entity type. The tipo and document-type accessors pass values
 * through NaturezaEnum and EntidadeEnum fromValue instead of storing them raw. Items load eagerly
 * by subselect and are validated together with the header, while attached files exist only in
 * memory.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;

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
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The indexes cover the primary key and the four foreign-key columns. Ids come from
 * estoque.entradamercadoria_id_seq with allocationSize 1, so each insert takes exactly the next
 * sequence value.
 */
@Entity
@Table(name = "entradamercadoria", schema = "estoque",
    indexes = {
        @Index(
            columnList = "id",
            name = "entradamercadoria_pkey",
            unique = true
        ),
        @Index(
            columnList = "estabelecimentoid",
            name = "entradamercadoria_estabelecimento_fkey"
        ),
        @Index(
            columnList = "depositoid",
            name = "entradamercadoria_deposito_fkey"
        ),
        @Index(
            columnList = "operacaoid",
            name = "entradamercadoria_operacao_fkey"
        ),
        @Index(
            columnList = "entidadesequenciaid",
            name = "entradamercadoria_entidadesequencia_fkey"
        )
    })
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.entradamercadoria_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "estoque_entradamercadoria")
public class EntradaMercadoria extends EntidadeBaseMovimento {

    private static final long serialVersionUID = -7731651923813263570L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    @Column
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar emissao;

    // Defaults to the ENTRADA value, so a new entry that never calls setTipo still satisfies the
    // NOT NULL column.
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = NaturezaEnum.class)
    private Integer tipo = NaturezaEnum.ENTRADA.getValue();

    // The numeric origin id and type are kept out of JSON and reports, so JSON output identifies
    // the origin only by its uuid and code.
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

    // Starts as ENTIDADE_NAO_ENCONTRADA, so an entry with no origin still holds a type value;
    // because setDocumentoOrigemTipo ignores null, this default cannot be cleared through the
    // setter.
    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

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

    @JsonIgnore
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // @NotNull lets bean validation reject a missing establishment before the database NOT NULL
    // constraint is reached.
    @NotNull
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "operacaoid", referencedColumnName = "id")
    private OperacaoRR operacao;

    // mappedBy makes the item's entradaMercadoria field the owner of the foreign key, so each item
    // needs its back-reference set to this entry or the link is not written. CascadeType.ALL
    // persists, merges and removes items together with the entry. @Size(min = 1) rejects an empty
    // list, @Valid validates each item, and @OrderBy with no column sorts items by primary key.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "entrada-mercadoria-item")
    @Size(min = 1, message = "Deve informar no mínimo um item para entrada de mercadoria.")
    @OneToMany(mappedBy = "entradaMercadoria", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EntradaMercadoriaItem> entradaMercadoriaItens = new ArrayList<>();

    // Not a column, so files set here are not stored and are absent when the entry is loaded again
    // from the database.
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(final Calendar emissao) {
        this.emissao = emissao;
    }

    // Returns the stored value after a round trip through NaturezaEnum, not the raw field; unlike
    // the document-type getters, it has no null check.
    public Integer getTipo() {
        return NaturezaEnum.fromValue(tipo).getValue();
    }

    // Null is not skipped here; it goes straight to NaturezaEnum.fromValue.
    public void setTipo(final Integer tipo) {
        this.tipo = NaturezaEnum.fromValue(tipo).getValue();
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(final Long documentoOrigemId) {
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

    // Returns null only when the field itself is null; any other value is passed through
    // EntidadeEnum before it is returned.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the old value stays: on a new entry,
    // setDocumentoOrigemTipo(null) leaves the ENTIDADE_NAO_ENCONTRADA value in place.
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

    public String getDocumentoDestinoCodigo() {
        return documentoDestinoCodigo;
    }

    public void setDocumentoDestinoCodigo(String documentoDestinoCodigo) {
        this.documentoDestinoCodigo = documentoDestinoCodigo;
    }

    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Same null handling as setDocumentoOrigemTipo: null keeps the current destination type.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(final DepositoR deposito) {
        this.deposito = deposito;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    public void setOperacao(final OperacaoRR operacao) {
        this.operacao = operacao;
    }

    public List<EntradaMercadoriaItem> getEntradaMercadoriaItens() {
        return entradaMercadoriaItens;
    }

    // Only replaces the list reference; the items' back-references are not set here, so callers
    // must set them for the cascade to link the items to this entry.
    public void setEntradaMercadoriaItens(final List<EntradaMercadoriaItem> entradaMercadoriaItens) {
        this.entradaMercadoriaItens = entradaMercadoriaItens;
    }

    public List<ModeloDTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(final List<ModeloDTO> arquivos) {
        this.arquivos = arquivos;
    }
}
