/*
 * Maps the share of a sales-order item charged to one ContaGerencialR, with its valor and
 * percentual, into the audited table vendas.pedidovendaitemcontagerencial. Each row owns two
 * eagerly loaded child lists, PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado and
 * PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra. Both lists cascade with
 * the row and are serialized inline, while the children's back links are skipped. A third list, of
 * PedidoVendaItemResultadoDimensao, lives in memory only. Children are reached through the lists
 * here, but the link is stored on the child side, so both ends must be set before saving.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "pedidovendaitemcontagerencial", schema = "vendas", indexes = {
        @Index(name = "pedidovendaitemcontagerencial_pkey", columnList = "id", unique = true),
        @Index(name = "pedidovendaitemcontagerencial_pedidovendaitem_fkey", columnList = "pedidovendaitemid"),
        @Index(name = "pedidovendaitemcontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendaitemcontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendaitemcontagerencial")
public class PedidoVendaItemContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -8534280732384526966L;

    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Only bean validation makes this link required, because the join column is declared without
    // nullable = false.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Required both by validation and by the non-null join column. This is the many side, so
    // several rows can point at one PedidoVendaItem.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidovendaitemid", referencedColumnName = "id", nullable = false)
    private PedidoVendaItem pedidoVendaItem;

    // The children own the foreign key pedidovendaitemcontagerencialid. An entry added here is
    // saved through CascadeType.ALL, but it is linked only if its own
    // pedidoVendaItemContaGerencial points back to this object; otherwise its @NotNull check,
    // reached through @Valid, fails. SUBSELECT loads this list for every parent in a loaded result
    // with one extra query instead of one per parent. It also keeps Hibernate from joining two
    // eager lists in one query, which Hibernate refuses for bags.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoVendaItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "pedidovenda-item-conta-gerencial-pedidovenda-item-centro-resultado")
    private List<PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado> pedidoVendaItemContaGerencialPedidoVendaItemCentroResultados = new ArrayList<>();

    // The same rules apply as for the list above. Its Jackson reference name must match the back
    // reference on PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "pedidoVendaItemContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "pedidovenda-item-conta-gerencial-pedidovenda-item-resultado-distribuicao-regra")
    private List<PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra> pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras = new ArrayList<>();

    // This list is not mapped to any column, so it is empty on every entity loaded from the
    // database and holds only what the caller puts in. @Valid still validates its entries.
    @Valid
    @Transient
    private List<PedidoVendaItemResultadoDimensao> pedidoVendaItemContaGerencialResultadoDimensoes = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public ContaGerencialR getContaGerencial() {
        return contaGerencial;
    }

    public void setContaGerencial(ContaGerencialR contaGerencial) {
        this.contaGerencial = contaGerencial;
    }

    public PedidoVendaItem getPedidoVendaItem() {
        return pedidoVendaItem;
    }

    public void setPedidoVendaItem(PedidoVendaItem pedidoVendaItem) {
        this.pedidoVendaItem = pedidoVendaItem;
    }

    public List<PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado> getPedidoVendaItemContaGerencialPedidoVendaItemCentroResultados() {
        return pedidoVendaItemContaGerencialPedidoVendaItemCentroResultados;
    }

    // This replaces the list object rather than its contents, so passing null makes the getter
    // return null.
    public void setPedidoVendaItemContaGerencialPedidoVendaItemCentroResultados(List<PedidoVendaItemContaGerencialPedidoVendaItemCentroResultado> pedidoVendaItemContaGerencialPedidoVendaItemCentroResultados) {
        this.pedidoVendaItemContaGerencialPedidoVendaItemCentroResultados = pedidoVendaItemContaGerencialPedidoVendaItemCentroResultados;
    }

    public List<PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra> getPedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras() {
        return pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras;
    }

    public void setPedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras(List<PedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegra> pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras) {
        this.pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras = pedidoVendaItemContaGerencialPedidoVendaItemResultadoDistribuicaoRegras;
    }

    public List<PedidoVendaItemResultadoDimensao> getPedidoVendaItemContaGerencialResultadoDimensoes() {
        return pedidoVendaItemContaGerencialResultadoDimensoes;
    }

    public void setPedidoVendaItemContaGerencialResultadoDimensoes(List<PedidoVendaItemResultadoDimensao> pedidoVendaItemContaGerencialResultadoDimensoes) {
        this.pedidoVendaItemContaGerencialResultadoDimensoes = pedidoVendaItemContaGerencialResultadoDimensoes;
    }
}
