/*
 * Maps one row of manufatura.ordemproducaomovimento as a JPA entity, and Hibernate Envers copies
 * each revision into manufatura_ordemproducaomovimento. Each row ties a product quantity, in a
 * chosen unit of measure and conversion factor, to a production order item and an establishment.
 * It can also point to a deposit, a production order, and an origin and a destination document,
 * each document given by id, uuid and entity type. Most accessors read or write their field
 * directly. tipo and the two document type codes instead pass through enum lookups on the way in
 * and out. Ids come from the sequence one value per insert.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportIgnore;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoMovimentoTipoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.reduzido.OrdemProducaoR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p/>
 * Entidade OrdemProducaoMovimento
 */
@Entity
@Table(
        name = "ordemproducaomovimento", schema = "manufatura", indexes = {
                @Index(name = "ordemproducaomovimento_pkey", columnList = "id", unique = true),
                @Index(name = "ordemproducaomovimento_deposito_fkey", columnList = "depositoid"),
                @Index(name = "ordemproducaomovimento_estabelecimento_fkey", columnList = "estabelecimentoid"),
                @Index(name = "ordemproducaomovimento_ordemproducao_fkey", columnList = "ordemproducaoid"),
                @Index(name = "ordemproducaomovimento_ordemproducaoitem_fkey", columnList = "ordemproducaoitemid"),
                @Index(name = "ordemproducaomovimento_produto_fkey", columnList = "produtoid"),
                @Index(name = "ordemproducaomovimento_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid"),
                @Index(name = "ordemproducaomovimento_unidademedida_fkey", columnList = "unidademedidaid")
        }
)
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.ordemproducaomovimento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_ordemproducaomovimento")
public class OrdemProducaoMovimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 7565396985336444528L;

    @Column
    private String codigo;

    // Stored as the integer value of an OrdemProducaoMovimentoTipoEnum constant; both accessors
    // below route the code through fromValue.
    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoMovimentoTipoEnum.class)
    @Column(nullable = false)
    private Integer tipo;

    @NotNull
    @Column(nullable = false)
    private Integer natureza;

    // Bean validation does not check this field for null, so a missing emission date is rejected
    // only by the non-null column when the row is written.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false)
    private Calendar emissao;

    // Validated the same way as quantidadeTotal, but nothing in this class derives one from the
    // other or from fator, so callers must set both.
    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(precision = 2, nullable = false)
    private BigDecimal quantidade;

    @NotNull
    @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
    @DecimalBig(message = "Quantidade deve ser Maior que 0.")
    @Column(name = "quantidadetotal", precision = 2, nullable = false)
    private BigDecimal quantidadeTotal;

    // No validation annotation guards this factor, so a null value is caught only by the non-null
    // column on write.
    @Column(name = "fator", nullable = false, precision = 2)
    private Double fator;

    // Formatted for reports through OrdemProducaoSituacaoEnum, yet unlike tipo its accessors store
    // and return the raw integer with no enum lookup.
    @NotNull
    @MozaikoFormatterEnum(enumerador = OrdemProducaoSituacaoEnum.class)
    @Column(nullable = false)
    private Integer situacao;

    @Column
    private String observacao;

    // The origin document is identified by three separate columns (id, uuid and entity type code),
    // and nothing here checks that they agree with each other.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemid")
    private Long documentoOrigemId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemuuid")
    private String documentoOrigemUuid;

    // Starts at the ENTIDADE_NAO_ENCONTRADA value, so a new movement carries a type code even when
    // no origin document is set.
    @MozaikoRelatorioIgnore
    @Column(name = "documentoorigemtipo")
    private Integer documentoOrigemTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinoid")
    private Long documentoDestinoId;

    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinouuid")
    private String documentoDestinoUuid;

    // Same default as documentoOrigemTipo, for the destination document.
    @MozaikoRelatorioIgnore
    @Column(name = "documentodestinotipo")
    private Integer documentoDestinoTipo = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // Left out of Jackson output, and its join column allows null, so a movement can be stored
    // without a direct production order link.
    @JsonIgnore
    @MozaikoImportIgnore
    @OneToOne
    @JoinColumn(name = "ordemproducaoid", referencedColumnName = "id")
    private OrdemProducaoR ordemProducao;

    // Jackson omits this back reference when writing JSON and fills it from the matching managed
    // reference when reading, which keeps the item-movement cycle from recursing.
    @JsonBackReference("ordem-producao-item")
    @ManyToOne
    @JoinColumn(name = "ordemproducaoitemid", referencedColumnName = "id", nullable = false)
    private OrdemProducaoItem ordemProducaoItem;

    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Apart from ordemProducao, this is the only reference whose join column accepts null.
    @MozaikoJoin
    @OneToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    private DepositoR deposito;

    // @NotNull on produto, unidadeMedida and produtoUnidadeMedidaFator is checked by bean
    // validation before flush. estabelecimento relies only on its non-null join column.
    @NotNull
    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoR produto;

    @NotNull
    @OneToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    private UnidadeMedidaR unidadeMedida;

    @NotNull
    @OneToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    // Returns the stored code re-read through the enum, so the caller gets the constant's own
    // value rather than the raw field.
    public Integer getTipo() {
        return OrdemProducaoMovimentoTipoEnum.fromValue(this.tipo).getValue();
    }

    // Whatever fromValue does with an unknown code happens here before the field changes, so the
    // field only ever receives a value that came back from the enum.
    public void setTipo(Integer tipo) {
        this.tipo = OrdemProducaoMovimentoTipoEnum.fromValue(tipo).getValue();
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public Calendar getEmissao() {
        return emissao;
    }

    public void setEmissao(Calendar emissao) {
        this.emissao = emissao;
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

    public Double getFator() {
        return fator;
    }

    public void setFator(Double fator) {
        this.fator = fator;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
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

    // Returns null only when the field itself holds null. Otherwise the code is looked up in
    // EntidadeEnum and that constant's value is returned.
    public Integer getDocumentoOrigemTipo() {
        if (Objects.nonNull(this.documentoOrigemTipo)) {
            return EntidadeEnum.fromValue(this.documentoOrigemTipo).getValue();
        } else {
            return null;
        }
    }

    // A null argument is ignored and the previous code stays. For example, passing null after a
    // real type was set keeps that type, and on a new object it keeps ENTIDADE_NAO_ENCONTRADA's
    // value.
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

    // Mirrors the origin-type getter: null only when the field is null, otherwise the EntidadeEnum
    // value.
    public Integer getDocumentoDestinoTipo() {
        if (Objects.nonNull(this.documentoDestinoTipo)) {
            return EntidadeEnum.fromValue(this.documentoDestinoTipo).getValue();
        } else {
            return null;
        }
    }

    // Like the origin-type setter, a null argument leaves the current destination code untouched.
    public void setDocumentoDestinoTipo(Integer documentoDestinoTipo) {
        if (Objects.nonNull(documentoDestinoTipo)) {
            this.documentoDestinoTipo = EntidadeEnum.fromValue(documentoDestinoTipo).getValue();
        }
    }

    public OrdemProducaoR getOrdemProducao() {
        return ordemProducao;
    }

    public void setOrdemProducao(OrdemProducaoR ordemProducao) {
        this.ordemProducao = ordemProducao;
    }

    public OrdemProducaoItem getOrdemProducaoItem() {
        return ordemProducaoItem;
    }

    public void setOrdemProducaoItem(OrdemProducaoItem ordemProducaoItem) {
        this.ordemProducaoItem = ordemProducaoItem;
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

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }

    public UnidadeMedidaR getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedidaR unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }
}
