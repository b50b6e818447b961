/*
 * Maps a unit of measure to the audited table adm.unidademedida: a code, a required name, a short
 * abbreviation, an integer type code, an active flag and a list of UnidadeMedidaVariacao rows. The
 * type goes through TipoUnidadeMedidaEnum.fromValue(...).getValue() in both the setter and the
 * getter. The variation list is the inverse side of a cascading one-to-many.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.TipoUnidadeMedidaEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
    name = "unidademedida",
    schema = "adm",
    indexes = {
        @Index(name = "unidademedida_pkey", columnList = "id", unique = true),
        @Index(name = "unidademedida_entidadesequencia_fkey", columnList = "entidadesequenciaid")
    })
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.unidademedida_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_unidademedida")
public class UnidadeMedida extends EntidadeBaseCadastro {

	private static final long serialVersionUID = -7094360860902570057L;

	@Column
	private String codigo;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// length 5 sets the column size only. There is no @Size, so bean validation does not check the
	// length.
	@NotBlank
	@Column(nullable = false, length = 5)
	private String sigla;

	// Starts at QUANTIDADE's value, so a new unit has a resolvable type without calling setTipo.
	// There is no @NotNull, so the not-null column is the only guard against null.
	@Column(name = "tipo", nullable = false)
	@MozaikoFormatterEnum(enumerador = TipoUnidadeMedidaEnum.class)
	private Integer tipo = TipoUnidadeMedidaEnum.QUANTIDADE.getValue();

	@NotNull
	@Column(nullable = false)
	private Boolean ativo = Boolean.TRUE;

	// There is no initializer, so on a new instance getUnidadeMedidaVariacoes() returns null until
	// setUnidadeMedidaVariacoes runs or JPA loads the list. Each variation owns the key through
	// its unidadeMedida field. Cascade ALL saves and deletes variations with the unit, and Jackson
	// pairs the list with the back reference named unidade-medida-variacao.
	@Valid
	@OrderBy
	@JsonManagedReference("unidade-medida-variacao")
	@OneToMany(mappedBy = "unidadeMedida", cascade = {CascadeType.ALL}, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	private List<UnidadeMedidaVariacao> unidadeMedidaVariacoes;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(final String sigla) {
		this.sigla = sigla;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getTipo() {
		// JPA fills the field directly without setTipo, so the getter repeats the enum lookup to
		// check the stored value as it is read.
		return TipoUnidadeMedidaEnum.fromValue(this.tipo).getValue();
	}

	public void setTipo(final Integer tipo) {
		this.tipo = TipoUnidadeMedidaEnum.fromValue(tipo).getValue();
	}

	public List<UnidadeMedidaVariacao> getUnidadeMedidaVariacoes() {
		return unidadeMedidaVariacoes;
	}

	public void setUnidadeMedidaVariacoes(final List<UnidadeMedidaVariacao> unidadeMedidaVariacoes) {
		this.unidadeMedidaVariacoes = unidadeMedidaVariacoes;
	}
}
