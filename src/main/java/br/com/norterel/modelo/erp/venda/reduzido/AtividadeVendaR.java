package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade relativa aos dados tabela <strong>atividade</strong>, no schema
 * <strong>adm</strong>
 * 
 * @see Table
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Table.html)
 * @see Entity
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Entity.html)
 * @see MappedSuperclass
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/MappedSuperclass.html)
 * @see Column
 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Column.html)
 */
@Entity
@Table(name = "atividade", schema = "adm")
@Audited
@AuditTable(value = "adm_atividade")
public class AtividadeVendaR extends EntidadeBaseR {

	/**
	 * <strong> Obrigatório.</strong>SerialUID desta classe.
	 */
	private static final long serialVersionUID = 5878245723497981074L;

	/**
	 * @see Column
	 *      (https://docs.oracle.com/javaee/6/api/javax/persistence/Column.html)
	 */
	@Column(nullable = false)
	private String nome;

	// ===========================Construtores====================================//
	/**
	 * <strong> Obrigatório.</strong> Construtor.
	 */
	public AtividadeVendaR() {
	}

	/**
	 * <strong> Obrigatório.</strong> Construtor com parametros.
	 * 
	 * @param id
	 *            {@link Long}
	 */
	public AtividadeVendaR(Long id) {
		// Builds an instance that holds only the id. nome stays null, and its column is not null,
		// so this instance cannot be inserted until nome is set.
		setId(id);
	}

	/**
	 * <strong> Obrigatório.</strong> Construtor com parametros.
	 * 
	 * @param id
	 *            Identificador da entidade {@link Long}
	 * @param uuid
	 *            UUID da entidade {@link String}
	 * @param nome
	 *            Nome do registro.{@link String}
	 */
	public AtividadeVendaR(Long id, String uuid, String nome) {
		// Sets id and uuid through the inherited setters and nome directly. The row lives in
		// schema adm, not vendas, and its audit history goes to adm_atividade.
		setId(id);
		setUuid(uuid);
		this.nome = nome;

	}

	// ===========================Getters e Setters================================//
	/**
	 * <strong>Obrigatório.</strong>Retorna o nome {@code String}.
	 * 
	 * @return nome do registro.
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * <strong>Obrigatório.</strong>Defini o NOME do registro.
	 * 
	 * @param nome
	 *            do registro.
	 */
	public void setNome(String nome) {
		// Changes made through this setter reach the audit table only when the entity is flushed
		// inside a revision.
		this.nome = nome;
	}

}
