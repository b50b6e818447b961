/*
 * Maps one row of compras.pedidocompracontagerencial, which belongs to one PedidoCompra, may point
 * at a ContaGerencialR, and carries a value and a percentage. The row owns two child collections,
 * PedidoCompraContaGerencialPedidoCompraCentroResultado and
 * PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra. Both are loaded eagerly, saved
 * and removed by cascade, validated along with this row and written inside its JSON. Each child's
 * own back reference is what carries the foreign key. A third list of
 * PedidoCompraResultadoDimensao lives only in memory, and Envers keeps revision history of the
 * persisted fields.
 */
package br.com.norterel.modelo.erp.compra;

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
@Table(name = "pedidocompracontagerencial", schema = "compras", indexes = {
    @Index(columnList = "id", name = "pedidocompracontagerencial_pkey", unique = true),
    @Index(columnList = "pedidocompraid", name = "pedidocompracontagerencial_pedidocompra_fkey"),
    @Index(columnList = "contagerencialid", name = "pedidocompracontagerencial_contagerencial_fkey")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompracontagerencial_id_seq", allocationSize = 1)
@Audited
@AuditTable("compras_pedidocompracontagerencial")
public class PedidoCompraContaGerencial extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = -7783241736179003253L;

    @Column
    private String codigo;

    // Checked twice: Bean Validation rejects a null before flush, and the nullable=false column
    // makes the schema reject it as well; percentual below follows the same rule.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Optional link: there is no NotNull and no nullable=false, so a row can be saved without a
    // ContaGerencialR, and readers must handle null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
    private ContaGerencialR contaGerencial;

    // This side writes pedidocompraid, so it must be set before persisting or validation fails.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
    private PedidoCompra pedidoCompra;

    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-conta-gerencial-pedidocompra-centro-resultado")
    @OneToMany(mappedBy = "pedidoCompraContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoCompraContaGerencialPedidoCompraCentroResultado> pedidoCompraContaGerencialPedidoCompraCentroResultado = new ArrayList<>();

    // Mapped the same way as the list above; its reference name pairs with the back reference in
    // PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("pedidocompra-conta-gerencial-pedidocompra-resultado-distribuicao-regra")
    @OneToMany(mappedBy = "pedidoCompraContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra> pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra = new ArrayList<>();

    // Not persisted and not audited: it is empty after every load, and whatever is placed in it is
    // lost when the entity is read again.
    @Transient
    private List<PedidoCompraResultadoDimensao> pedidoCompraContaGerencialResultadoDimensao = new ArrayList<>();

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

    public PedidoCompra getPedidoCompra() {
        return pedidoCompra;
    }

    public void setPedidoCompra(PedidoCompra pedidoCompra) {
        this.pedidoCompra = pedidoCompra;
    }

    // Returns the live list, so callers add or remove children on it directly; each added child
    // must also have this row set as its parent.
    public List<PedidoCompraContaGerencialPedidoCompraCentroResultado> getPedidoCompraContaGerencialPedidoCompraCentroResultado() {
        return pedidoCompraContaGerencialPedidoCompraCentroResultado;
    }

    // Replaces the whole list reference; the same parent rule applies to every element of the new
    // list.
    public void setPedidoCompraContaGerencialPedidoCompraCentroResultado(List<PedidoCompraContaGerencialPedidoCompraCentroResultado> pedidoCompraContaGerencialPedidoCompraCentroResultado) {
        this.pedidoCompraContaGerencialPedidoCompraCentroResultado = pedidoCompraContaGerencialPedidoCompraCentroResultado;
    }

    public List<PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra> getPedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra() {
        return pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra;
    }

    public void setPedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra(List<PedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra> pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra) {
        this.pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra = pedidoCompraContaGerencialPedidoCompraResultadoDistribuicaoRegra;
    }

    public List<PedidoCompraResultadoDimensao> getPedidoCompraContaGerencialResultadoDimensao() {
        return pedidoCompraContaGerencialResultadoDimensao;
    }

    public void setPedidoCompraContaGerencialResultadoDimensao(List<PedidoCompraResultadoDimensao> pedidoCompraContaGerencialResultadoDimensao) {
        this.pedidoCompraContaGerencialResultadoDimensao = pedidoCompraContaGerencialResultadoDimensao;
    }

}
