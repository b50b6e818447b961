/*
 * Maps one commission share on a sales-order item to the audited table
 * vendas.pedidovendaitemcomissao. The share is a percentual and a valor credited to a PessoaR,
 * tied to a PedidoVendaItem, a ComissaoRegraR and a ComissaoDistribuicaoEstruturaItemR. It holds
 * an optional, eagerly loaded PedidoVendaItemComissaoPessoa on the inverse side of a one-to-one,
 * so saving, merging or deleting a commission carries that child with it. In JSON the parent item
 * link is skipped on output and the child is written inline, which keeps the item-commission-child
 * graph from recursing. The accessors only store and return fields; nothing here computes or
 * checks the amounts.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaItemR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each row gets its id from vendas.pedidovendaitemcomissao_id_seq, one value per insert because
 * allocationSize is 1. Envers copies every revision of the row into
 * vendas_pedidovendaitemcomissao, and the foreign-key indexes match the four join columns below.
 */
@Entity
@Table(name = "pedidovendaitemcomissao", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitemcomissao_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaitemcomissao_comissaodistribuicaoestruturaitem_fkey", columnList = "comissaodistribuicaoestruturaitemid"),
        @Index(name = "pedidovendaitemcomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
        @Index(name = "pedidovendaitemcomissao_pedidovendaitem_fkey", columnList = "pedidovendaitemid"),
        @Index(name = "pedidovendaitemcomissao_pessoa_fkey", columnList = "pessoaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemcomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaitemcomissao")
@MozaikoAtributoPrincipal("pessoa.nome")
public class PedidoVendaItemComissao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8733099600468243882L;

    @Column
    private String codigo;

    @MozaikoDecimalPrecision
    @Column(name = "percentual", precision = 2, nullable = false)
    private BigDecimal percentual;

    @MozaikoDecimalPrecision
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Without @Column it is still persisted under the default column name, and it may be null.
    private String observacao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "comissaodistribuicaoestruturaitemid", referencedColumnName = "id", nullable = false)
    private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;

    // Unlike the other three links this one has no @NotNull, so bean validation lets a null
    // through. The only guard against null is nullable = false on the join column when the row is
    // written.
    @ManyToOne
    @JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
    private ComissaoRegraR comissaoRegra;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // Jackson omits this field when writing JSON and restores it from the enclosing
    // PedidoVendaItem when reading, matched by the name pedidovendaitem-comissao. Because of
    // @NotNull, a commission built outside an item fails validation.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "pedidovendaitem-comissao")
    @JoinColumn(name = "pedidovendaitemid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItem pedidoVendaItem;

    // This is the inverse side: the foreign key lives in
    // PedidoVendaItemComissaoPessoa.pedidoVendaItemComissao, so this reference alone never writes
    // the link. @Valid makes validation descend into the child, and CascadeType.ALL persists and
    // removes the child together with this row.
    @Valid
    @OrderBy
    @MozaikoJoin
    @OneToOne(mappedBy = "pedidoVendaItemComissao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "pedidovendaitem-comissao-pessoa")
    private PedidoVendaItemComissaoPessoa pedidoVendaItemComissaoPessoa;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public ComissaoDistribuicaoEstruturaItemR getComissaoDistribuicaoEstruturaItem() {
        return comissaoDistribuicaoEstruturaItem;
    }

    public void setComissaoDistribuicaoEstruturaItem(ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem) {
        this.comissaoDistribuicaoEstruturaItem = comissaoDistribuicaoEstruturaItem;
    }

    public ComissaoRegraR getComissaoRegra() {
        return comissaoRegra;
    }

    public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
        this.comissaoRegra = comissaoRegra;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public PedidoVendaItem getPedidoVendaItem() {
        return pedidoVendaItem;
    }

    public void setPedidoVendaItem(PedidoVendaItem pedidoVendaItem) {
        this.pedidoVendaItem = pedidoVendaItem;
    }

    public PedidoVendaItemComissaoPessoa getPedidoVendaItemComissaoPessoa() {
        return pedidoVendaItemComissaoPessoa;
    }

    // This only stores the reference. The caller must also call setPedidoVendaItemComissao(this)
    // on the child; otherwise the child's @NotNull link fails validation and its non-null join
    // column has no value on insert.
    public void setPedidoVendaItemComissaoPessoa(PedidoVendaItemComissaoPessoa pedidoVendaItemComissaoPessoa) {
        this.pedidoVendaItemComissaoPessoa = pedidoVendaItemComissaoPessoa;
    }
}
