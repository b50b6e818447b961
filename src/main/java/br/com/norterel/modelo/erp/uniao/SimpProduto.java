/*
 * Maps uniao.simpproduto as an audited entity that declares no columns of its own, so all its
 * state comes from ModeloUniao. Unlike Ncm and OrigemMercadoria, it has no unique constraint on
 * codigo and inicio.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "simpproduto", schema = "uniao",
    indexes = @Index(
        name = "simpproduto_pkey",
        unique = true, columnList = "id"))
@SequenceGenerator(
    name = "id", schema = "uniao",
    sequenceName = "uniao.simpproduto_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class SimpProduto extends ModeloUniao {

    private static final long serialVersionUID = -3442060559537418186L;

    /**
     * Sets only the id and leaves the inherited fields at their defaults.
     */
    public SimpProduto(Long id) {
        setId(id);
    }

    public SimpProduto() {
    }

}
