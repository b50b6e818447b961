/*
 * Maps financeiro.formapagamento with code, name and an integer especie, audited in
 * financeiro_formapagamento; each constructor with arguments fills only the id plus at most one
 * other field.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.formapagamento with code, name and especie.
 */
@Entity
@Table(name = "formapagamento", schema = "financeiro")
@Audited
@AuditTable("financeiro_formapagamento")
public class FormaPagamentoR extends EntidadeBaseR {

	private static final long serialVersionUID = 4930271460953368207L;

	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Integer especie;

	public FormaPagamentoR() {
	}

	public FormaPagamentoR(Long id) {
		super(id);
	}

	/**
	 * This constructor and the (Long, Integer) one differ only in the type of the second
	 * parameter. A call such as new FormaPagamentoR(1L, null) is therefore ambiguous and does not
	 * compile; cast the null to choose one.
	 */
	public FormaPagamentoR(Long id, String nome) {
		this.setId(id);
		this.nome = nome;
	}

	/**
	 * Leaves nome null even though its column is NOT NULL.
	 */
	public FormaPagamentoR(Long id, Integer especie) {
		this.setId(id);
		this.especie = especie;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Integer getEspecie() {
		return especie;
	}

	public void setEspecie(Integer especie) {
		this.especie = especie;
	}

}
