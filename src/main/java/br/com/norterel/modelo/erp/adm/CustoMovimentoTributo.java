/*
 * Holds one tax line of a CustoMovimento: a code, a percentage and a value, linked to its parent
 * movement and to a tax record. As with cost lines, this side owns the foreign key, so
 * setCustoMovimento must point at the parent before saving. The parent cascades operations here,
 * and its @Valid runs this line's checks during validation. Envers audits changes into
 * adm_customovimento_tributo.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;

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
 * Ids come from adm.customovimento_tributo_id_seq one value per insert. The movement and tax
 * foreign keys are both indexed.
 */
@Entity
@Table(name = "customovimento_tributo", schema = "adm",
  indexes = {
    @Index(name = "customovimento_tributo_pkey", columnList = "id", unique = true),
    @Index(name = "customovimento_tributo_customovimento_fkey", columnList = "customovimentoid"),
    @Index(name = "customovimento_tributo_tributo_fkey", columnList = "tributoid")
  })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.customovimento_tributo_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_customovimento_tributo")
public class CustoMovimentoTributo extends EntidadeBase<Long> {

  private static final long serialVersionUID = -7759029233456899039L;

  @Column
  private String codigo;

  // A non-null column without @NotNull, so a null percentage fails only when the database is
  // written.
  @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
  @Column(precision = 2, nullable = false)
  private BigDecimal percentual;

  // Unlike the cost line's valor, this one is checked by @DecimalBig, whose message states the
  // value must be greater than zero.
  @MozaikoDecimalPrecision
  @DecimalBig(message = "Valor deve ser Maior que 0.")
  @Column(name = "valor", precision = 2, nullable = false)
  private BigDecimal valor;

  // Pairs by name with the @JsonManagedReference on CustoMovimento. Jackson skips this field when
  // writing and sets it from the parent when reading.
  @NotNull
  @ManyToOne
  @JsonBackReference("customovimento-customovimentotributo")
  @JoinColumn(name = "customovimentoid", referencedColumnName = "id", nullable = false)
  private CustoMovimento custoMovimento;

  // Required by both validation and the column. The tax is referenced through the TributoR type.
  @NotNull
  @ManyToOne
  @JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
  private TributoR tributo;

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

  public TributoR getTributo() {
    return tributo;
  }

  public void setTributo(TributoR tributo) {
    this.tributo = tributo;
  }

}
