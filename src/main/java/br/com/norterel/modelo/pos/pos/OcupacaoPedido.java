/*
 * Maps pos.ocupacao_pedido as a link between an Ocupacao and a PedidoVendaR. It declares the same
 * table, indexes, sequence and audit table as OcupacaoPedidoPOS; the two classes differ only in
 * the types of their two references. Rows written through either class share one table and one id
 * sequence. Its ocupacao is the back side of the "ocupacao-pedido" JSON pair.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.venda.reduzido.PedidoVendaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ocupacao_pedido", schema = "pos", indexes = {
        @Index(columnList = "id", unique = true, name = "pos_ocupacao_pedido_pkey"),
        @Index(columnList = "ocupacaoid", name = "pos_ocupacao_pedido_ocupacao_fkey"),
        @Index(columnList = "pedidovendaid", name = "pos_ocupacao_pedido_pedidovenda_fkey"),
})
@SequenceGenerator(schema = "pos", name = "id", sequenceName = "pos.ocupacao_pedido_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "pos_ocupacao_pedido")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoPedido extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 7542865225474610027L;

    @Column
    private String codigo;

    // JsonBackReference leaves this field out of serialized JSON. On input Jackson fills it only
    // when the parent holds the matching managed reference named "ocupacao-pedido"; otherwise it
    // stays null and fails @NotNull.
    @NotNull
    @ManyToOne
    @JsonBackReference("ocupacao-pedido")
    @JoinColumn(name = "ocupacaoid", referencedColumnName = "id", nullable = false)
    private Ocupacao ocupacao;

    // Required order reference, checked by validation and by the NOT NULL column. No cascade is
    // set, so the order must already exist.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVendaR pedidoVenda;

    public OcupacaoPedido() {

    }

    // Passes situacao to the superclass and sets every mapped field, so an instance built here
    // passes the @NotNull checks as long as ocupacao and pedidoVenda are not null.
    public OcupacaoPedido(Integer situacao, String codigo, Ocupacao ocupacao, PedidoVendaR pedidoVenda) {
        super(situacao);
        this.codigo = codigo;
        this.ocupacao = ocupacao;
        this.pedidoVenda = pedidoVenda;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Ocupacao getOcupacao() {
        return ocupacao;
    }

    public void setOcupacao(Ocupacao ocupacao) {
        this.ocupacao = ocupacao;
    }

    public PedidoVendaR getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVendaR pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }
}
