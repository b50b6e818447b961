/*
 * Maps an additional expense charged on an NFEntrada in compras.nfentrada_despesaadicional, with
 * Envers history. Each row records which DespesaAdicionalR applies, its valor, a distribution type
 * kept as an integer code normalised through DistribuicaoTipoEnum, and an observacao. The note and
 * the expense are both required associations. The note is a JSON back reference, so serialising
 * this entity on its own leaves out its NFEntrada.
 */
package br.com.norterel.modelo.erp.compra;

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
@Table(indexes = {
    @Index(name = "nfentrada_despesaadicional_pkey", columnList = "id", unique = true),
    @Index(name = "nfentrada_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid"),
    @Index(name = "nfentrada_despesaadicional_nfentrada_fkey", columnList = "nfentradaid")
}, schema = "compras", name = "nfentrada_despesaadicional")
@SequenceGenerator(name = "id", sequenceName = "compras.nfentrada_despesaadicional_id_seq", allocationSize = 1, schema = "compras")
@Audited
@AuditTable(value = "compras_nfentrada_despesaadicional")
public class NFEntradaDespesaAdicional extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8279079342405242531L;
    
    @Column
    private String codigo;

    // valor is protected, so subclasses and classes in this package can write it without the
    // setter. Besides @NotNull, @DecimalBig carries the message that the value must be greater
    // than 0.
    @NotNull
    @MozaikoDecimalPrecision
    @DecimalBig(message = "Valor deve ser Maior que 0.")
    @Column(name = "valor", precision = 2, nullable = false)
    protected BigDecimal valor;

    // Null is rejected only by bean validation, because the column mapping leaves nullable at its
    // default.
    @NotNull
    @Column(name = "distribuicaotipo")
    private Integer distribuicaoTipo;

    @Column
    private String observacao;

    // This is the back half of the reference named nfentrada-nfentradadespesaadicional, so Jackson
    // omits it on output and sets it from the enclosing NFEntrada on input.
    @NotNull
    @ManyToOne
    @JsonBackReference("nfentrada-nfentradadespesaadicional")
    @JoinColumn(name = "nfentradaid", referencedColumnName = "id", nullable = false)
    private NFEntrada nfEntrada;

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

    // The stored code is passed through DistribuicaoTipoEnum and back, so the caller gets the
    // enum's value rather than the raw field. Before any type is set, the field is null, and
    // fromValue receives that null.
    public Integer getDistribuicaoTipo() {
        return DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    // The code is normalised the same way on write, so only a value returned by getValue reaches
    // the column. Whatever fromValue does with an unknown code happens here, at set time.
    public void setDistribuicaoTipo(Integer distribuicaoTipo) {
        this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public NFEntrada getNfEntrada() {
        return nfEntrada;
    }

    public void setNfEntrada(NFEntrada nfEntrada) {
        this.nfEntrada = nfEntrada;
    }

    public DespesaAdicionalR getDespesaAdicional() {
        return despesaAdicional;
    }

    public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
        this.despesaAdicional = despesaAdicional;
    }
    
}
