/*
 * Maps one row of compras.pedidocompra_despesaadicional, linking one PedidoCompra to one
 * DespesaAdicional with a code, an amount, an integer distribution type and a free-text note. The
 * distribution type passes through DistribuicaoTipoEnum in both its getter and setter. Both links
 * are required, and only the PedidoCompra link is left out of written JSON. Envers records each
 * change in its own audit table.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
@Table(name = "pedidocompra_despesaadicional", schema = "compras", indexes = {
    @Index(columnList = "id", name = "pedidocompra_despesaadicional_pkey", unique = true),
    @Index(columnList = "despesaadicionalid", name = "pedidocompra_despesaadicional_despesaadicional_fkey"),
    @Index(columnList = "pedidocompraid", name = "pedidocompra_despesaadicional_pedidocompra_fkey")
})
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.pedidocompra_despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compras_pedidocompra_despesaadicional")
public class PedidoCompraDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 1830250096041524694L;

    @Column
    private String codigo;

    // Three checks apply: NotNull rejects a missing amount, DecimalBig reports the message "Valor
    // deve ser Maior que 0." when it fails, and the column is non-null.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Kept as the enum's integer code rather than the enum type itself; the accessors below decide
    // which code is stored and returned.
    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    @Column
    private String observacao;

    // Owning side of the order link, and it must be set. JsonBackReference leaves it out of
    // written JSON, so the order is not repeated inside each of its expenses.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidocompra-pedidocompradespesaadicional")
    @JoinColumn(name = "pedidocompraid", referencedColumnName = "id", nullable = false)
    private PedidoCompra pedidoCompra;

    // Required, and it carries no Jackson annotation, so the linked DespesaAdicional is written in
    // full inside this row's JSON.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicional despesaAdicional;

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

    public Integer getDistribuicaoTipo() {
        // Re-resolves the stored code through fromValue and returns that constant's getValue. The
        // caller gets the enum's own code, and what happens for null or an unknown code depends on
        // fromValue.
        return DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public void setDistribuicaoTipo(Integer distribuicaoTipo) {
        // Normalizes on the way in: the argument is looked up with fromValue and the matching
        // constant's getValue is stored. For example, a code that fromValue maps to a constant is
        // stored as that constant's value.
        this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public PedidoCompra getPedidoCompra() {
        return pedidoCompra;
    }

    public void setPedidoCompra(PedidoCompra pedidoCompra) {
        this.pedidoCompra = pedidoCompra;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }

}
