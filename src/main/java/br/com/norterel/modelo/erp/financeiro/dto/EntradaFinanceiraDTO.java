/*
 * Carries a financial entry over the parent's id: a code, the establishment and account as plain
 * text, an emission timestamp, a net amount and an integer status. The short constructor fills
 * only the code and the status, while the full one fills every field. Accessors copy values in and
 * out with no checks.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.anotacoes.enumerador.PrecisionEnum;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class EntradaFinanceiraDTO extends ModeloDTO{

	private static final long serialVersionUID = -23787769976470262L;
	
	private String codigo;
	
	/**
	 * Establishment and account are kept as name strings, not nested objects, unlike
	 * CartaoReceberDTO, which wraps the establishment.
	 */
	private String estabelecimento;
	
	private String conta;
	
	/**
	 * The one date field carries the JPA TIMESTAMP type and the project's date marker.
	 */
	@MozaikoData
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar emissao;

	/**
	 * Uses the precision marker with PrecisionEnum.VALOR, while FluxoCaixaDTO uses the same marker
	 * without an argument.
	 */
	@MozaikoDecimalPrecision(precision = PrecisionEnum.VALOR)
	private BigDecimal valorLiquido;
	
	private Integer situacao;

	public EntradaFinanceiraDTO() {
		
	}

	/**
	 * Leaves establishment, account, emission and net amount null.
	 */
	public EntradaFinanceiraDTO(Long id, String codigo, Integer situacao) {
		super(id);
		this.codigo = codigo;
		this.situacao = situacao;
	}
	
	public EntradaFinanceiraDTO(Long id, String codigo, String estabelecimento, String conta, Calendar emissao,
			BigDecimal valorLiquido, Integer situacao) {
		super(id);
		this.codigo = codigo;
		this.estabelecimento = estabelecimento;
		this.conta = conta;
		this.emissao = emissao;
		this.valorLiquido = valorLiquido;
		this.situacao = situacao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Calendar getEmissao() {
		return emissao;
	}

	public void setEmissao(Calendar emissao) {
		this.emissao = emissao;
	}

	public BigDecimal getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public Integer getSituacao() {
		return situacao;
	}

	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}
}
