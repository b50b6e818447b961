/*
 * Associates an establishment with a CentroResultadoGrupoR through a row in
 * adm.estabelecimento_centroresultadogrupo. Each row carries an optional code plus active and
 * padrao flags, and Envers records its revisions. It is the owning side of Estabelecimento's
 * estabelecimentoCentroResultadoGrupos list. The parent validates that list, cascades operations
 * to it and loads it eagerly.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CentroResultadoGrupoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "estabelecimento_centroresultadogrupo", schema = "adm", indexes = {
		@Index(name = "estabelecimento_centroresultadogrupo_pkey", columnList = "id", unique = true),
		@Index(name = "estabelecimento_centroresultadogrupo_centroresultadogrupo_fkey", columnList = "centroresultadogrupoid"),
		@Index(name = "estabelecimento_centroresultadogrupo_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_centroresultadogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimento_centroresultadogrupo")
public class EstabelecimentoCentroResultadoGrupo extends EntidadeBase<Long> {

	private static final long serialVersionUID = -4569203465390465872L;

	@Column
	private String codigo;

	// New links start active.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Defaults to FALSE, so a link counts as padrao only when a caller sets it explicitly.
	@NotNull
	@Column(nullable = false)
	private Boolean padrao = Boolean.FALSE;

	// Owns the estabelecimentoid foreign key for the parent's mappedBy list. A missing parent is
	// caught by the non-null join column when the row is written, not by bean validation. Jackson
	// omits this field when writing and restores it when the link is read inside its parent.
	@ManyToOne
	@JsonBackReference("estabelecimento-centro-resultado-grupo")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;

	// Required at the database level through the non-null join column. No JSON reference
	// annotation applies here, so Jackson writes the referenced group as a nested object like any
	// other property.
	@ManyToOne
	@JoinColumn(name = "centroresultadogrupoid", referencedColumnName = "id", nullable = false)
	private CentroResultadoGrupoR centroResultadoGrupo;

	//#region getter and setter

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public CentroResultadoGrupoR getCentroResultadoGrupo() {
		return centroResultadoGrupo;
	}

	public void setCentroResultadoGrupo(CentroResultadoGrupoR centroResultadoGrupo) {
		this.centroResultadoGrupo = centroResultadoGrupo;
	}
	//#endregion

}
