/*
 * Maps table uniao.enquadramentolegalipi to a ModeloUniao entity that adds one column, grupoCST. A
 * codigo may repeat only with a different inicio. Ids come one per insert from
 * uniao.enquadramentolegalipi_id_seq. It declares no constructors, so Java's implicit no-arg one
 * is what JPA uses.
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

@Entity
@Table(name = "enquadramentolegalipi", schema = "uniao",
        indexes = {
                @Index(name = "enquadramentolegalipi_pkey", columnList = "id", unique = true)
        },
        uniqueConstraints = {
                @UniqueConstraint(name = "enquadramentolegalipi_codigo_u", columnNames = {"codigo", "inicio"})
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.enquadramentolegalipi_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class EnquadramentoLegalIpi extends ModeloUniao {

    private static final long serialVersionUID = -1566000591480833216L;

    // Integer rather than int, and not marked nullable=false, so a row may leave the group unset
    // and read back as null.
    @Column
    private Integer grupoCST;

    public Integer getGrupoCST() {
        return grupoCST;
    }

    public void setGrupoCST(Integer grupoCST) {
        this.grupoCST = grupoCST;
    }
}
