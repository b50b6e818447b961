/*
 * JPA entity for an economic activity classification row in uniao.cnae. Beside the code and name,
 * it keeps the section, division, group and class of the activity, each as a code and a name, and
 * it takes its validity period from EntidadeBaseComInicioEConclusao. Code plus start date is
 * unique. The class has no explicit constructor, so Java supplies the no-argument one JPA needs.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Uniqueness covers codigo and the inherited inicio, so a code may be reissued with a new start
 * date.
 */
@Entity
@Table(schema = "uniao", name = "cnae", indexes = {
    @Index(name = "cnae_pkey", columnList = "id", unique = true)
}, uniqueConstraints = {
    @UniqueConstraint(name = "cnae_codigo_u", columnNames = {"codigo", "inicio"})
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.cnae_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Cnae extends EntidadeBaseComInicioEConclusao {

	private static final long serialVersionUID = 5504241416827494467L;

	// Optional installation id, with its column name given explicitly as instalacaoid.
	@Column(name = "instalacaoid")
	private Integer instalacaoId;

	// Unlike the hierarchy fields below, code and name carry no NotNull, so validation accepts
	// them as null.
	@Column
	private String codigo;

	@Column
	private String nome;

	// NotNull is checked only by Bean Validation and allows empty strings. @Column sets no
	// nullable = false, so this rule is not written into generated DDL.
	@NotNull
	@Column
	private String secaoCodigo;

	@NotNull
	@Column
	private String secaoNome;

	// Division level of the hierarchy. Its code and name are both required by validation.
	@NotNull
	@Column
	private String divisaoCodigo;

	@NotNull
	@Column
	private String divisaoNome;

	// Group level, required in the same way as section and division.
	@NotNull
	@Column
	private String grupoCodigo;

	@NotNull
	@Column
	private String grupoNome;

	// Class level, the last level stored above the activity's own code and name.
	@NotNull
	@Column
	private String classeCodigo;

	@NotNull
	@Column
	private String classeNome;

	public Integer getInstalacaoId() {
		return instalacaoId;
	}

	public void setInstalacaoId(Integer instalacaoId) {
		this.instalacaoId = instalacaoId;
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

	public String getSecaoCodigo() {
		return secaoCodigo;
	}

	public void setSecaoCodigo(String secaoCodigo) {
		this.secaoCodigo = secaoCodigo;
	}

	public String getSecaoNome() {
		return secaoNome;
	}

	public void setSecaoNome(String secaoNome) {
		this.secaoNome = secaoNome;
	}

	public String getDivisaoCodigo() {
		return divisaoCodigo;
	}

	public void setDivisaoCodigo(String divisaoCodigo) {
		this.divisaoCodigo = divisaoCodigo;
	}

	public String getDivisaoNome() {
		return divisaoNome;
	}

	public void setDivisaoNome(String divisaoNome) {
		this.divisaoNome = divisaoNome;
	}

	public String getGrupoCodigo() {
		return grupoCodigo;
	}

	public void setGrupoCodigo(String grupoCodigo) {
		this.grupoCodigo = grupoCodigo;
	}

	public String getGrupoNome() {
		return grupoNome;
	}

	public void setGrupoNome(String grupoNome) {
		this.grupoNome = grupoNome;
	}

	public String getClasseCodigo() {
		return classeCodigo;
	}

	public void setClasseCodigo(String classeCodigo) {
		this.classeCodigo = classeCodigo;
	}

	public String getClasseNome() {
		return classeNome;
	}

	public void setClasseNome(String classeNome) {
		this.classeNome = classeNome;
	}

}
