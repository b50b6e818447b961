/*
 * Maps table uniao.municipio: a row with a required codigoIBGE and nome, linked by ufid to a UfR.
 * UfR is the type from the reduzido package, not the Uf used by Fecop. Ids come one per insert
 * from uniao.municipio_id_seq. Envers audits changes without requiring UfR to be audited.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.UfR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "municipio", schema = "uniao",
        indexes = {
                @Index(name = "municipio_pkey", columnList = "id", unique = true),
                @Index(name = "municipio_uf_fkey", columnList = "ufid")
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.municipio_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Municipio extends EntidadeBase<Long> {

	private static final long serialVersionUID = 3100479476315512223L;

	// @NotBlank plus nullable=false: null, empty or blank values fail validation before they reach
	// the column.
	@NotBlank
	@Column(name = "codigoibge", nullable = false)
	private String codigoIBGE;

	@NotBlank
	@Column(nullable = false)
	private String nome;

	// Many rows may share one UfR; the join column allows null, so uf is optional.
	@ManyToOne
	@JoinColumn(name = "ufid", referencedColumnName = "id")
	private UfR uf;

	// The only constructor, so JPA and callers both start from an empty instance and fill it
	// through setters.
	public Municipio() {
	}

	public String getCodigoIBGE() {
		return codigoIBGE;
	}

	public void setCodigoIBGE(String codigoIBGE) {
		this.codigoIBGE = codigoIBGE;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public UfR getUf() {
		return uf;
	}

	public void setUf(UfR uf) {
		this.uf = uf;
	}

}
