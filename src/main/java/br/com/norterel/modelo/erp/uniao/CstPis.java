/*
 * Maps table uniao.cstpis to a JPA entity whose state comes entirely from ModeloUniao. Hibernate
 * Envers audits its changes without requiring the entities it points to to be audited. Ids are
 * taken one per insert from sequence uniao.cstpis_id_seq. The cstpis_codigo_u constraint lets a
 * codigo repeat only under a different inicio.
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

@Entity
@Table(name = "cstpis", schema = "uniao",
        indexes = {
                @Index(name = "cstpis_pkey", columnList = "id", unique = true)
        },
        uniqueConstraints = {
                @UniqueConstraint(name = "cstpis_codigo_u", columnNames = {"codigo", "inicio"})
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.cstpis_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class CstPis extends ModeloUniao {

    private static final long serialVersionUID = -4615626230051517258L;

    // Sets only the id, through the inherited setter; every other field keeps its default.
    public CstPis(final Long id) {
        setId(id);
    }

    // Fills id and codigo through inherited setters and nothing else.
    public CstPis(final Long id, final String codigo) {
        setId(id);
        setCodigo(codigo);
    }

    // Must stay: declaring the other constructors removes Java's implicit no-arg constructor, and
    // JPA needs one to instantiate rows.
    public CstPis() {
    }
}
