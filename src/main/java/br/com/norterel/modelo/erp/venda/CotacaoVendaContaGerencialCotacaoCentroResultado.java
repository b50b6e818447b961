/*
 * Maps one audited share of a quotation's management-account allocation assigned to a single
 * result-dimension center, with its own amount and percentage. It is the owning side of its
 * parent's centro-resultado collection: the cotacaocontagerencialid column is filled from
 * cotacaoVendaContaGerencial, so that field must be set before saving for the row to attach to its
 * parent. When the parent is serialized, Jackson writes this entity inside the parent's list and
 * skips the back pointer.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "cotacaocontagerencial_cotacaocentroresultado", schema = "vendas",
       indexes = { @Index(name = "cotacaocontagerencial_cotacaocentroresultado_pkey", columnList = "id", unique = true),
                   @Index(name = "cotacaocontagerencial_cotacaocentroresultado_uuid_u", columnList = "id", unique = true),
                   @Index(name = "cotacaocontagerencial_cotacaocentroresultado_ctsdcg_fkey", columnList = "cotacaocontagerencialid"),
                   @Index(name = "cotacaocontagerencial_cotacaocentroresultado_ctsdrdmcr_fkey", columnList = "cotacaoresultadodimensaocentroresultadoid") })
@SequenceGenerator(name = "id",
                   schema = "vendas",
                   sequenceName = "vendas.cotacaocontagerencial_cotacaocentroresultado_id_seq",
                   allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaocontagerencial_cotacaocentroresultado")
public class CotacaoVendaContaGerencialCotacaoCentroResultado extends EntidadeBase<Long> {
   private static final long                       serialVersionUID = 6845693556341309074L;

   @NotNull
   @Column(nullable = false, precision = 2)
   private BigDecimal                              valor;

   @NotNull
   @Column(nullable = false, precision = 2)
   private BigDecimal                              percentual;

   // Unlike the parent link, this one is not validated as non-null and its column allows null, so
   // a share can exist without a dimension center.
   @OneToOne
   @MozaikoJoin
   @JoinColumn(name = "cotacaoresultadodimensaocentroresultadoid", referencedColumnName = "id")
   private CotacaoVendaResultadoDimensaoCentroResultado cotacaoVendaResultadoDimensaoCentroResultado;

   // As the back half of the parent's managed reference, this field is omitted from JSON output.
   // It is also required at validation and declared NOT NULL in the column.
   @NotNull
   @ManyToOne
   @JsonBackReference(value = "cotacao-conta-gerencial-cotacao-centro-resultado")
   @JoinColumn(name = "cotacaocontagerencialid", referencedColumnName = "id", nullable = false)
   private CotacaoVendaContaGerencial                  cotacaoVendaContaGerencial;

   // Every field starts null, and valor, percentual and the parent must all be set before the
   // entity passes validation.
   public CotacaoVendaContaGerencialCotacaoCentroResultado() {}

   public BigDecimal getValor() {
      return this.valor;
   }

   public void setValor(BigDecimal valor) {
      this.valor = valor;
   }

   public BigDecimal getPercentual() {
      return this.percentual;
   }

   public void setPercentual(BigDecimal percentual) {
      this.percentual = percentual;
   }

   public CotacaoVendaResultadoDimensaoCentroResultado getCotacaoVendaResultadoDimensaoCentroResultado() {
      return this.cotacaoVendaResultadoDimensaoCentroResultado;
   }

   public void setCotacaoVendaResultadoDimensaoCentroResultado(CotacaoVendaResultadoDimensaoCentroResultado cotacaoResultadoDimensaoCentroResultado) {
      this.cotacaoVendaResultadoDimensaoCentroResultado = cotacaoResultadoDimensaoCentroResultado;
   }

   public CotacaoVendaContaGerencial getCotacaoVendaContaGerencial() {

      return this.cotacaoVendaContaGerencial;
   }

   public void setCotacaoVendaContaGerencial(CotacaoVendaContaGerencial cotacaoContaGerencial) {

      this.cotacaoVendaContaGerencial = cotacaoContaGerencial;
   }
}
