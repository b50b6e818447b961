/*
 * Maps table uniao.csticms to a ModeloUniao entity that adds no fields, only constructors. Envers
 * audits it while leaving relation targets unaudited. Ids come one per insert from
 * uniao.csticms_id_seq. The pair (codigo, inicio) must be unique, so a codigo may reappear only
 * with a new inicio.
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
@Table(name = "csticms", schema = "uniao",
        indexes = {
                @Index(name = "csticms_pkey", columnList = "id", unique = true)
        },
        uniqueConstraints = {
                @UniqueConstraint(name = "csticms_codigo_u", columnNames = {"codigo", "inicio"})
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.csticms_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class Csticms extends ModeloUniao {

    private static final long serialVersionUID = -1109700723888597867L;

    // Sets only the id via the inherited setter; codigo and the other inherited fields stay unset.
    public Csticms(final Long id) {
        setId(id);
    }

    // Sets id and codigo together; any inherited required fields still need their own setters
    // before saving.
    public Csticms(final Long id, final String codigo) {
        setId(id);
        setCodigo(codigo);
    }

    // Explicit no-arg constructor kept for JPA, since the two others suppress the implicit one.
    public Csticms() {
    }
}
