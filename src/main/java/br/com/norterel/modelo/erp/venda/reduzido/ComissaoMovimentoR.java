/*
 * Maps a row of vendas.comissaomovimento as a reduced, Envers-audited entity for one commission
 * movement: a code, a status number, three dates, a net value and required links to a PessoaR and
 * an EstabelecimentoR. No constructor is declared, so only the implicit no-arg one exists and
 * every field is filled through setters. Before insert, the three dates, valorLiquido, pessoa and
 * estabelecimento all need values, because their columns are declared non-null.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.venda.enumerador.SituacaoComissaoMovimentoEnum;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The two index entries cover the foreign-key columns pessoaid and estabelecimentoid, so lookups
 * of movements by person or by establishment can use an index.
 */
@Entity
@Table(name = "comissaomovimento", schema = "vendas", indexes = { @Index(name = "solicitacaomaterial_pessoa_fkey", columnList = "pessoaid"), @Index(name = "comissaomovimento_estabelecimento_fkey", columnList = "estabelecimentoid") })
@Audited
@AuditTable(value = "vendas_comissaomovimento")
public class ComissaoMovimentoR extends EntidadeBaseR {

	/**
	 * <strong> Obrigatório.</strong>SerialUID desta classe.
	 */
	private static final long serialVersionUID = 4954095306329206987L;
	private String codigo;
	// Stores the enum's integer value, not the enum itself. A new movement starts at the
	// NAO_LIBERADO value, and setSituacao accepts any Integer without checking it against
	// SituacaoComissaoMovimentoEnum.
	@MozaikoFormatterEnum(enumerador = SituacaoComissaoMovimentoEnum.class, ehListSelect = true)
	private Integer situacao = SituacaoComissaoMovimentoEnum.NAO_LIBERADO.getValue();
	// The three dates are persisted as full timestamps, so the time of day in each Calendar is
	// kept along with the date.
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "vencimento", nullable = false)
	private Calendar vencimento;
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "pagamento", nullable = false)
	private Calendar pagamento;
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "movimento", nullable = false)
	private Calendar movimento;
	// As its message states, the @DecimalBig check is there to reject a net value that is not
	// greater than zero.
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;
	
	// A one-to-one link whose pessoaid column is declared non-null, so a movement must have a
	// person before it is stored.
	@OneToOne
	@JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
	private PessoaR pessoa;
	// Same rule as pessoa: estabelecimentoid is declared non-null, so a movement must have an
	// establishment before it is stored.
	@OneToOne
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private EstabelecimentoR estabelecimento;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}

	public Calendar getVencimento() {
		return vencimento;
	}

	public void setVencimento(Calendar vencimento) {
		this.vencimento = vencimento;
	}

	public Calendar getPagamento() {
		return pagamento;
	}

	public void setPagamento(Calendar pagamento) {
		this.pagamento = pagamento;
	}

	public Calendar getMovimento() {
		return movimento;
	}

	public void setMovimento(Calendar movimento) {
		this.movimento = movimento;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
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
}
