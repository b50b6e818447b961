/*
 * Maps pos.ocupacao_pedido as the child rows of OcupacaoPOS.ocupacaoPedidos, linking each record
 * to a PedidoVendaPOSR. The ocupacao field owns the ocupacaoid key that the parent list is mapped
 * by. It is also the back side of the "ocupacao-pedido" JSON pair, so serializing the parent
 * writes these rows without looping back. Table, sequence and Envers audit table are the same as
 * those declared by OcupacaoPedido.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.pos.venda.reduzido.PedidoVendaPOSR;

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
public class OcupacaoPedidoPOS extends EntidadeBaseSituacaoMovimento {

    private static final long serialVersionUID = 879636778934443531L;

    @Column
    private String codigo;

    // Omitted from JSON output. When an OcupacaoPOS is deserialized, Jackson sets this field to
    // that parent for every element of its list, so it satisfies @NotNull and the NOT NULL column
    // without extra code. A standalone OcupacaoPedidoPOS read from JSON has it null.
    @NotNull
    @ManyToOne
    @JsonBackReference("ocupacao-pedido")
    @JoinColumn(name = "ocupacaoid", referencedColumnName = "id", nullable = false)
    private OcupacaoPOS ocupacao;

    // Required by validation and by the column, and serialized normally. With no cascade, the
    // order row must already exist when this link is flushed.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVendaPOSR pedidoVenda;

    public OcupacaoPedidoPOS() {

    }

    // Builds a complete link. Adding the result to ocupacao.getOcupacaoPedidos() is what lets the
    // parent's cascade persist it, and the ocupacao argument is what gets written as ocupacaoid.
    public OcupacaoPedidoPOS(Integer situacao, String codigo, OcupacaoPOS ocupacao, PedidoVendaPOSR pedidoVenda) {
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

    public OcupacaoPOS getOcupacao() {
        return ocupacao;
    }

    public void setOcupacao(OcupacaoPOS ocupacao) {
        this.ocupacao = ocupacao;
    }

    public PedidoVendaPOSR getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVendaPOSR pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }
}
