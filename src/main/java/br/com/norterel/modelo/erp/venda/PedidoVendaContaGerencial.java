/*
 * JPA entity, audited by Envers into vendas_pedidovendacontagerencial, that ties a PedidoVenda to
 * one ContaGerencialR through a required valor and percentual. Each row owns two child lists, its
 * centro-resultado rows and its distribuicao-regra rows, which point back to it and are saved,
 * merged and removed through it by cascade. A third list of PedidoVendaResultadoDimensao is
 * transient and lives only in memory. Because the child side holds the foreign key, each child's
 * back reference must be set to this row before flush.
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

/**
 * Ids come from vendas.pedidovendacontagerencial_id_seq with allocationSize 1, so no block of ids
 * is held in memory and every insert takes the next sequence value. The indexes listed here only
 * take effect when the schema is generated from these annotations.
 */
@Entity
@Table(name = "pedidovendacontagerencial", schema = "vendas", indexes = {
        @Index(name = "pedidovendacontagerencial_pkey", columnList = "id", unique = true)
        , @Index(name = "pedidovendacontagerencial_pedidovenda_fkey", columnList = "pedidovendaid")
        , @Index(name = "pedidovendacontagerencial_contagerencial_fkey", columnList = "contagerencialid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovendacontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovendacontagerencial")
public class PedidoVendaContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -5151334013884564556L;

    @Column
    private String codigo;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Checked at validation time only, because the mapping leaves the contagerencialid column
    // nullable.
    @NotNull
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // Owning side of the link to the order. The pedidovendaid column is written from this field,
    // so it must be set before flush; both validation and the column forbid null.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVenda pedidoVenda;

    // The children own the foreign key (mappedBy). Adding a child here without calling its
    // setPedidoVendaContaGerencial(this) leaves pedidovendacontagerencialid null, and the insert
    // fails on that not-null column. CascadeType.ALL persists, merges and removes children
    // together with this row. EAGER with SUBSELECT loads the lists of every loaded parent in one
    // extra select, and the empty @OrderBy sorts by the child's primary key. @Valid carries
    // validation into each child. The managed reference writes this list to JSON while the child's
    // matching back reference is skipped.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidovenda-conta-gerencial-pedidovenda-centro-resultado")
    @OneToMany(mappedBy = "pedidoVendaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaContaGerencialPedidoVendaCentroResultado> pedidoVendaContaGerencialPedidoVendaCentroResultados;

    // Mapped the same way as the centro-resultado list. It uses its own JSON reference name, which
    // matches the back reference in
    // PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("pedidovenda-conta-gerencial-pedidovenda-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "pedidoVendaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra> pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras;

    // Neither persisted nor audited. After a load it holds only the empty list the constructor
    // creates, until a caller fills it.
    @Transient
    private List<PedidoVendaResultadoDimensao> pedidoVendaContaGerencialResultadoDimensoes;

    // Starts all three lists empty, so getters on a new instance return an empty list, not null,
    // until a setter replaces it, and children can be added at once. On load, Hibernate puts its
    // own collections into the two mapped lists.
    public PedidoVendaContaGerencial() {
        super();
        this.pedidoVendaContaGerencialPedidoVendaCentroResultados = new ArrayList<>();
        this.pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras = new ArrayList<>();
        this.pedidoVendaContaGerencialResultadoDimensoes = new ArrayList<>();
    }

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

    public PedidoVenda getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

    public List<PedidoVendaContaGerencialPedidoVendaCentroResultado> getPedidoVendaContaGerencialPedidoVendaCentroResultados() {
        return pedidoVendaContaGerencialPedidoVendaCentroResultados;
    }

    // Replaces the whole list reference. Each element still needs its back reference pointing to
    // this row for the cascaded inserts to succeed.
    public void setPedidoVendaContaGerencialPedidoVendaCentroResultados(List<PedidoVendaContaGerencialPedidoVendaCentroResultado> pedidoVendaContaGerencialPedidoVendaCentroResultados) {
        this.pedidoVendaContaGerencialPedidoVendaCentroResultados = pedidoVendaContaGerencialPedidoVendaCentroResultados;
    }

    public List<PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra> getPedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras() {
        return pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras;
    }

    public void setPedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras(List<PedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegra> pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras) {
        this.pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras = pedidoVendaContaGerencialPedidoVendaResultadoDistribuicaoRegras;
    }

    public List<PedidoVendaResultadoDimensao> getPedidoVendaContaGerencialResultadoDimensoes() {
        return pedidoVendaContaGerencialResultadoDimensoes;
    }

    public void setPedidoVendaContaGerencialResultadoDimensoes(List<PedidoVendaResultadoDimensao> pedidoVendaContaGerencialResultadoDimensoes) {
        this.pedidoVendaContaGerencialResultadoDimensoes = pedidoVendaContaGerencialResultadoDimensoes;
    }
}
