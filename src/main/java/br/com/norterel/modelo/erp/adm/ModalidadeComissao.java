/*
 * Maps a commission setting of a Modalidade, stored in vendas.modalidadecomissao even though the
 * class lives in the adm package. Each row ties the Modalidade to an EstabelecimentoR, a
 * ComissaoRegraR and a ComissaoDistribuicaoEstruturaR, and holds two decimal columns,
 * comissaopercentual and comissaovalor. Ids come from vendas.modalidadecomissao_id_seq one per
 * row, and Envers audits changes into vendas_modalidadecomissao. The Modalidade reference is the
 * JSON back side, so a Modalidade serialized with its commissions is not repeated inside each of
 * them.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.venda.Modalidade;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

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
@Table(
		name = "modalidadecomissao", 
		schema = "vendas",
		indexes = {		
				@Index(name = "modalidadecomissao_pkey", columnList = "id", unique = true),
				@Index(name = "modalidadecomissaos_comissaodistribuicaoestrutura_fkey", columnList = "comissaodistribuicaoestruturaid"),
				@Index(name = "modalidadecomissaos_comissaoregra_fkey", columnList = "comissaoregraid"),
				@Index(name = "modalidadecomissaos_estabelecimento_fkey", columnList = "estabelecimentoid"),
				@Index(name = "modalidadecomissao_modalidade_fkey", columnList = "modalidadeid")
			})
@SequenceGenerator(
	    name = "id", 
	    schema = "vendas", 
	    sequenceName = "vendas.modalidadecomissao_id_seq", 
	    allocationSize = 1)
@Audited
@AuditTable("vendas_modalidadecomissao")
public class ModalidadeComissao extends EntidadeBase<Long>{

	private static final long serialVersionUID = 1653183683499632576L;
	
	@Column
	private String codigo;
	
	// There is no @Column here, so the field maps to a column named ativo with the provider's
	// default nullability. Only @NotNull keeps null out, and new instances start as TRUE.
	@NotNull
	private Boolean ativo = Boolean.TRUE;
	
	// precision = 2 goes into the column definition. There is no @NotNull, so a null value passes
	// Bean Validation and is rejected only by the non-null column.
	@MozaikoDecimalPrecision
	@Column(name = "comissaopercentual", precision = 2, nullable = false)
	private BigDecimal comissaoPercentual;
	
	// Mapped the same way as comissaoPercentual: the value is required at the column level only.
	@MozaikoDecimalPrecision
	@Column(name = "comissaovalor", precision = 2, nullable = false)
	private BigDecimal comissaoValor;
	
	// Both @NotNull and the non-null estabelecimentoid column require this reference, so it must
	// be set before any save.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;
	
	// This is the one required reference without @NotNull, so a missing ComissaoRegraR is caught
	// only by the non-null comissaoregraid column.
	@ManyToOne
	@JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
	private ComissaoRegraR comissaoRegra;
	
	// Jackson writes this link only from the Modalidade side through the "modalidade-comissao"
	// pair. Here it is left out of JSON and filled back in when the owning Modalidade is read.
	@NotNull
	@ManyToOne
	@JsonBackReference("modalidade-comissao")
	@JoinColumn(name = "modalidadeid", referencedColumnName = "id", nullable = false)
	private Modalidade modalidade;
	
	// Required by both @NotNull and the non-null comissaodistribuicaoestruturaid column.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

	
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public BigDecimal getComissaoPercentual() {
		return comissaoPercentual;
	}

	public void setComissaoPercentual(BigDecimal comissaoPercentual) {
		this.comissaoPercentual = comissaoPercentual;
	}

	public BigDecimal getComissaoValor() {
		return comissaoValor;
	}

	public void setComissaoValor(BigDecimal comissaoValor) {
		this.comissaoValor = comissaoValor;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ComissaoRegraR getComissaoRegra() {
		return comissaoRegra;
	}

	public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
		this.comissaoRegra = comissaoRegra;
	}

	public Modalidade getModalidade() {
		return modalidade;
	}

	public void setModalidade(Modalidade modalidade) {
		this.modalidade = modalidade;
	}

	public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(
			ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}
	
}
