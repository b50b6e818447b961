/*
 * Maps one commission line of an order item to vendas.pedidovendaitemcomissao, with its percentage
 * and amount. Each line links the item, the person credited, the rule applied and a distribution
 * structure entry. Each instance is a child of PedidoVendaItemPOSR: the item's commission list is
 * mapped by the pedidoVendaItem field here, so this side holds the foreign key and is saved
 * through the item's cascade. Hibernate Envers records changes into
 * vendas_pedidovendaitemcomissao.
 */
package br.com.norterel.modelo.pos.venda.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaItemR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Unlike the other order entities in this package, this one extends EntidadeBase with a Long key
 * rather than EntidadeBaseR.
 */
@Entity
@Table(name = "pedidovendaitemcomissao", schema = "vendas")
@Audited
@AuditTable("vendas_pedidovendaitemcomissao")
@MozaikoAtributoPrincipal("pessoa.nome")
public class PedidoVendaItemComissaoPOSR extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8733099600468243882L;

    @Column
    private String codigo;

    /**
     * Both percentual and valor are non-null columns, so each commission must have them set before
     * it is flushed.
     */
    @MozaikoDecimalPrecision
    @Column(name = "percentual", precision = 2, nullable = false)
    private BigDecimal percentual;

    @MozaikoDecimalPrecision
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    private String observacao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "comissaodistribuicaoestruturaitemid",
            referencedColumnName = "id", nullable = false)
    private ComissaoDistribuicaoEstruturaItemR comissaoDistribuicaoEstruturaItem;

    @ManyToOne
    @JoinColumn(name = "comissaoregraid",
            referencedColumnName = "id", nullable = false)
    private ComissaoRegraR comissaoRegra;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid",
            referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovendaitem-comissao-pos")
    @JoinColumn(name = "pedidovendaitemid",
            referencedColumnName = "id", nullable = false)
    private PedidoVendaItemPOSR pedidoVendaItem;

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

    public PedidoVendaItemPOSR getPedidoVendaItem() {
        return pedidoVendaItem;
    }

    public void setPedidoVendaItem(PedidoVendaItemPOSR pedidoVendaItem) {
        this.pedidoVendaItem = pedidoVendaItem;
    }
}
