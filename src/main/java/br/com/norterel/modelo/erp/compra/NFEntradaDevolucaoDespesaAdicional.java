/*
 * Maps one row of compras.nfentradadevolucao_despesaadicional: an extra charge on an
 * NFEntradaDevolucao, tied to a DespesaAdicionalR, with a value, a distribution type code and an
 * optional note. Many rows can belong to one NFEntradaDevolucao, and this class stores the parent
 * key. When serialized to JSON, the parent reference is left out through @JsonBackReference.
 * Envers keeps its history in compra_nfentradadevolucao_despesaadicional.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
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

/**
 * allocationSize 1 takes one sequence value per insert, and the two foreign key columns each get
 * their own index.
 */
@Entity
@Table(name = "nfentradadevolucao_despesaadicional", schema = "compras",
        indexes = {
            @Index(name = "nfentradadevolucao_despesaadicional_pkey", columnList = "id", unique = true),
            @Index(name = "nfentradadevolucao_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
            @Index(name = "nfentradadevolucao_despesaadicional_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid")
        })
@SequenceGenerator(name = "id", schema = "compras", sequenceName = "compras.nfentradadevolucao_despesaadicional_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "compra_nfentradadevolucao_despesaadicional")
public class NFEntradaDevolucaoDespesaAdicional extends EntidadeBase<Long> {

    // Keep this constant unchanged, or previously serialized instances will fail to deserialize.
    private static final long serialVersionUID = -3322565541173525917L;

    // Optional, with no validation.
    @Column
    private String codigo;

    // Declared protected, so subclasses can read and write it directly without the accessors. It
    // must be non-null, and @DecimalBig fails with the message shown when its check is not met.
    // Both checks run at validation time, not in the setter.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    protected BigDecimal valor;

    // Must be non-null under validation. This class defines no allowed values, so any integer
    // passes.
    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    // Optional free text, stored as given.
    @Column
    private String observacao;

    // Required owner. Because this is the back reference, Jackson fills it from the enclosing
    // parent when reading JSON, and never from this object's own JSON.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfentradadevolucao-nfentradadevolucaodespesaadicional")
    @JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucao nfEntradaDevolucao;

    // Required. Many expense rows can reference the same DespesaAdicionalR, and it is not saved
    // through this field, because no cascade is declared.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
    private DespesaAdicionalR despesaAdicional;

    // JPA needs this no-argument constructor to build loaded instances.
    public NFEntradaDevolucaoDespesaAdicional() {
    }

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the valor
     */
    public BigDecimal getValor() {
        return valor;
    }

    /**
     * @param valor the valor to set
     */
    public void setValor(BigDecimal valor) {
        // Accepts null or non-positive values without complaint; they are rejected only when bean
        // validation runs on this entity.
        this.valor = valor;
    }

    /**
     * @return the distribuicaoTipo
     */
    public Integer getDistribuicaoTipo() {
        return distribuicaoTipo;
    }

    /**
     * @param distribuicaoTipo the distribuicaoTipo to set
     */
    public void setDistribuicaoTipo(Integer distribuicaoTipo) {
        this.distribuicaoTipo = distribuicaoTipo;
    }

    /**
     * @return the observacao
     */
    public String getObservacao() {
        return observacao;
    }

    /**
     * @param observacao the observacao to set
     */
    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * @return the nfEntradaDevolucao
     */
    public NFEntradaDevolucao getNfEntradaDevolucao() {
        return nfEntradaDevolucao;
    }

    /**
     * @param nfEntradaDevolucao the nfEntradaDevolucao to set
     */
    public void setNfEntradaDevolucao(NFEntradaDevolucao nfEntradaDevolucao) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
    }

    /**
     * @return the despesaAdicional
     */
    public DespesaAdicionalR getDespesaAdicional() {
        return despesaAdicional;
    }

    /**
     * @param despesaAdicional the despesaAdicional to set
     */
    public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }

}
