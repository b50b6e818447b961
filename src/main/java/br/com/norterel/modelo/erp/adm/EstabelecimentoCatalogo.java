/*
 * Links an establishment to a catalog through a row in adm.estabelecimento_catalogo, with an
 * optional code and an active flag, audited by Envers. It is the child side of Estabelecimento's
 * estabelecimentoCatalogos list. Its estabelecimento field owns the estabelecimentoid foreign key,
 * and its back-reference name matches the parent's managed reference, so Jackson omits the parent
 * when writing a catalog link.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.CatalogoR;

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
@Table(name = "estabelecimento_catalogo", schema = "adm", indexes = {
		@Index(name = "estabelecimento_catalogo_pkey", columnList = "id", unique = true),
		@Index(name = "estabelecimento_catalogo_catalogo_fkey", columnList = "catalogoid"),
		@Index(name = "estabelecimento_catalogo_estabelecimento_fkey", columnList = "estabelecimentoid") })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.estabelecimento_catalogo_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_estabelecimento_catalogo")
public class EstabelecimentoCatalogo extends EntidadeBase<Long> {

	private static final long serialVersionUID = 7928702596008330679L;

	@Column
	private String codigo;

	// New links start active unless the flag is cleared.
	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// Required twice over: by @NotNull at validation and by the non-null join column in the
	// schema.
	@NotNull
	@ManyToOne
	@JoinColumn(name = "catalogoid", referencedColumnName = "id", nullable = false)
	private CatalogoR catalogo;

	// This field writes estabelecimentoid, so it has to be set for the row to be saved against the
	// right establishment. Jackson fills it in when the link is read inside its parent.
	@NotNull
	@ManyToOne
	@JsonBackReference("estabelecimento-catalogo")
	@JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
	private Estabelecimento estabelecimento;

	public EstabelecimentoCatalogo() {
		super();
	}

	//#region getter and setter
	public CatalogoR getCatalogo() {
		return catalogo;
	}

	public void setCatalogo(CatalogoR catalogo) {
		this.catalogo = catalogo;
	}

	public Estabelecimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(Estabelecimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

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
	//#endregion

}
