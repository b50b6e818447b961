/*
 * Holds one cost line of a CustoMovimento: a code, a percentage and a value, linked to its parent
 * movement and to a cost record. This side owns the foreign key to the movement, so
 * setCustoMovimento must point at the parent before saving or the line is not linked. The parent
 * cascades saves and deletes down to it. Envers audits each change into adm_customovimento_custo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;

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
 * Ids come from adm.customovimento_custo_id_seq one value per insert. Both foreign-key columns are
 * indexed.
 */
@Entity
@Table(name = "customovimento_custo", schema = "adm",
    indexes = {
        @Index(name = "customovimento_custo_pkey", columnList = "id", unique = true),
        @Index(name = "customovimento_custo_custo_fkey", columnList = "custoid"),
        @Index(name = "customovimento_custo_customovimento_fkey", columnList = "customovimentoid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.customovimento_custo_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_customovimento_custo")
public class CustoMovimentoCusto extends EntidadeBase<Long> {

  private static final long serialVersionUID = -1581251655523919483L;

  @Column
  private String codigo;

  // percentual and valor are non-null columns without @NotNull, so a null is refused by the
  // database on flush instead of by validation.
  @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
  @Column(precision = 2, nullable = false)
  private BigDecimal percentual;

  @MozaikoDecimalPrecision
  @Column(name = "valor", precision = 2, nullable = false)
  private BigDecimal valor;

  // The @JsonBackReference name must equal the one on CustoMovimento's @JsonManagedReference.
  // Jackson omits this field when writing JSON and fills it from the enclosing movement when
  // reading.
  @NotNull
  @ManyToOne
  @JsonBackReference("customovimento-customovimentocusto")
  @JoinColumn(name = "customovimentoid", referencedColumnName = "id", nullable = false)
  private CustoMovimento custoMovimento;

  // Required by both @NotNull and the column. The cost is referenced through the CustoR type.
  @NotNull
  @ManyToOne
  @JoinColumn(name = "custoid", referencedColumnName = "id", nullable = false)
  private CustoR custo;

  public String getCodigo() {
    return codigo;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public BigDecimal getPercentual() {
    return percentual;
  }

  public void setPercentual(BigDecimal percentual) {
    this.percentual = percentual;
  }

  public BigDecimal getValor() {
    return valor;
  }

  public void setValor(BigDecimal valor) {
    this.valor = valor;
  }

  public CustoMovimento getCustoMovimento() {
    return custoMovimento;
  }

  public void setCustoMovimento(CustoMovimento custoMovimento) {
    this.custoMovimento = custoMovimento;
  }

  public CustoR getCusto() {
    return custo;
  }

  public void setCusto(CustoR custo) {
    this.custo = custo;
  }

}
