/*
 * JPA entity for the uniao.cest table. On top of the fields it takes from ModeloUniao, it adds an
 * NCM code, a segment code, an item and an annex flag. A code is unique per NCM code and start
 * date, so the same code may repeat across NCM codes or validity starts. The id-only constructor
 * lets callers build a reference without loading the row.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * codigo and inicio are not declared in this class, so they come from the ModeloUniao hierarchy.
 * The constraint treats two rows as duplicates only when code, NCM code and start all match.
 */
@Entity
@Table(schema = "uniao", name = "cest", indexes = {
    @Index(name = "cest_pkey", columnList = "id", unique = true)
}, uniqueConstraints = {
    @UniqueConstraint(name = "cest_codigo_u", columnNames = {"codigo", "ncmcodigo", "inicio"})
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.cest_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class Cest extends ModeloUniao {

	private static final long serialVersionUID = 4164761639590846789L;

	@Column
	private String ncmCodigo;

	@Column
	private String segmentoCodigo;

	@Column
	private String item;

	// Boxed Boolean with no constraint, so null is allowed along with true and false.
	@Column
	private Boolean anexoXxvii;

	// Builds an instance carrying only the id, for example to set a reference on another entity
	// without a query.
	public Cest(Long id) {
		setId(id);
	}

	public Cest() {
		super();
	}

	// The accessor pair is spelled getNcmcodigo/setNcmcodigo, so under JavaBeans naming the
	// property is ncmcodigo, while JPA field access still uses the field ncmCodigo.
	public String getNcmcodigo() {
		return ncmCodigo;
	}

	public void setNcmcodigo(String ncmcodigo) {
		this.ncmCodigo = ncmcodigo;
	}

	public String getSegmentoCodigo() {
		return segmentoCodigo;
	}

	public void setSegmentoCodigo(String segmentoCodigo) {
		this.segmentoCodigo = segmentoCodigo;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public Boolean getAnexoXxvii() {
		return anexoXxvii;
	}

	public void setAnexoXxvii(Boolean anexoXxvii) {
		this.anexoXxvii = anexoXxvii;
	}

}
