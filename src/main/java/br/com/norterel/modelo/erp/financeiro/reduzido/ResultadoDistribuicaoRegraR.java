/*
 * Maps financeiro.resultadodistribuicaoregra with just code and name, audited in
 * financeiro_resultadodistribuicaoregra.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.resultadodistribuicaoregra with code and name.
 */
@Entity
@Table(name = "resultadodistribuicaoregra", schema = "financeiro")
@Audited
@AuditTable("financeiro_resultadodistribuicaoregra")
public class ResultadoDistribuicaoRegraR extends EntidadeBaseR {

	private static final long serialVersionUID = -1045512306722083695L;

	/**
	 * No nullable = false here, so a rule may lack a code, while nome is required at the column
	 * level.
	 */
	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	/**
	 * The only constructor; both fields start null and are filled through the setters or by the
	 * persistence provider.
	 */
	public ResultadoDistribuicaoRegraR() {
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

}
