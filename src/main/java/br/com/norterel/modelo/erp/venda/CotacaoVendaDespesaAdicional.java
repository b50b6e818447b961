/*
 * Maps an audited additional expense charged on a sales quotation, linking the quotation to a
 * registered expense with an amount, a distribution type and a free-text note. The quotation side
 * owns the relationship through the cotacaoid column, and this side is hidden from JSON as the
 * back half of a named managed reference. The distribution type is stored as an integer code, and
 * both of its accessors pass that code through DistribuicaoTipoEnum.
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

/**
 * Ids are drawn one per insert from this table's own sequence, and revisions are kept in
 * vendas_cotacao_despesaadicional.
 */
@Entity
@Table(name = "cotacao_despesaadicional", schema = "vendas",
       indexes = { @Index(name = "cotacao_despesaadicional_pkey", columnList = "id", unique = true),
                   @Index(name = "cotacao_despesaadicional_uuid_u", columnList = "uuid", unique = true),
                   @Index(name = "cotacao_despesaadicional_cotacao_fkey", columnList = "cotacaoid"),
                   @Index(name = "cotacao_despesaadicional_despesaadicional_fkey", columnList = "despesaadicionalid") })
@SequenceGenerator(name = "id",
                   schema = "vendas",
                   sequenceName = "vendas.cotacao_despesaadicional_id_seq",
                   allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacao_despesaadicional")
public class CotacaoVendaDespesaAdicional extends EntidadeBase<Long> {
   private static final long  serialVersionUID = 3953236828356932240L;

   @Column
   private String             codigo;

   // Validated as non-null and, through @DecimalBig, against the rule its message states: the
   // amount must be greater than 0. Its precision handling also involves @MozaikoDecimalPrecision.
   @NotNull
   @MozaikoDecimalPrecision
   @DecimalBig(message = "Valor deve ser Maior que 0.")
   @Column(name = "valor", precision = 0, nullable = false)
   private BigDecimal         valor;

   // Held as the enum's integer code rather than the enum itself. The column has no nullable =
   // false, so the non-null rule is checked only at validation.
   @NotNull
   @Column(name = "distribuicaotipo")
   private Integer            distribuicaoTipo;

   @Column
   private String             observacao;

   // Omitted from JSON as the partner of the managed reference named
   // cotacao-cotacaodespesaadicional. It is still required by validation and by the column.
   @NotNull
   @ManyToOne
   @JsonBackReference(value = "cotacao-cotacaodespesaadicional")
   @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
   private CotacaoVenda       cotacao;

   // Required both by validation and by the column. It is not a back reference, so the expense is
   // written out when this entity is serialized.
   @NotNull
   @ManyToOne
   @JoinColumn(name = "despesaadicionalid", referencedColumnName = "id", nullable = false)
   private DespesaAdicionalR despesaAdicional;

   public CotacaoVendaDespesaAdicional() {}

   public String getCodigo() {
      return this.codigo;
   }

   public void setCodigo(String codigo) {
      this.codigo = codigo;
   }

   public BigDecimal getValor() {
      return this.valor;
   }

   public void setValor(BigDecimal valor) {
      this.valor = valor;
   }

   // The stored code is looked up in the enum and its value returned. What happens for a null or
   // unknown code is decided by fromValue.
   public Integer getDistribuicaoTipo() {
      return DistribuicaoTipoEnum.fromValue(this.distribuicaoTipo).getValue();
   }

   // The incoming code goes through the same enum lookup before it is stored, so a value set here
   // is always one that fromValue and getValue produce.
   public void setDistribuicaoTipo(Integer distribuicaoTipo) {
      this.distribuicaoTipo = DistribuicaoTipoEnum.fromValue(distribuicaoTipo).getValue();
   }

   public String getObservacao() {
      return this.observacao;
   }

   public void setObservacao(String observacao) {
      this.observacao = observacao;
   }

   public CotacaoVenda getCotacao() {
      return this.cotacao;
   }

   public void setCotacao(CotacaoVenda cotacao) {
      this.cotacao = cotacao;
   }

   public DespesaAdicionalR getDespesaAdicional() {
      return this.despesaAdicional;
   }

   public void setDespesaAdicional(DespesaAdicionalR despesaAdicional) {
      this.despesaAdicional = despesaAdicional;
   }
}
