/*
 * Maps the audited production order table manufatura.ordemproducao on the registration base class.
 * It holds a code, the person and establishment, an integer type and situation, and planned and
 * actual dates for start, end and delivery. Required fields are enforced in two layers: @NotNull
 * is checked by Bean Validation, while nullable = false shapes the column. OrdemProducaoRR maps
 * the same table with base fields only.
 */
package br.com.norterel.modelo.erp.manufatura.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoSituacaoEnum;
import br.com.norterel.modelo.erp.manufatura.enumerador.OrdemProducaoTipoEnum;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "ordemproducao", schema = "manufatura", indexes = {
		@Index(name = "ordemproducao_pkey", columnList = "id", unique = true),
		@Index(name = "ordemproducao_pessoa_fkey", columnList = "pessoaid"),
		@Index(name = "ordemproducao_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
		@Index(name = "ordemproducao_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.ordemproducao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_ordemproducao")
public class OrdemProducaoR extends EntidadeBaseCadastro {
	private static final long serialVersionUID = -5915551536383625651L;

	@Column
	private String codigo;

	// Pessoa and estabelecimento are required by validation only; their join columns set no
	// not-null flag in this mapping.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id")
	private PessoaR pessoa;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
	private EstabelecimentoR estabelecimento;

	// Integer code formatted through OrdemProducaoTipoEnum; required by both validation and
	// column.
	@NotNull
	@MozaikoFormatterEnum(enumerador = OrdemProducaoTipoEnum.class)
	@Column(nullable = false)
	private Integer tipo;

	// The column is not null, but without @NotNull a missing issue date is not caught by Bean
	// Validation.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	private Calendar emissao;

	// Entrega, inicio and encerramento are the optional dates, left null until known. The two
	// previsao dates are required columns like emissao.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column
	private Calendar entrega;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "previsaoinicio", nullable = false)
	private Calendar previsaoInicio;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column
	private Calendar inicio;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "previsaoencerramento", nullable = false)
	private Calendar previsaoEncerramento;

	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column
	private Calendar encerramento;

	// Integer code formatted through OrdemProducaoSituacaoEnum; required by both validation and
	// column.
	@NotNull
	@MozaikoFormatterEnum(enumerador = OrdemProducaoSituacaoEnum.class)
	@Column(nullable = false)
	private Integer situacao;

	public OrdemProducaoR() {
	}

	// Sets the id through setId rather than a super constructor, giving an instance with only the
	// id filled, for example to link another entity to an existing order.
	public OrdemProducaoR(Long id) {
		this.setId(id);
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public PessoaR getPessoa() {
		return pessoa;
	}

	public void setPessoa(PessoaR pessoa) {
		this.pessoa = pessoa;
	}

	public EstabelecimentoR getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EstabelecimentoR estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public Calendar getEntrega() {
		return entrega;
	}

	public void setEntrega(Calendar entrega) {
		this.entrega = entrega;
	}

	public Calendar getPrevisaoInicio() {
		return previsaoInicio;
	}

	public void setPrevisaoInicio(Calendar previsaoInicio) {
		this.previsaoInicio = previsaoInicio;
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getPrevisaoEncerramento() {
		return previsaoEncerramento;
	}

	public void setPrevisaoEncerramento(Calendar previsaoEncerramento) {
		this.previsaoEncerramento = previsaoEncerramento;
	}

	public Calendar getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Calendar encerramento) {
		this.encerramento = encerramento;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

}
