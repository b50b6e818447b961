/*
 * Maps one item of a ListaMaterial to the manufatura.listamaterialitem table, with Envers keeping
 * its history in manufatura_listamaterialitem. Each item ties a required product, unit of measure,
 * unit-conversion factor and price table, plus an optional depot, to a quantity, a
 * stock-withdrawal type, a unit value and loss settings. The three type columns are stored as
 * integer codes, and every constructor call, getter and setter passes them through TipoPerdaEnum
 * or TipoBaixaEnum. getQuantidadeUnitaria reads the base quantity of the parent list, so the
 * parent must be attached before that call.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialItemGrupoItemDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoPerdaEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The generator uses allocationSize 1, so each insert draws exactly one value from
 * manufatura.listamaterialitem_id_seq. The table declares one index for each of the six
 * foreign-key columns mapped below.
 */
@Entity
@Table(name = "listamaterialitem", schema = "manufatura", indexes = {
    @Index(name = "listamaterialitem_pkey", columnList = "id", unique = true),
    @Index(name = "listamaterialitem_deposito_key", columnList = "depositoid"),
    @Index(name = "listamaterialitem_listamaterial_key", columnList = "listamaterialid"),
    @Index(name = "listamaterialitem_produto_key", columnList = "produtoid"),
    @Index(name = "listamaterialitem_tabelapreco_key", columnList = "tabelaprecoid"),
    @Index(name = "listamaterialitem_unidademedida_key", columnList = "unidademedidaid"),
    @Index(name = "listamaterialitem_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid")
})
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.listamaterialitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_listamaterialitem")
public class ListaMaterialItem extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8020216671812076316L;

    private String codigo;

    // This integer code is checked against TipoPerdaEnum, the same enum that perdaTipo uses, both
    // when it is assigned and when it is read back.
    @Column(name = "quantidadetipo")
    @NotNull
    @MozaikoFormatterEnum(enumerador = br.com.norterel.modelo.erp.manufatura.enumerador.TipoPerdaEnum.class)
    private Integer quantidadeTipo;

    // The precision of 3 feeds schema generation. Display formatting takes its precision from
    // PrecisionEnum.QUANTIDADE instead. getQuantidadeUnitaria divides this value by the base
    // quantity of the list.
    @Column(precision = 3)
    @NotNull
    @MozaikoDecimalPrecision(precision = br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum.QUANTIDADE)
    private BigDecimal quantidade;

    @Column(name = "baixaestoquetipo")
    @NotNull
    @MozaikoFormatterEnum(enumerador = br.com.norterel.modelo.erp.manufatura.enumerador.TipoBaixaEnum.class)
    private Integer baixaEstoqueTipo;

    @Column(name = "valorunitario")
    @NotNull
    private BigDecimal valorUnitario;

    // The FIXO code and the perdaIndice default of ONE hold only for items built with the no-arg
    // constructor. The full constructor overwrites both with its arguments, and a null perdaIndice
    // would then fail @NotNull.
    @Column(name = "perdatipo")
    @NotNull
    @MozaikoFormatterEnum(enumerador = br.com.norterel.modelo.erp.manufatura.enumerador.TipoPerdaEnum.class)
    private Integer perdaTipo = TipoPerdaEnum.FIXO.getValue();

    @Column(name = "perdaindice")
    @NotNull
    private BigDecimal perdaIndice = BigDecimal.ONE;

    // Neither constructor touches this flag, so it stays FALSE until setConsideraPerda is called.
    @Column(name = "consideraperda")
    private Boolean consideraPerda = Boolean.FALSE;

    @Column
    private Boolean ativo = Boolean.TRUE;

    // The column and validation both require a value, yet neither constructor sets one. Callers
    // must call setInicio before validation or persisting. conclusao, below, may remain null.
    @Column(nullable = false)
    @NotNull
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    private String observacao;

    /**
     * Colunas de relacionamento
     */
    @ManyToOne
    @JsonBackReference(value = "lista-material-item")
    @JoinColumn(name = "listamaterialid", referencedColumnName = "id", nullable = false)
    @NotNull
    private ListaMaterial listaMaterial;

    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    @NotNull
    private ProdutoR produto;

    // This is the only relationship without @NotNull, and its join column is nullable, so an item
    // may have no depot.
    @ManyToOne
    @JoinColumn(name = "depositoid", referencedColumnName = "id")
    @MozaikoJoin
    private DepositoR deposito;

    @ManyToOne
    @JoinColumn(name = "unidademedidaid", referencedColumnName = "id", nullable = false)
    @NotNull
    private UnidadeMedidaR unidadeMedida;

    // This link is required, but the full constructor does not receive it. Callers must set it
    // through setProdutoUnidadeMedidaFator before the item is validated.
    @ManyToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    @NotNull
    private ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator;

    @ManyToOne
    @JoinColumn(name = "tabelaprecoid", referencedColumnName = "id", nullable = false)
    @NotNull
    private TabelaPrecoR tabelaPreco;

    /**
     * Colunas somente de leitura
     */
    @Transient
    private List<ListaMaterialItemGrupoItemDTO> listaMaterialItemGrupoItens = new ArrayList<>();

    // JPA instantiates entities through this no-arg constructor, so the field initializers supply
    // every default.
    public ListaMaterialItem() {
        super();
    }

    // The precoUnitario argument lands in valorUnitario. inicio, conclusao,
    // produtoUnidadeMedidaFator, consideraPerda and ativo keep their field defaults.
    public ListaMaterialItem(
            String codigo,
            Integer quantidadeTipo,
            BigDecimal quantidade,
            Integer baixaEstoqueTipo,
            BigDecimal precoUnitario,
            Integer perdaTipo,
            BigDecimal perdaIndice,
            String observacao,
            ListaMaterial listaMaterial,
            ProdutoR produto,
            DepositoR deposito,
            UnidadeMedidaR unidadeMedida,
            TabelaPrecoR tabelaPreco
    ) {
        super();
        this.codigo = codigo;
        // Routing the code through fromValue and back to getValue stores the integer that the enum
        // reports for it, rather than the raw argument.
        this.quantidadeTipo = TipoPerdaEnum.fromValue(quantidadeTipo).getValue();
        this.quantidade = quantidade;
        this.baixaEstoqueTipo = TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
        this.baixaEstoqueTipo = TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
        this.valorUnitario = precoUnitario;
        this.perdaTipo = TipoPerdaEnum.fromValue(perdaTipo).getValue();
        this.perdaIndice = perdaIndice;
        this.observacao = observacao;
        this.listaMaterial = listaMaterial;
        this.produto = produto;
        this.deposito = deposito;
        this.unidadeMedida = unidadeMedida;
        this.tabelaPreco = tabelaPreco;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    // The read path applies the same enum round trip as the setter. A code loaded from the
    // database therefore goes through TipoPerdaEnum on every read.
    public Integer getQuantidadeTipo() {
        return TipoPerdaEnum.fromValue(quantidadeTipo).getValue();
    }

    public void setQuantidadeTipo(Integer quantidadeTipo) {
        this.quantidadeTipo = TipoPerdaEnum.fromValue(quantidadeTipo).getValue();
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public Integer getBaixaEstoqueTipo() {
        return TipoBaixaEnum.fromValue(baixaEstoqueTipo).getValue();
    }

    public void setBaixaEstoqueTipo(Integer tipoBaixaEstoque) {
        this.baixaEstoqueTipo = TipoBaixaEnum.fromValue(tipoBaixaEstoque).getValue();
    }

    public BigDecimal getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Integer getPerdaTipo() {
        return TipoPerdaEnum.fromValue(perdaTipo).getValue();
    }

    public void setPerdaTipo(Integer perdaTipo) {
        this.perdaTipo = TipoPerdaEnum.fromValue(perdaTipo).getValue();
    }

    public BigDecimal getPerdaIndice() {
        return perdaIndice;
    }

    public void setPerdaIndice(BigDecimal perdaIndice) {
        this.perdaIndice = perdaIndice;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public ListaMaterial getListaMaterial() {
        return listaMaterial;
    }

    public void setListaMaterial(ListaMaterial listaMaterial) {
        this.listaMaterial = listaMaterial;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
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

    public TabelaPrecoR getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPrecoR tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public ProdutoUnidadeMedidaFatorR getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFatorR produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    public Boolean getConsideraPerda() {
        return consideraPerda;
    }

    public void setConsideraPerda(Boolean consideraPerda) {
        this.consideraPerda = consideraPerda;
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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public List<ListaMaterialItemGrupoItemDTO> getListaMaterialItemGrupoItens() {
        return listaMaterialItemGrupoItens;
    }

    public void setListaMaterialItemGrupoItens(List<ListaMaterialItemGrupoItemDTO> listaMaterialItemGrupoItens) {
        this.listaMaterialItemGrupoItens = listaMaterialItemGrupoItens;
    }

    // This derives the quantity per unit of the list's base quantity. It requires listaMaterial to
    // be attached with a non-null base. BigDecimal.divide throws ArithmeticException when that
    // base is zero.
    public BigDecimal getQuantidadeUnitaria() {

      // A positive quantity is divided at scale 2 with HALF_EVEN rounding: 5 over a base of 3
      // gives 1.67, and 0.125 over 1 gives 0.12 because the tie goes to the even digit. Zero or
      // negative quantities skip the division and return 0.0.
      return this.quantidade.doubleValue() > 0
              ? this.quantidade.divide(this.listaMaterial.getQuantidadeBase(), 2, RoundingMode.HALF_EVEN)
              : BigDecimal.valueOf(0.0);
    }
}
