/*
 * Maps one row of financeiro.resultadodistribuicaoregra_resultadodimensao as a JPA entity that
 * links a ResultadoDimensao to a ResultadoDistribuicaoRegraR and carries an optional codigo text.
 * This entity owns both links through foreign-key columns declared NOT NULL, so each row must
 * point to one of each before it is flushed. Hibernate Envers writes every change to the
 * financeiro_resultadodistribuicaoregra_resultadodimensao audit table.
 */
package br.com.norterel.modelo.erp.financeiro.rateio;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;
import br.com.norterel.modelo.erp.financeiro.reduzido.ResultadoDistribuicaoRegraR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "resultadodistribuicaoregra_resultadodimensao", schema = "financeiro", indexes = { @Index(name = "resultadodistribuicaoregra_resultadodimensao_pkey", columnList = "id", unique = true),
                         @Index(name = "resultadodistribuicaoregra_resultadodimensao_resultadodimens_fkey", columnList = "resultadodimensaoid"),
                         @Index(name = "resultadodistribuicaoregra_resultadodimensao_resultadodistri_fkey", columnList = "resultadodistribuicaoregraid")})
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.resultadodistribuicaoregra_resultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_resultadodistribuicaoregra_resultadodimensao")
public class ResultadoDistribuicaoRegra_RateioResultadoDimensao extends EntidadeBase<Long> {

   private static final long serialVersionUID = 155539643294554876L;

   @Column
   private String codigo;

   // Many rows may share the same ResultadoDimensao, and the join column is indexed for lookups
   // from that side.
   @ManyToOne
   @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id", nullable = false)
   private ResultadoDimensao resultadoDimensao;

   // The foreign key column lives in this table, so setting this field is what writes
   // resultadodistribuicaoregraid when the row is saved.
   @OneToOne
   @JoinColumn(name = "resultadodistribuicaoregraid", referencedColumnName = "id", nullable = false)
   private ResultadoDistribuicaoRegraR resultadoDistribuicaoRegra;

   public String getCodigo() {
      return codigo;
   }

   public void setCodigo(String codigo) {
      this.codigo = codigo;
   }

   public ResultadoDimensao getResultadoDimensao() {
      return resultadoDimensao;
   }

   public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
      this.resultadoDimensao = resultadoDimensao;
   }

   public ResultadoDistribuicaoRegraR getResultadoDistribuicaoRegra() {
      return resultadoDistribuicaoRegra;
   }

   public void setResultadoDistribuicaoRegra(ResultadoDistribuicaoRegraR resultadoDistribuicaoRegra) {
      this.resultadoDistribuicaoRegra = resultadoDistribuicaoRegra;
   }
}
