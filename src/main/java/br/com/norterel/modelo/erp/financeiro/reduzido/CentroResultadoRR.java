/*
 * Maps financeiro.centroresultado with code, name, active flag and its required group; Envers
 * audits it in financeiro_centroresultado.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of financeiro.centroresultado inside CentroResultadoGrupoRR.
 */
@Entity
@Table(name = "centroresultado", schema = "financeiro")
@Audited
@AuditTable("financeiro_centroresultado")
public class CentroResultadoRR extends EntidadeBaseR {

	private static final long serialVersionUID = -6608453173452087394L;

	/**
	 * codigo is nullable, unlike nome and ativo.
	 */
	@Column
	private String codigo;

	@Column(nullable = false)
	private String nome;

	@Column(nullable = false)
	private Boolean ativo;

	@ManyToOne
	@JsonBackReference("centro-resultado-grupo-r")
	@JoinColumn(name = "centroresultadogrupoid", referencedColumnName = "id", nullable = false)
	private CentroResultadoGrupoRR centroResultadoGrupo;

	public CentroResultadoRR() {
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

	public CentroResultadoGrupoRR getCentroResultadoGrupo() {
		return centroResultadoGrupo;
	}

	public void setCentroResultadoGrupo(CentroResultadoGrupoRR centroResultadoGrupo) {
		this.centroResultadoGrupo = centroResultadoGrupo;
	}

}
