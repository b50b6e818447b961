/*
 * JPA entity for COFINS tax situation codes in uniao.cstcofins. It adds no fields of its own and
 * relies on ModeloUniao for code, name and validity. A code is unique per start date.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * No allocationSize is given, so the JPA default of 50 applies, unlike the sibling entities that
 * set 1. The sequence's increment in the database has to suit that value.
 */
@Entity
@Table(schema = "uniao", name = "cstcofins", indexes = {
    @Index(name = "cstcofins_pkey", columnList = "id", unique = true)
}, uniqueConstraints = {
    @UniqueConstraint(name = "cstcofins_codigo_u", columnNames = {"codigo", "inicio"})
})
@SequenceGenerator(schema = "uniao", name = "id", sequenceName = "uniao.cstcofins_id_seq")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal(value = "nome")
public class CstCofins extends ModeloUniao {

	private static final long serialVersionUID = 6441981296622341318L;

	// Id-only instance for use as a reference.
	public CstCofins(Long id) {
		setId(id);
	}

	// Sets the code through the inherited setter, since this class declares no field for it.
	public CstCofins(Long id, String codigo) {
		setId(id);
		setCodigo(codigo);
	}

	public CstCofins() {
		super();
	}

}
