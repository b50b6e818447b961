/*
 * A JPA entity, audited by Envers, for the vendas.nfsaida_despesaadicional table, with a row per
 * additional expense (DespesaAdicionalR) attached to one NFSaida, holding a valor, a distribution
 * type code and an optional observacao. The distribution type is kept as an Integer, but each read
 * and write goes through DistribuicaoTipoEnum, so only codes that the enum yields reach the field.
 * The note and the expense are both required relations.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.DistribuicaoTipoEnum;
import br.com.norterel.modelo.erp.adm.reduzido.DespesaAdicionalR;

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
@Table(name = "nfsaida_despesaadicional", schema = "vendas", indexes = {
        @Index(columnList = "id", name = "nfsaida_despesaadicional_pkey", unique = true),
        @Index(columnList = "despesaadicionalid", name = "nfsaida_despesaadicional_despesaadicional_fkey"),
        @Index(columnList = "nfsaidaid", name = "nfsaida_despesaadicional_nfsaida_fkey")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaida_despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaida_despesaadicional")
public class NFSaidaDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = -4842848874679005808L;

    @Column
    private String codigo;

    // The field must be non-null, and @DecimalBig rejects it with a message that says the value
    // must be above zero.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 0, nullable = false)
    private BigDecimal valor;

    // Stored as an integer code that the accessors below turn to and from DistribuicaoTipoEnum.
    // The column is not declared NOT NULL, but @NotNull makes validation require it.
    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    @Column
    private String observacao;

    // Omitted from JSON output; on reading, Jackson sets it from the NFSaida that holds a managed
    // reference with this same name.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfsaida-nfsaidadespesaadicional")
    @JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
    private NFSaida nfSaida;

    // The expense has no Jackson annotation, so it is written in full within this row's JSON.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicionalR despesaAdicional;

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
        // Returns the value of the constant that fromValue picks for the stored code rather than
        // the raw field. If fromValue returns null, for example for an unset field, the getValue
        // call throws NullPointerException.
        return DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public void setDistribuicaoTipo(final Integer distribuicaoTipo) {
        // Normalizes through the enum before storing, so the field only receives a constant's
        // getValue result. If fromValue returns null, getValue throws NullPointerException and the
        // field keeps its old value.
        this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public NFSaida getNfSaida() {
        return nfSaida;
    }

    public void setNfSaida(NFSaida nfSaida) {
        this.nfSaida = nfSaida;
    }

    public DespesaAdicionalR getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
}
