/*
 * Maps table uniao.cstipi onto ModeloUniao, contributing only constructors. Changes are audited by
 * Envers without audited relation targets. Ids are drawn singly from uniao.cstipi_id_seq.
 * Constraint cstipi_codigo_u allows the same codigo again only with a different inicio.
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
@Table(name = "cstipi", schema = "uniao",
        indexes = {
                @Index(name = "cstipi_pkey", columnList = "id", unique = true)
        },
        uniqueConstraints = {
                @UniqueConstraint(name = "cstipi_codigo_u", columnNames = {"codigo", "inicio"})
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.cstipi_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class Cstipi extends ModeloUniao {

    private static final long serialVersionUID = 630178201421700882L;
    
    // Carries just the id; no other field is assigned.
    public Cstipi(final Long id) {
        setId(id);
    }

    // Assigns id and codigo through the base class setters.
    public Cstipi(final Long id, final String codigo) {
        setId(id);
        setCodigo(codigo);
    }

    // Needed by JPA because the other constructors remove Java's implicit no-arg one.
    public Cstipi() {
    }
}
