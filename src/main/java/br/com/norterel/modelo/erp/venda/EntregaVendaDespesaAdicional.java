/*
 * Maps an additional expense charged on a sale delivery to vendas.entregavenda_despesaadicional,
 * with an optional code and note, an amount and an integer distribution type. Each row must point
 * to its delivery and to the expense it applies. The delivery side is the back half of a managed
 * JSON reference, so it is left out when the delivery is serialized with its expenses. The
 * accessors pass the distribution type through DistribuicaoTipoEnum, and Envers records history.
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
@Table(
    name = "entregavenda_despesaadicional",
    schema = "vendas",
    indexes = {
        @Index(name = "entregavenda_despesaadicional_pkey", columnList = "id", unique = true),
        @Index(name = "entregavenda_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
        @Index(name = "entregavenda_despesaadicional_entregavenda_fkey", columnList = "entregavendaid"),
    }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavenda_despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_entregavenda_despesaadicional")
public class EntregaVendaDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = 958246325488578268L;

    @Column
    private String codigo;

    // The amount must be present. The DecimalBig message says it must be greater than zero; the
    // check itself lives in that validator.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    private BigDecimal valor;

    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    @Column
    private String observacao;

    // Jackson omits this when writing JSON and sets it from the delivery's list of the same
    // reference name when reading.
    @NotNull
    @ManyToOne
    @JsonBackReference("entregavenda-entregavendadespesaadicional")
    @JoinColumn(name = "entregavendaid", referencedColumnName = "id", nullable = false)
    private EntregaVenda entregaVenda;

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

    // Converts the stored code to its enum constant and back, so callers get the code fromValue
    // maps it to. A null or unknown code is handled however fromValue handles it.
    public Integer getDistribuicaoTipo() {
        return DistribuicaoTipoEnum.fromValue(this.distribuicaoTipo).getValue();
    }

    // Runs the incoming code through the enum the same way before storing it, so the field holds
    // the code fromValue returns for that input.
    public void setDistribuicaoTipo(Integer distribuicaoTipo) {
        this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public EntregaVenda getEntregaVenda() {
        return entregaVenda;
    }

    public void setEntregaVenda(EntregaVenda entregaVenda) {
        this.entregaVenda = entregaVenda;
    }

    public DespesaAdicional getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicional despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
