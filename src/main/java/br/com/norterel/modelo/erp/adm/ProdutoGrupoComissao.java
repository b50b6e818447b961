/*
 * Maps one commission setting for a product group in the adm schema. Each row links a ProdutoGrupo
 * to an establishment, a commission rule and a distribution structure, and holds a percentage and
 * a fixed amount. Getters and setters are the only behaviour. Hibernate Envers records every
 * change as a revision in the adm_produtogrupocomissao table. The sequence hands out ids one at a
 * time (allocationSize 1), so each insert makes its own sequence call.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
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
@Table(name = "produtogrupocomissao", schema = "adm",
		indexes = {@Index(name = "produtogrupocomissao_pkey", columnList = "id", unique = true),
				@Index(name = "produtogrupocomissao_comissaodistribuicaoestrutura_fkey", columnList = "comissaodistribuicaoestruturaid"),
				@Index(name = "produtogrupocomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
				@Index(name = "produtogrupocomissao_estabelecimento_fkey", columnList = "estabelecimentoid"),
				@Index(name = "produtogrupocomissao_produtogrupo_fkey", columnList = "produtogrupoid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtogrupocomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_produtogrupocomissao")
public class ProdutoGrupoComissao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -8782437762576828513L;

	@Column
	private String codigo;

	// New instances start active. @NotNull makes validation reject an explicit null before the NOT
	// NULL column is ever reached.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Both amount columns are NOT NULL but have no @NotNull, so a null amount passes bean
	// validation and fails only when the row is flushed.
	@MozaikoDecimalPrecision
	@Column(name = "comissaopercentual", precision = 2, nullable = false)
	private BigDecimal comissaoPercentual;

	@MozaikoDecimalPrecision
	@Column(name = "comissaovalor", precision = 2, nullable = false)
	private BigDecimal comissaoValor;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	// This association has no @NotNull, unlike the others, so a missing rule is caught only by the
	// NOT NULL join column at flush time.
	@ManyToOne
	@JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
	private ComissaoRegraR comissaoRegra;

	// Jackson leaves this field out when writing JSON, so serialising a group with its commissions
	// does not loop back to the group. When reading, Jackson fills it only if the parent declares
	// a managed reference with the same name.
	@NotNull
	@ManyToOne
	@JsonBackReference("produto-grupo-comissao")
	@JoinColumn(name = "produtogrupoid", referencedColumnName = "id", nullable = false)
	private ProdutoGrupo produtoGrupo;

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

	public ProdutoGrupo getProdutoGrupo() {
		return produtoGrupo;
	}

	public void setProdutoGrupo(ProdutoGrupo produtoGrupo) {
		this.produtoGrupo = produtoGrupo;
	}

	public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}

}
