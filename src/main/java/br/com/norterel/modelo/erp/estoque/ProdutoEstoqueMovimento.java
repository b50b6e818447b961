/*
 * Maps one stock movement of a product as a JPA entity in the estoque schema. Hibernate Envers
 * keeps each revision of it in its own audit table. A movement links a product, a unit of measure,
 * a deposit and an establishment to a timestamp, a factor, a quantity and a total quantity. It can
 * also point back to the source document and source item it came from, by id, code, uuid and type.
 * The coded integer fields natureza, situacao and the two origin types pass through their enums in
 * both setter and getter, so values read and written go through the same mapping.
 */
package br.com.norterel.modelo.erp.estoque;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.estoque.enumerador.StatusMovimentoEnum;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produtoestoquemovimento", schema = "estoque", indexes = { @Index(name = "produtoestoquemovimento_pkey", columnList = "id", unique = true),
        @Index(name = "planocontagerencialmovimentacao_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "planocontagerencialmovimentacao_deposito_fkey", columnList = "depositoid"),
        @Index(name = "planocontagerencialmovimentacao_unidademedida_fkey", columnList = "unidademedidaid"),
        @Index(name = "planocontagerencialmovimentacao_produto_fkey", columnList = "produtoid") })
@SequenceGenerator(name = "id", schema = "estoque", sequenceName = "estoque.produtoestoquemovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable("estoque_produtoestoquemovimento")
public class ProdutoEstoqueMovimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8976518271392412646L;

    // Stored as a full timestamp. The column refuses null, so the insert fails unless this is set
    // before the first flush.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar movimento;

    // A new movement starts as ENTRADA and keeps that nature until setNatureza changes it.
    @Column(nullable = false)
    private Integer natureza = NaturezaEnum.ENTRADA.getValue();

    @Column(nullable = false, precision = 0)
    private Double fator;

    @Column(precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidadeTotal;

    // A new movement starts as PENDENTE.
    @Column(name = "situacao", nullable = false)
    private Integer situacao = StatusMovimentoEnum.PENDENTE.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemcodigo")
    private String documentoOrigemCodigo;

    // Because updatable is false, Hibernate leaves this column out of UPDATE statements. A uuid
    // set after the row is first inserted changes the object in memory but not the database.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid", updatable = false)
    private String documentoOrigemUuid;

    // Defaults to ENTIDADE_NAO_ENCONTRADA, so a movement with no source document still satisfies
    // the non-null column.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo", nullable = false)
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemid")
    private Long documentoOrigemItemId;

    // Like the origin uuid, this is written only on insert and never changed by later updates.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemuuid", updatable = false)
    private String documentoOrigemItemUuid;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemitemtipo", nullable = false)
    private Integer documentoOrigemItemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // All four joins below are required by their non-null foreign keys. ManyToOne fetches eagerly
    // by default, so each referenced entity loads together with the movement.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    @ManyToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id", nullable = false)
    private DepositoR deposito;

    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    // Passes the stored code through NaturezaEnum.fromValue again on read, so a value loaded from
    // the database goes through the same mapping as one set in code.
    public Integer getNatureza() {
        return NaturezaEnum.fromValue(this.natureza).getValue();
    }

    // Stores the enum's own value for the given code rather than the raw argument. What happens
    // for a code the enum does not know is decided by NaturezaEnum.fromValue.
    public void setNatureza(Integer _natureza) {
        this.natureza = NaturezaEnum.fromValue(_natureza).getValue();
    }

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getQuantidadeTotal() {
        return quantidadeTotal;
    }

    public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
        this.quantidadeTotal = quantidadeTotal;
    }

    // Maps the stored code through StatusMovimentoEnum on every read, the same way as getNatureza.
    public Integer getSituacao() {
        return StatusMovimentoEnum.fromValue(this.situacao).getValue();
    }

    // Stores the value StatusMovimentoEnum returns for the code, so only codes the enum accepts
    // reach the column.
    public void setSituacao(Integer _situacao) {
        this.situacao = StatusMovimentoEnum.fromValue(_situacao).getValue();
    }

    public Long getDocumentoOrigemId() {
        return documentoOrigemId;
    }

    public void setDocumentoOrigemId(Long documentoOrigemId) {
        this.documentoOrigemId = documentoOrigemId;
    }

    public String getDocumentoOrigemCodigo() {
        return documentoOrigemCodigo;
    }

    public void setDocumentoOrigemCodigo(String documentoOrigemCodigo) {
        this.documentoOrigemCodigo = documentoOrigemCodigo;
    }

    public String getDocumentoOrigemUuid() {
        return documentoOrigemUuid;
    }

    // Changing this after the first insert has no effect on the stored row, because the column is
    // not updatable.
    public void setDocumentoOrigemUuid(String documentoOrigemUuid) {
        this.documentoOrigemUuid = documentoOrigemUuid;
    }

    // Returns null only when the field itself is null. Otherwise the code is mapped through
    // EntidadeEnum, just as the setter maps it.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemTipo).getValue();
        }

        return null;
    }

    // A null argument is ignored and the field keeps its current value. For example, calling
    // setDocumentoOrigemTipo(null) on a new instance leaves it at ENTIDADE_NAO_ENCONTRADA, so this
    // setter cannot clear the type.
    public void setDocumentoOrigemTipo(Integer _documentoOrigemTipo) {
        if (Objects.nonNull(_documentoOrigemTipo)) {
            this.documentoOrigemTipo = EntidadeEnum.fromValue(_documentoOrigemTipo).getValue();
        }
    }

    public Long getDocumentoOrigemItemId() {
        return documentoOrigemItemId;
    }

    public void setDocumentoOrigemItemId(Long documentoOrigemItemId) {
        this.documentoOrigemItemId = documentoOrigemItemId;
    }

    public String getDocumentoOrigemItemUuid() {
        return documentoOrigemItemUuid;
    }

    // Takes effect in the database only if set before the row is first inserted.
    public void setDocumentoOrigemItemUuid(String documentoOrigemItemUuid) {
        this.documentoOrigemItemUuid = documentoOrigemItemUuid;
    }

    // Same rule as getDocumentoOrigemTipo: null stays null, and any other code is mapped through
    // EntidadeEnum.
    public Integer getDocumentoOrigemItemTipo() {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            return EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }

        return null;
    }

    // Null is ignored here too, so the item type keeps its default or its previous value.
    public void setDocumentoOrigemItemTipo(Integer documentoOrigemItemTipo) {
        if (Objects.nonNull(documentoOrigemItemTipo)) {
            this.documentoOrigemItemTipo = EntidadeEnum.fromValue(documentoOrigemItemTipo).getValue();
        }
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public DepositoR getDeposito() {
        return deposito;
    }

    public void setDeposito(DepositoR deposito) {
        this.deposito = deposito;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

}
