/*
 * JPA entity, audited by Hibernate Envers, holding one adjustment line of an inventory closing in
 * the estoque schema. It records a quantity with its natureza, a closing timestamp, a situacao,
 * and required links to the parent InventarioEncerramento, the establishment, the product and the
 * operation. It also records optional references to an origin and a destination document and item,
 * each as an id, a uuid and a tipo number. Accessors for situacao and every tipo field run values
 * through SituacaoEnum or EntidadeEnum, so the number kept is the one the enum hands back rather
 * than the raw argument.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.OperacaoRR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The pkey index is declared unique on id, and each foreign-key column gets its own index. Envers
 * writes revision rows to estoque_inventarioencerramentoacerto. The sequence uses allocationSize
 * 1, so every insert draws one sequence value and no block of ids is held in memory.
 */
@Entity
@Table(
        name = "inventarioencerramentoacerto",
        schema = "estoque",
        indexes = {
                @Index(name = "inventarioencerramentoacerto_pkey", columnList = "id", unique = true),
                @Index(name = "inventarioencerramentoacerto_inventarioencerramento_fkey", columnList = "inventarioencerramentoid"),
                @Index(name = "inventarioencerramentoacerto_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "inventarioencerramentoacerto_produto_fkey", columnList = "produtoid"),
                @Index(name = "inventarioencerramentoacerto_operacao_fkey", columnList = "operacaoid")
        })
@SequenceGenerator(
        name = "id",
        schema = "estoque",
        sequenceName = "estoque.inventarioencerramentoacerto_id_seq",
        allocationSize = 1)
@Audited
@AuditTable(value = "estoque_inventarioencerramentoacerto")
public class InventarioEncerramentoAcerto extends EntidadeBase<Long> {

    // A fixed serialVersionUID keeps Java-serialized instances readable after compatible edits to
    // the class.
    private static final long serialVersionUID = -2810003855945643649L;

    @Column
    private String codigo;

    // Not-null column. Scale comes from the QUANTIDADE precision given to MozaikoDecimalPrecision,
    // not from this annotation.
    @Column(precision = 3, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    // Starts as the ENTRADA value of NaturezaEnum. Unlike situacao, it is stored and returned
    // exactly as set, with no enum check in its accessors.
    @Column(nullable = false)
    private Integer natureza = NaturezaEnum.ENTRADA.getValue();

    // Defaults to the DataHoraUtilitario.dataUTC() result taken when the object is built. The full
    // constructor overwrites it with its argument, so passing null there leaves a null that fails
    // the NotNull validation.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar encerramento = DataHoraUtilitario.dataUTC();

    // Starts as RASCUNHO. The full constructor replaces it without the enum round trip that
    // setSituacao applies.
    @Column(name = "situacao", nullable = false)
    private Integer situacao = SituacaoEnum.RASCUNHO.getValue();

    @Column
    private String observacao;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // The origem and destino tipo fields, for both document and item, default to
    // ENTIDADE_NAO_ENCONTRADA. A new row therefore has a tipo number even when no document is
    // linked.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid")
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo")
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemid")
    private Long documentoDestinoItemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoitemuuid")
    private String documentoDestinoItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestunoitemtipo")
    private Integer documentoDestinoItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // The owning link to the parent closing, loaded lazily. JsonBackReference makes Jackson skip
    // this field when serializing, which breaks the cycle with the parent. Its value name must
    // match the managed reference on the other side.
    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JsonBackReference(value = "inventario-encerramento-acerto")
    @JoinColumn(name = "inventarioencerramentoid", referencedColumnName = "id", nullable = false)
    private InventarioEncerramento inventarioEncerramento;

    // The join column is not nullable, so a row cannot be saved without an establishment, although
    // no NotNull check runs before the insert.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @NotNull
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    // The full constructor does not take the operation, so it has to be set through setOperacao
    // before saving, because the column is not nullable.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "operacaoid", referencedColumnName = "id", nullable = false)
    private OperacaoRR operacao;

    // No-argument constructor used by JPA to build instances. Fields keep their declared defaults.
    public InventarioEncerramentoAcerto() {
    }

    // Assigns its arguments directly, with no enum normalization. The operation and all document
    // reference fields stay at their defaults: null ids and uuids, and ENTIDADE_NAO_ENCONTRADA
    // tipos.
    public InventarioEncerramentoAcerto(String codigo, BigDecimal quantidade, Integer natureza, Calendar encerramento,
                                        Integer situacao, String observacao, InventarioEncerramento inventarioEncerramento,
                                        EstabelecimentoR estabelecimento, ProdutoR produto) {
        this.codigo = codigo;
        this.quantidade = quantidade;
        this.natureza = natureza;
        this.encerramento = encerramento;
        this.situacao = situacao;
        this.observacao = observacao;
        this.inventarioEncerramento = inventarioEncerramento;
        this.estabelecimento = estabelecimento;
        this.produto = produto;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public Calendar getEncerramento() {
        return encerramento;
    }

    public void setEncerramento(Calendar encerramento) {
        this.encerramento = encerramento;
    }

    // Maps the stored number to a SituacaoEnum constant and returns that constant's value, so
    // callers get what the enum yields for the stored number.
    public Integer getSituacao() {
        return SituacaoEnum.fromValue(situacao).getValue();
    }

    // Same round trip on the way in. Unlike the tipo setters, there is no null guard, so a null
    // argument goes straight to SituacaoEnum.fromValue.
    public void setSituacao(Integer situacao) {
        this.situacao = SituacaoEnum.fromValue(situacao).getValue();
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

    // Returns null only when the field itself is null, for example when loaded from a row whose
    // column is null. Otherwise the value is returned after an EntidadeEnum round trip.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
        return null;
    }

    // A null argument is ignored and the previous value stays. Calling
    // setDocumentoOrigemTipo(null) on a new object still leaves ENTIDADE_NAO_ENCONTRADA, so a tipo
    // cannot be cleared through this setter.
    public void setDocumentoOrigemTipo(Integer documentoOrigemTipo) {
        if (Objects.nonNull(documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    // Same null handling and EntidadeEnum round trip as getDocumentoOrigemTipo, applied to the
    // origin item tipo.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
        return null;
    }

    // Null is ignored here as well, keeping the current item tipo.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public Long getDocumentoDestinoId() {
        return documentoDestinoId;
    }

    public void setDocumentoDestinoId(Long documentoDestinoId) {
        this.documentoDestinoId = documentoDestinoId;
    }

    // Null field gives null. Any other value is normalized through EntidadeEnum.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
        return null;
    }

    // Skips null, so the destination tipo keeps its default or last non-null value.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public Long getDocumentoDestinoItemId() {
        return documentoDestinoItemId;
    }

    public void setDocumentoDestinoItemId(Long documentoDestinoItemId) {
        this.documentoDestinoItemId = documentoDestinoItemId;
    }

    // Reads the field mapped to the documentodestunoitemtipo column. It returns null only when
    // that field is null.
    public Integer getDocumentoDestinoItemTipo() {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            return EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
        return null;
    }

    // A null argument leaves the stored destination item tipo unchanged.
    public void setDocumentoDestinoItemTipo(Integer documentoDestinoItemTipo) {
        if (Objects.nonNull(documentoDestinoItemTipo)) {
            this.documentoDestinoItemTipo = EntidadeEnum.fromValue(documentoDestinoItemTipo).getValue();
        }
    }

    public InventarioEncerramento getInventarioEncerramento() {
        return inventarioEncerramento;
    }

    // Sets only this side of the link. The parent's reference back to this row is not touched
    // here.
    public void setInventarioEncerramento(InventarioEncerramento inventarioEncerramento) {
        this.inventarioEncerramento = inventarioEncerramento;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public OperacaoRR getOperacao() {
        return operacao;
    }

    // The only way to fill the operation, since neither constructor takes it.
    public void setOperacao(OperacaoRR operacao) {
        this.operacao = operacao;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    public String getDocumentoDestinoUuid() {
        return documentoDestinoUuid;
    }

    public void setDocumentoDestinoUuid(String documentoDestinoUuid) {
        this.documentoDestinoUuid = documentoDestinoUuid;
    }

    public String getDocumentoDestinoItemUuid() {
        return documentoDestinoItemUuid;
    }

    public void setDocumentoDestinoItemUuid(String documentoDestinoItemUuid) {
        this.documentoDestinoItemUuid = documentoDestinoItemUuid;
    }
}
