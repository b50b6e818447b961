package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade reduzida da tabela <strong>entregavendaitem</strong>, no schema
 * <strong>vendas</strong>.
 */
@Entity
@Table(name = "entregavendaitem", schema = "vendas")
@Audited
@AuditTable(value = "vendas_entregavendaitem")
public class EntregaVendaItemR extends EntidadeBaseR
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

	/**
	 * situacao maps to a not-null column. The no-arg constructor leaves it null, so it must be set
	 * before insert.
	 */
	public void setSituacao(Integer situacao)
	{
		this.situacao = situacao;
	}

	public EntregaVendaItemR()
	{

	}

	/**
	 * 
	 * @param codigo {@link String} - código para controle interno.
	 * @param situacao {@link Integer} - Situação do item.
	 */
	public EntregaVendaItemR(String codigo, Integer situacao)
	{
		// Sets no id, so the instance holds only codigo and situacao.
		this.codigo = codigo;
		this.situacao = situacao;
	}
}
