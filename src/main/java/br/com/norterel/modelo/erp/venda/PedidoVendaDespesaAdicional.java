/*
 * Audited JPA entity that ties a PedidoVenda to a DespesaAdicional with a required valor, a
 * distribuicaoTipo code and an optional codigo and observacao. The distribution type passes
 * through DistribuicaoTipoEnum in both accessors. Whatever goes through the setter is stored as
 * the getValue of the constant that fromValue resolves.
 */
package br.com.norterel.modelo.erp.venda;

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
@Table(name = "pedidovenda_despesaadicional", schema = "vendas", indexes = {
        @Index(name = "pedidovenda_despesaadicional_pkey", columnList = "id", unique = true)
        ,@Index(name = "pedidovenda_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid")
        ,@Index(name = "pedidovenda_despesaadicional_pedidovenda_fkey", columnList = "pedidovendaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.pedidovenda_despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_pedidovenda_despesaadicional")
public class PedidoVendaDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5263374412422991374L;

    @Column
    private String codigo;

    // Required. The @DecimalBig constraint carries the message that the value must be greater than
    // zero, and the column is not null.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    // Holds the integer code of a DistribuicaoTipoEnum constant. Validation requires it, although
    // the column mapping does not mark it not null.
    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    @Column
    private String observacao;

    // Required owning link to the order. It is omitted from JSON output and restored from the
    // enclosing order when read, matching the managed reference named
    // pedidovenda-pedidovendadespesaadicional.
    @NotNull
    @ManyToOne
    @JsonBackReference("pedidovenda-pedidovendadespesaadicional")
    @JoinColumn(name = "pedidovendaid", referencedColumnName = "id", nullable = false)
    private PedidoVenda pedidoVenda;

    // Required link to the DespesaAdicional, enforced both by validation and by the not-null
    // despesaadicionalid column.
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

    // Resolves the stored code to its enum constant and returns that constant's getValue. How a
    // null or unknown code behaves depends on DistribuicaoTipoEnum.fromValue.
    public Integer getDistribuicaoTipo() {
        return DistribuicaoTipoEnum.fromValue(this.distribuicaoTipo).getValue();
    }

    // Normalizes the input the same way before storing, so the field holds the getValue of
    // whichever constant fromValue returns.
    public void setDistribuicaoTipo(Integer distribuicaoTipo) {
        this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public PedidoVenda getPedidoVenda() {
        return pedidoVenda;
    }

    public void setPedidoVenda(PedidoVenda pedidoVenda) {
        this.pedidoVenda = pedidoVenda;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
