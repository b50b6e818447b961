/*
 * Maps one audited share of a quotation's management-account allocation assigned to a
 * result-dimension distribution rule, with its own amount and percentage. The row owns the foreign
 * key to its parent allocation and is saved through the parent's cascading collection. For that
 * reason the parent pointer must be set on each element added to the parent's list. When the
 * parent is serialized, Jackson nests this entity inside it and leaves out the pointer back.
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

/**
 * Ids come one at a time from the table's own sequence, and Envers keeps every revision in the
 * matching vendas_ audit table.
 */
@Entity
@Table(name = "cotacaocontagerencial_cotacaoresultadodistribuicaoregra", schema = "vendas",
       indexes = { @Index(name = "cotacaocontagerencial_cotacaoresultdistribuicaoregra_pkey", columnList = "id", unique = true),
                   @Index(name = "cotacaocontagerencial_cotacaoresultdistribuicaoregra_uuid_u", columnList = "uuid", unique = true),
                   @Index(name = "cotacaocontagerencial_cotacaoresultdistribuicao_ctsdcg_fkey", columnList = "cotacaocontagerencialid"),
                   @Index(name = "cotacaocontagerencialctsaredistregra_ctsaredimredistreg_fkey", columnList = "cotacaoresultadodimensaoresultadodistribuicaoregraid") })
@SequenceGenerator(name = "id",
                   schema = "vendas",
                   sequenceName = "vendas.cotacaocontagerencial_cotacaoresultadodistribuicaoregra_id_seq",
                   allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaocontagerencial_cotacaoresultadodistribuicaoregra")
public class CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra extends EntidadeBase<Long> {
   private static final long                                     serialVersionUID = 4288377838173854430L;

   @NotNull
   @Column(nullable = false, precision = 2)
   private BigDecimal                                            valor;

   @NotNull
   @Column(nullable = false, precision = 2)
   private BigDecimal                                            percentual;

   // This link is optional: there is no @NotNull, and the join column allows null.
   @OneToOne
   @MozaikoJoin
   @JoinColumn(name = "cotacaoresultadodimensaoresultadodistribuicaoregraid", referencedColumnName = "id")
   private CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra;

   // Required both by bean validation and as a non-null column. The back-reference name pairs this
   // field with the parent's distribution-rule list, so the field is left out when JSON is
   // written.
   @NotNull
   @ManyToOne
   @JsonBackReference(value = "cotacao-conta-gerencial-cotacao-resultado-distribuicao-regra")
   @JoinColumn(name = "cotacaocontagerencialid", referencedColumnName = "id", nullable = false)
   private CotacaoVendaContaGerencial                                  cotacaoVendaContaGerencial;

   // All fields start null, and valor, percentual and the parent must be set before validation
   // succeeds.
   public CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra() {}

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

   public CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra() {
      return this.cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra;
   }

   // This is the writer for the field read by
   // getCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra. It keeps its older name; the
   // matching setter below serves tools that pair accessors by property name.
   public void setNfSaidaResultadoDimensaoResultadoDistribuicaoRegra(CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra cotacaoResultadoDimensaoResultadoDistribuicaoRegra) {
      this.cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra = cotacaoResultadoDimensaoResultadoDistribuicaoRegra;
   }

   // Both setters write the same field, so whichever one a caller uses last wins.
   public void setCotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra(CotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra) {
      this.cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra = cotacaoVendaResultadoDimensaoResultadoDistribuicaoRegra;
   }

   public CotacaoVendaContaGerencial getCotacaoVendaContaGerencial() {

      return this.cotacaoVendaContaGerencial;
   }

   public void setCotacaoVendaContaGerencial(CotacaoVendaContaGerencial cotacaoContaGerencial) {

      this.cotacaoVendaContaGerencial = cotacaoContaGerencial;
   }
}
