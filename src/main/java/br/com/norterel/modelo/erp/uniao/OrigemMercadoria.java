/*
 * Maps uniao.origemmercadoria as an audited entity that adds no columns of its own and relies on
 * ModeloUniao for all its fields. Its unique constraint ties codigo to inicio.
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
 * The sequence generator sets no allocationSize, so JPA's default of 50 applies, whereas most
 * sibling entities here draw exactly one value per insert.
 */
@Entity
@Table(name = "origemmercadoria", schema = "uniao",
    indexes = @Index(
        name = "origemmercadoria_pkey",
        unique = true, columnList = "id"),
    uniqueConstraints = @UniqueConstraint(
        name = "origemmercadoria_codigo_u\t",
        columnNames = {"codigo", "inicio"}))
@SequenceGenerator(
    name = "id", schema = "uniao",
    sequenceName = "uniao.origemmercadoria_id_seq")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class OrigemMercadoria extends ModeloUniao {

    private static final long serialVersionUID = 2601215299598771062L;

    public OrigemMercadoria(Long id) {
        setId(id);
    }

    public OrigemMercadoria() {
    }
}
