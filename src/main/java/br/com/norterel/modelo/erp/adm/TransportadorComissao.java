/*
 * Maps one commission row of a carrier to the audited table adm.transportadorcomissao. The row
 * ties the carrier to an establishment, a commission rule and a distribution structure, and holds
 * a percentage and an amount. Rows are created and deleted through the parent's cascading list,
 * and this class writes the transportadorid key. When Jackson writes JSON it leaves out the
 * reference back to the carrier, so nested output does not loop.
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
@Table(
    name = "transportadorcomissao",
    schema = "adm",
    indexes = {
        @Index(name = "transportadorcomissao_pkey", columnList = "id", unique = true),
        @Index(name = "transportadorcomissao_comissaodistribuicaoestrutura_fkey", columnList = "comissaodistribuicaoestruturaid"),
        @Index(name = "transportadorcomissao_comissaoregra_fkey", columnList = "comissaoregraid"),
        @Index(name = "transportadorcomissao_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "transportadorcomissao_transportador_fkey", columnList = "transportadorid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.transportadorcomissao_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_transportadorcomissao")
public class TransportadorComissao extends EntidadeBase<Long> {

	private static final long serialVersionUID = -3462334430512566856L;

	@Column
	private String codigo;

	// Starts as TRUE, so a new commission row is active unless it is changed.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// The column is not-null, but the field has no @NotNull. A missing value therefore passes bean
	// validation and is refused only by the database when the row is written. The same holds for
	// comissaoValor.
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

	// Of the four references, only this one has the column rule and no @NotNull, so a null rule is
	// caught only by the database.
	@ManyToOne
	@JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
	private ComissaoRegraR comissaoRegra;

	// Owning side of Transportador.transportadorComissao, so this field, not the parent's list,
	// writes transportadorid and must point at the carrier before saving. Jackson skips it on
	// output and fills it from the enclosing carrier on input, matching the managed reference
	// named transportador-comissao.
	@NotNull
	@ManyToOne
	@JsonBackReference("transportador-comissao")
	@JoinColumn(name = "transportadorid", referencedColumnName = "id", nullable = false)
	private Transportador transportador;

	// Required twice: @NotNull catches null at validation, and the not-null column catches it in
	// the database.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
	private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public BigDecimal getComissaoPercentual() {
		return comissaoPercentual;
	}

	public void setComissaoPercentual(final BigDecimal comissaoPercentual) {
		this.comissaoPercentual = comissaoPercentual;
	}

	public BigDecimal getComissaoValor() {
		return comissaoValor;
	}

	public void setComissaoValor(final BigDecimal comissaoValor) {
		this.comissaoValor = comissaoValor;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(final EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public ComissaoRegraR getComissaoRegra() {
		return comissaoRegra;
	}

	public void setComissaoRegra(final ComissaoRegraR comissaoRegra) {
		this.comissaoRegra = comissaoRegra;
	}

	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(final Transportador transportador) {
		this.transportador = transportador;
	}

	public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
		return comissaoDistribuicaoEstrutura;
	}

	public void setComissaoDistribuicaoEstrutura(final ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
		this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
	}
}
