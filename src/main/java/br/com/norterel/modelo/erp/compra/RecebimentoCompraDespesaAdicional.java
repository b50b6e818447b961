/*
 * Records one DespesaAdicional charged on a RecebimentoCompra, with a required valor, a required
 * distribution code and optional codigo and observacao, in an audited table. Both accessors of the
 * distribution code pass it through DistribuicaoTipoEnum, so only codes that enum maps reach the
 * field or the caller. The receipt link is Jackson's back reference: it is omitted from JSON
 * output and restored when the row is read inside its receipt.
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

/**
 * Envers writes each change to compras_recebimentocompra_despesaadicional. Each insert draws one
 * id from the sequence, with no block reserved.
 */
@Entity()
@Table(name = "recebimentocompra_despesaadicional", schema = "compras", indexes = {
        @Index(name = "recebimentocompra_despesaadicional_pkey", columnList = "id", unique = true),
        @Index(name = "recebimentocompra_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
        @Index(name = "recebimentocompra_despesaadicional_recebimentocompra_fkey", columnList = "recebimentocompraid")
})
@SequenceGenerator(name = "id", sequenceName = "compras.recebimentocompra_despesaadicional_id_seq", schema = "compras", allocationSize = 1)
@Audited
@AuditTable(value = "compras_recebimentocompra_despesaadicional")
public class RecebimentoCompraDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5691281164267020207L;

    @Column
    private String codigo;

    // Scale 2 stores two decimal places. NotNull rejects null, and the DecimalBig message states
    // that the value must be greater than zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", scale = 2, nullable = false)
    private BigDecimal valor;

    // Stored as a plain integer, whose meaning comes from DistribuicaoTipoEnum, as the accessors
    // below show.
    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    @Column
    private String observacao;

    // Paired by name with a managed reference on the receipt side; Jackson leaves it out when
    // writing and sets it when reading the enclosing receipt.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recebimentocompra-recebimentocompradespesaadicional")
    @JoinColumn(name = "recebimentocompraid", referencedColumnName = "id", nullable = false)
    private RecebimentoCompra recebimentoCompra;

    // There is no cascade, so the referenced DespesaAdicional must already be persistent when this
    // row is saved.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicional despesaAdicional;

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor() {
        return this.valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    // Looks up the constant for the stored code and returns that constant's value. The result for
    // a code with no constant, or for null, is decided by fromValue.
    public Integer getDistribuicaoTipo() {
        return DistribuicaoTipoEnum.fromValue(this.distribuicaoTipo).getValue();
    }

    // Normalizes on input the same way, so a code the enum does not recognise is never stored as
    // given.
    public void setDistribuicaoTipo(Integer distribuicaoTipo) {
        this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public String getObservacao() {
        return this.observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public RecebimentoCompra getRecebimentoCompra() {
        return recebimentoCompra;
    }

    public void setRecebimentoCompra(RecebimentoCompra recebimentoCompra) {
        this.recebimentoCompra = recebimentoCompra;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }

}
