package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Base of the coded federal tables (NCM, CEST, the CSTs, ...): codigo and nome valid from inicio
 * to conclusao. A null instalacaoId makes the row visible to every installation.
 */
@MappedSuperclass
public abstract class ModeloUniao extends EntidadeBaseComInicioEConclusao {

	private static final long serialVersionUID = -2640177318852042385L;

	@Column
	private String codigo;

	@Column
	private String nome;

	@Column(name = "instalacaoid")
	private Integer instalacaoId;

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

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
	}

}
