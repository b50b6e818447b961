package br.com.norterel.modelo.erp.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade relativa aos dados tabela <strong>nivelinteresse</strong>, no schema
 * <strong>vendas</strong>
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
@Table(name = "nivelinteresse", schema = "vendas")
@Audited
@AuditTable(value = "vendas_nivelinteresse")
public class NivelInteresseR extends EntidadeBaseR {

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
	public NivelInteresseR() {
	}

	/**
	 * <strong> Obrigatório.</strong> Construtor com parametros.
	 * 
	 * @param id
	 *            {@link Long}
	 */
	public NivelInteresseR(Long id) {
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
	public NivelInteresseR(Long id, String uuid, String nome) {
		// Sets id and uuid through the inherited setters and nome directly. Persisted changes are
		// recorded by Envers in vendas_nivelinteresse.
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
		// A null value here makes the next insert or update fail, because nome maps to a not-null
		// column.
		this.nome = nome;
	}
	
}
