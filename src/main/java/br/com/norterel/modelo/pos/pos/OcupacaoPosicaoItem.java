/*
 * Persistent line item that records a quantity for one OcupacaoPosicao, optionally tied to an
 * OcupacaoItem, stored in pos.ocupacaoposicaoitem, with Hibernate Envers writing its revisions to
 * the audit table pos_ocupacaoposicaoitem. Status and the other shared columns come from
 * EntidadeBaseSituacaoMovimento. Ids are drawn from pos.ocupacaoposicaoitem_id_seq one value per
 * insert, because allocationSize is 1.
 */
package br.com.norterel.modelo.pos.pos;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
@Table(name = "ocupacaoposicaoitem",
       schema = "pos",
       indexes = {@Index(name = "ocupacaoposicaoitem_pkey", columnList = "id", unique = true),
                  @Index(name = "ocupacaoposicaoitem_uuid_u", columnList = "uuid", unique = true),
                  @Index(name = "ocupacaoposicaoitem_ocupacaoposicao_fkey", columnList = "ocupacaoposicaoid"),
                  @Index(name = "ocupacaoposicaoitem_ocupacaoitem_fkey", columnList = "ocupacaoitemid")
                 })
@SequenceGenerator(name="id", schema = "pos", sequenceName="pos.ocupacaoposicaoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable("pos_ocupacaoposicaoitem")
@MozaikoAtributoPrincipal("codigo")
public class OcupacaoPosicaoItem extends EntidadeBaseSituacaoMovimento {
  
  private static final long serialVersionUID = -2952034609797937354L;
  
  // Field named by the class-level MozaikoAtributoPrincipal annotation; the column accepts null.
  @Column
  private String codigo;
  
  // Required and bean-validated, and the DecimalBig message states it must be greater than zero.
  // The column is also declared not null, so a missing value fails at the database as well as in
  // validation.
  @NotNull
  @MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
  @DecimalBig(message = "Quantidade deve ser Maior que 0.")
  @Column(precision = 2, nullable = false)
  private BigDecimal quantidade;
  
  // Owning side of the required link to the parent. JsonIgnore keeps it out of JSON output, so
  // serializing an item never includes or walks back to its parent.
  @NotNull
  @ManyToOne
  @JsonIgnore
  @JoinColumn(name = "ocupacaoposicaoid", referencedColumnName = "id", nullable = false)
  private OcupacaoPosicao ocupacaoPosicao;
  
  // Optional link, since the join column has no not-null rule, so an item may exist without an
  // OcupacaoItem.
  @ManyToOne
  @JoinColumn(name = "ocupacaoitemid", referencedColumnName = "id")
  private OcupacaoItem ocupacaoItem;

  public String getCodigo() {
    return codigo;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public BigDecimal getQuantidade() {
    return quantidade;
  }

  public void setQuantidade(BigDecimal quantidade) {
    this.quantidade = quantidade;
  }

  public OcupacaoPosicao getOcupacaoPosicao() {
    return ocupacaoPosicao;
  }

  public void setOcupacaoPosicao(OcupacaoPosicao ocupacaoPosicao) {
    this.ocupacaoPosicao = ocupacaoPosicao;
  }

  public OcupacaoItem getOcupacaoItem() {
    return ocupacaoItem;
  }

  public void setOcupacaoItem(OcupacaoItem ocupacaoItem) {
    this.ocupacaoItem = ocupacaoItem;
  }
}
