/*
 * Maps a row of vendas.nfsaida as a reduced, Envers-audited entity with a code, a status number
 * and a net value, plus a PessoaDTO that is held in memory only. Status reads and writes go
 * through SituacaoEnum, so each value passes through fromValue and comes back out as the enum's
 * getValue.
 */
package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.framework.util.validator.DecimalBig;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.erp.adm.dto.PessoaDTO;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "nfsaida", schema = "vendas")
@Audited
@AuditTable(value = "vendas_nfsaida")
public class NFSaidaR extends EntidadeBaseR
{

	private static final long serialVersionUID = -8511682969687107887L;

	/**
	 * Assigns situacao directly, skipping the SituacaoEnum conversion in setSituacao; the stored
	 * value goes through the enum only when getSituacao reads it.
	 */
	public NFSaidaR(Long id, String codigo, Integer situacao, BigDecimal valorLiquido)
	{
		super(id);
		this.codigo = codigo;
		this.situacao = situacao;
		this.valorLiquido = valorLiquido;
	}

	/**
	 * Código para controle interno.
	 */
	private String codigo;

	/**
	 * Situação da nota.
	 */
	@NotNull
	@Column
	private Integer situacao;

	@NotNull
	@MozaikoDecimalPrecision
	@DecimalBig(message = "Valor líquido deve ser Maior que 0.")
	@Column(name = "valorliquido", precision = 2, nullable = false)
	private BigDecimal valorLiquido;

	@Transient
	private PessoaDTO pessoa;

	/**
	 * Declaring the field constructor removes Java's implicit no-arg constructor, so this one is
	 * declared for JPA, which creates entities without arguments.
	 */
	public NFSaidaR()
	{

	}

	public String getCodigo()
	{
		return codigo;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public Integer getSituacao()
	{
		return SituacaoEnum.fromValue(situacao).getValue();
	}

	public void setSituacao(Integer situacao)
	{
		this.situacao = SituacaoEnum.fromValue(situacao).getValue();
	}

	public BigDecimal getValorLiquido()
	{
		return valorLiquido;
	}

	public void setValorLiquido(BigDecimal valorLiquido)
	{
		this.valorLiquido = valorLiquido;
	}

	public PessoaDTO getPessoa()
	{
		return pessoa;
	}

	public void setPessoa(PessoaDTO pessoa)
	{
		this.pessoa = pessoa;
	}

}
