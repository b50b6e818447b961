/*
 * Persists an audited row that ties a ListaMaterialItemGrupoItem to an EtapaMontagemR, in
 * manufatura.etapamontagem_listamaterialitemgrupoitem. Each row records an order, required minimum
 * and maximum quantities, and a charging type stored as an integer of CombrancaTipoEnum. It also
 * records an optional minimum quantity for charging, whose use depends on that type. The group
 * item is the owner seen through the Jackson back reference, while the assembly stage is only
 * referenced. Ids come one at a time from
 * manufatura.etapamontagem_listamaterialitemgrupoitem_id_seq.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.enumerador.CombrancaTipoEnum;
import br.com.norterel.modelo.erp.venda.reduzido.EtapaMontagemR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;
import java.util.Calendar;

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
@Table(name = "etapamontagem_listamaterialitemgrupoitem", schema = "manufatura", indexes = {
		@Index(name = "etapamontagem_listamaterialitemgrupoitem_pkey", columnList = "id", unique = true),
		@Index(name = "etapamontagem_listamaterialitemgrupoitem_etapamontagem_fkey", columnList = "etapamontagemid"),
		@Index(name = "etapamontagem_listamaterialitemgrupoitem_listmatitemgt_fkey", columnList = "listamaterialitemgrupoitemid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.etapamontagem_listamaterialitemgrupoitem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_etapamontagem_listamaterialitemgrupoitem")
public class EtapaMontagem_ListaMaterialItemGrupoItem extends EntidadeBase<Long> {

	/**
	 * Ordem na etapa de montagem
	 */
	@Column
	private Integer ordem;

	/**
	 * Quantidade máxima do item do grupo na etapa de montagem
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidademaxima", nullable = false)
	private BigDecimal quantidadeMaxima;

	/**
	 * Quantidade mínima do item do grupo na etapa de montagem
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@MozaikoDecimalPrecision(precision = PrecisionEnum.QUANTIDADE)
	@Column(name = "quantidademinima", nullable = false)
	private BigDecimal quantidadeMinima;

	/**
	 * Referência a etapa de montagem
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "etapamontagemid", referencedColumnName = "id")
	private EtapaMontagemR etapaMontagem;

	/**
	 * Tipo de cobrança na etapa de montagem.
	 * <p>
	 * {@link br.com.norterel.modelo.erp.manufatura.enumerador.CombrancaTipoEnum}
	 * </p>
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@Column(name = "cobrancatipo", nullable = false)
	private Integer cobrancaTipo = CombrancaTipoEnum.GRADUALMENTE_GRATUITA.getValue();

	/**
	 * Quantidade mínima para cobrança na etapa de montagem.
	 * <p>
	 * Usada conforme o tipo de cobrança {@link #cobrancaTipo}
	 * </p>
	 */
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor unitário deve ser Maior que 0.")
	@Column(name = "quantidademinimacobranca", precision = 2)
	private BigDecimal quantidadeMinimaCobranca;

	/**
	 * Referência ao item do grupo da lista de material
	 * <p>
	 * Obrigatório.
	 * </p>
	 */
	@NotNull
	@ManyToOne
	@JsonBackReference("etapa-montagem-lista-material-item-grupo-item")
	@JoinColumn(name = "listamaterialitemgrupoitemid", referencedColumnName = "id")
	private ListaMaterialItemGrupoItem listaMaterialItemGrupoItem;

	// Leaves cobrancaTipo at the GRADUALMENTE_GRATUITA value from the field initializer, and every
	// other own field null.
	public EtapaMontagem_ListaMaterialItemGrupoItem() {
		super();
	}

	// Sets the inherited id, status and inclusao through their setters, then the own fields. It
	// leaves listaMaterialItemGrupoItem null, so that reference must be set before persisting
	// because @NotNull requires it.
	public EtapaMontagem_ListaMaterialItemGrupoItem(Long id, Long status, Calendar inclusao, Integer ordem,
			BigDecimal quantidadeMaxima, BigDecimal quantidadeMinima, EtapaMontagemR etapaMontagem,
			Integer cobrancaTipo, BigDecimal quantidadeMinimaCobranca) {
		super();
		setId(id);
		setStatus(status);
		setInclusao(inclusao);
		this.ordem = ordem;
		this.quantidadeMaxima = quantidadeMaxima;
		this.quantidadeMinima = quantidadeMinima;
		this.etapaMontagem = etapaMontagem;
		// Assigned directly, so unlike setCobrancaTipo the value does not pass through
		// CombrancaTipoEnum here. A null argument also replaces the default type.
		this.cobrancaTipo = cobrancaTipo;
		this.quantidadeMinimaCobranca = quantidadeMinimaCobranca;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(final Integer ordem) {
		this.ordem = ordem;
	}

	public BigDecimal getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(final BigDecimal quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	public BigDecimal getQuantidadeMinima() {
		return quantidadeMinima;
	}

	// Neither quantity setter compares minimum with maximum, and nothing in this class enforces
	// that the minimum stays at or below the maximum.
	public void setQuantidadeMinima(final BigDecimal quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

	public EtapaMontagemR getEtapaMontagem() {
		return etapaMontagem;
	}

	public void setEtapaMontagem(final EtapaMontagemR etapaMontagem) {
		this.etapaMontagem = etapaMontagem;
	}

	// Besides returning the type, this reassigns the field to fromValue(cobrancaTipo).getValue()
	// on every read. For a default instance, it returns and keeps
	// CombrancaTipoEnum.GRADUALMENTE_GRATUITA.getValue().
	public Integer getCobrancaTipo() {
		return cobrancaTipo = CombrancaTipoEnum.fromValue(cobrancaTipo).getValue();
	}

	// Stores the value through the same enum round trip that the getter applies, so both paths
	// keep the field as the enum's getValue result.
	public void setCobrancaTipo(final Integer cobrancaTipo) {
		this.cobrancaTipo = CombrancaTipoEnum.fromValue(cobrancaTipo).getValue();
	}

	public BigDecimal getQuantidadeMinimaCobranca() {
		return quantidadeMinimaCobranca;
	}

	public void setQuantidadeMinimaCobranca(final BigDecimal quantidadeMinimaCobranca) {
		this.quantidadeMinimaCobranca = quantidadeMinimaCobranca;
	}

	public ListaMaterialItemGrupoItem getListaMaterialItemGrupoItem() {
		return listaMaterialItemGrupoItem;
	}

	// This reference writes the listamaterialitemgrupoitemid column. Jackson skips it when
	// serializing and restores it when the row is read inside the group item's list.
	public void setListaMaterialItemGrupoItem(final ListaMaterialItemGrupoItem listaMaterialItemGrupoItem) {
		this.listaMaterialItemGrupoItem = listaMaterialItemGrupoItem;
	}
}
