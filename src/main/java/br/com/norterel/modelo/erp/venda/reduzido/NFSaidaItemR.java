package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade reduzida da tabela <strong>nfsaidaitem</strong>, no schema
 * <strong>vendas</strong>.
 */
@Entity
@Table(name = "nfsaidaitem", schema = "vendas")
@Audited
@AuditTable(value = "vendas_nfsaidaitem")
public class NFSaidaItemR extends EntidadeBaseR
{

	/**
	 * Código para controle interno.
	 */
	@Column
	private String codigo;

	/**
	 * Situação do item.
	 */
	@Column(nullable = false)
	private Integer situacao;

	public String getCodigo()
	{
		return codigo;
	}

	public Integer getSituacao()
	{
		return situacao;
	}

	public void setCodigo(String codigo)
	{
		this.codigo = codigo;
	}

	public void setSituacao(Integer situacao)
	{
		this.situacao = situacao;
	}

	public NFSaidaItemR()
	{

	}

	/**
	 * 
	 * @param codigo {@link String} - código para controle interno.
	 * @param situacao {@link Integer} - Situação do item.
	 */
	public NFSaidaItemR(String codigo, Integer situacao)
	{
		this.codigo = codigo;
		this.situacao = situacao;
	}
}
