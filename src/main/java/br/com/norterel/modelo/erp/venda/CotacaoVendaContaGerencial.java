/*
 * Defines the persisted, audited allocation of a sales quotation to one management account,
 * holding its code, amount and percentage, and owning two child collections that split that
 * allocation by result center and by result-distribution rule. Each child row points back here
 * through its cotacaoVendaContaGerencial field, and that back pointer is what fills the child's
 * foreign key. The parent reaches them only through mappedBy, so children must have their back
 * pointer set before the parent is saved. A third, non-persistent list holds result dimensions
 * that are kept in memory only.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBaseSituacaoMovimento;
import br.com.norterel.modelo.erp.financeiro.reduzido.ContaGerencialR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from a dedicated sequence with allocationSize 1, so each insert draws exactly one value
 * from the sequence. Envers records every revision in the separate audit table named here.
 */
@Entity
@Table(name = "cotacaocontagerencial", schema = "vendas",
       indexes = { @Index(name = "cotacaocontagerencial_pkey", columnList = "id", unique = true),
                   @Index(name = "cotacaocontagerencial_uuid_u", columnList = "uuid", unique = true),
                   @Index(name = "cotacaocontagerencial_cotacao_fkey", columnList = "cotacaoid"),
                   @Index(name = "cotacaocontagerencial_contagerencial_fkey", columnList = "contagerencialid") })
@SequenceGenerator(name = "id",
                   schema = "vendas",
                   sequenceName = "vendas.cotacaocontagerencial_id_seq",
                   allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaocontagerencial")
public class CotacaoVendaContaGerencial extends EntidadeBaseSituacaoMovimento {
   private static final long                                                 serialVersionUID = -5743071621668663705L;

   @Column
   private String                                                            codigo;

   // Both valor and percentual are rejected by bean validation when null and are declared NOT NULL
   // for schema generation.
   @NotNull
   @Column(nullable = false, precision = 2)
   private BigDecimal                                                        valor;

   @NotNull
   @Column(nullable = false, precision = 2)
   private BigDecimal                                                        percentual;

   // The join column is not declared nullable = false, so the non-null rule for the account comes
   // only from @NotNull at validation time.
   @NotNull
   @OneToOne
   @MozaikoJoin
   @JoinColumn(name = "contagerencialid", referencedColumnName = "id")
   private ContaGerencialR                                                   contaGerencial;

   // The quotation reference is not marked as a Jackson back reference, so it is written out when
   // this entity is serialized.
   @NotNull
   @ManyToOne
   @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
   private CotacaoVenda                                                      cotacao;

   // A persist, merge or remove on this entity cascades to these rows. They load eagerly, and
   // SUBSELECT means that loading, say, three parents fetches this collection for all three with
   // one extra query instead of three. An empty @OrderBy sorts by primary key. The
   // managed-reference name must match the child's @JsonBackReference so that the child's parent
   // pointer is left out of the JSON.
   @Valid
   @OrderBy
   @Fetch(FetchMode.SUBSELECT)
   @JsonManagedReference(value = "cotacao-conta-gerencial-cotacao-centro-resultado")
   @OneToMany(mappedBy = "cotacaoVendaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
   private List<CotacaoVendaContaGerencialCotacaoCentroResultado>            cotacaoVendaContaGerencialCotacaoCentroResultados;

   // Same loading, cascade and JSON pairing as the result-center list, with its own reference name
   // matched in the distribution-rule child.
   @Valid
   @OrderBy
   @Fetch(FetchMode.SUBSELECT)
   @JsonManagedReference(value = "cotacao-conta-gerencial-cotacao-resultado-distribuicao-regra")
   @OneToMany(mappedBy = "cotacaoVendaContaGerencial", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
   private List<CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra> cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras;

   // Transient, so neither JPA nor Envers stores it, and it comes back empty after a load.
   @Transient
   private List<CotacaoVendaResultadoDimensao>                               cotacaoVendaContaGerencialResultadoDimensoes;

   // All three lists start empty, so getters on a new instance do not return null. The setters can
   // still replace them with null.
   public CotacaoVendaContaGerencial() {
      this.cotacaoVendaContaGerencialCotacaoCentroResultados = new ArrayList<>();

      this.cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras = new ArrayList<>();

      this.cotacaoVendaContaGerencialResultadoDimensoes = new ArrayList<>();
   }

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

   public BigDecimal getPercentual() {
      return this.percentual;
   }

   public void setPercentual(BigDecimal percentual) {
      this.percentual = percentual;
   }

   public ContaGerencialR getContaGerencial() {
      return this.contaGerencial;
   }

   public void setContaGerencial(ContaGerencialR contaGerencial) {
      this.contaGerencial = contaGerencial;
   }

   // The property is named cotacaoVenda although the field is cotacao, so tools that work by
   // property name see cotacaoVenda.
   public CotacaoVenda getCotacaoVenda() {
      return this.cotacao;
   }

   public void setCotacaoVenda(CotacaoVenda cotacao) {
      this.cotacao = cotacao;
   }

   public List<CotacaoVendaContaGerencialCotacaoCentroResultado> getCotacaoVendaContaGerencialCotacaoCentroResultados() {
      return this.cotacaoVendaContaGerencialCotacaoCentroResultados;
   }

   // The list reference is replaced wholesale. Each element still needs its back pointer set to
   // this entity for its foreign key to be written.
   public void setCotacaoVendaContaGerencialCotacaoCentroResultados(List<CotacaoVendaContaGerencialCotacaoCentroResultado> cotacaoContaGerencialCotacaoCentroResultados) {
      this.cotacaoVendaContaGerencialCotacaoCentroResultados = cotacaoContaGerencialCotacaoCentroResultados;
   }

   public List<CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra> getCotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras() {
      return this.cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras;
   }

   public void setCotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras(List<CotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegra> cotacaoContaGerencialCotacaoResultadoDistribuicaoRegras) {
      this.cotacaoVendaContaGerencialCotacaoResultadoDistribuicaoRegras = cotacaoContaGerencialCotacaoResultadoDistribuicaoRegras;
   }

   public List<CotacaoVendaResultadoDimensao> getCotacaoVendaContaGerencialResultadoDimensoes() {
      return this.cotacaoVendaContaGerencialResultadoDimensoes;
   }

   public void setCotacaoVendaContaGerencialResultadoDimensoes(List<CotacaoVendaResultadoDimensao> cotacaoVendaContaGerencialResultadoDimensoes) {
      this.cotacaoVendaContaGerencialResultadoDimensoes = cotacaoVendaContaGerencialResultadoDimensoes;
   }
}
