/*
 * Persists a ComissaoLiberacao record: a dated, auditable row with a situacao code, four
 * BigDecimal amounts (valorBruto, acrescimo, desconto, valorLiquido), the user and establishment
 * involved, and the ComissaoMovimento rows it groups. The class computes none of the amounts from
 * the others; callers set each one. The movements are grouped through
 * ComissaoLiberacao_ComissaoMovimento link rows, which own the foreign key back to this record and
 * are saved, merged and removed along with it. Envers records every revision in
 * vendas_comissaoliberacao.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.enumerador.SituacaoComissaoMovimentoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;
import org.springframework.lang.NonNull;

@Entity
@Table(name = "comissaoliberacao", schema = "vendas", indexes = {
		@Index(name = "comissaomovimentoliberacao_pkey", columnList = "id", unique = true),
		@Index(name = "inventariocontagem_usuario_fkey", columnList = "usuarioid"),
		@Index(name = "comissaomovimento_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.comissaoliberacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_comissaoliberacao")
public class ComissaoLiberacao extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7437509833807069735L;

	@Column
	private String codigo;

	// TIMESTAMP keeps both the date and the time of the Calendar, and NotNull together with
	// nullable = false requires a value.
	@NotNull
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "movimento", nullable = false)
	private Calendar movimento;

	// The column stores the integer value of a SituacaoComissaoMovimentoEnum constant, not the
	// enum itself. A new record therefore starts at NAO_LIBERADO's value, and setSituacao accepts
	// any Integer without checking it against the enum.
	@Column(name = "situacao", nullable = false)
	@MozaikoFormatterEnum(enumerador = SituacaoComissaoMovimentoEnum.class, ehListSelect = true)
	private Integer situacao = SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue();

	// Required, and checked by DecimalBig with the message shown on failure; valorLiquido below
	// carries the same pair of checks.
	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Total deve ser Maior que 0.")
	@Column(name = "valorbruto", precision = 2, nullable = false)
	private BigDecimal valorBruto;

	// acrescimo and desconto have no default, so a new instance holds null for them until set,
	// while their columns are declared not null.
	@NonNull
	@MozaikoDecimalPrecision
	@Column(name = "acrescimo", precision = 2, nullable = false)
	private BigDecimal acrescimo;

	@NonNull
	@MozaikoDecimalPrecision
	@Column(name = "desconto", precision = 2, nullable = false)
	private BigDecimal desconto;

	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	private String observacao;

	// OneToOne mappings with no fetch setting load eagerly under JPA, and both foreign keys here
	// are nullable.
	@OneToOne
	@JoinColumn(name = "usuarioid", referencedColumnName = "id")
	private UsuarioR usuario;

	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
	private EstabelecimentoR estabelecimento;

	// Because OrderBy names no column, links are ordered by their primary key, and they load
	// eagerly in one subselect per read of releases. Valid carries validation into each link. JSON
	// output includes the links but leaves out each link's back reference, which is refilled on
	// reading. A link added in Java also needs setComissaoLiberacao called on it, because its
	// not-null foreign key is only written from that side.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference("comissaoliberacao-comissaomovimento")
	@OneToMany(mappedBy = "comissaoLiberacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<ComissaoLiberacao_ComissaoMovimento> comissaoLiberacaoComissaoMovimentos = new ArrayList<>();

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Calendar getMovimento() {
		return movimento;
	}

	public void setMovimento(Calendar movimento) {
		this.movimento = movimento;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public BigDecimal getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(BigDecimal valorBruto) {
		this.valorBruto = valorBruto;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public UsuarioR getUsuario() {
		return usuario;
	}

	public void setUsuario(UsuarioR usuario) {
		this.usuario = usuario;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public List<ComissaoLiberacao_ComissaoMovimento> getComissaoLiberacaoComissaoMovimentos() {
		return comissaoLiberacaoComissaoMovimentos;
	}

	public void setComissaoLiberacaoComissaoMovimentos(
			List<ComissaoLiberacao_ComissaoMovimento> comissaoLiberacaoComissaoMovimentos) {
		this.comissaoLiberacaoComissaoMovimentos = comissaoLiberacaoComissaoMovimentos;
	}
}
