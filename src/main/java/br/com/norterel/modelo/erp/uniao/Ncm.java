/*
 * Maps the uniao.ncm table as a Hibernate entity with three free-text columns on top of what
 * ModeloUniao maps. Envers records its revisions, and the unique constraint pairs codigo with
 * inicio, two columns this class does not declare.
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
@Table(name = "ncm", schema = "uniao",
    indexes = @Index(
        name = "ncm_pkey",
        unique = true, columnList = "id"),
    uniqueConstraints = @UniqueConstraint(
        name = "ncm_codigo_u",
        columnNames = {"codigo", "inicio"}))
@SequenceGenerator(
    name = "id", schema = "uniao",
    sequenceName = "uniao.ncm_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class Ncm extends ModeloUniao {

    private static final long serialVersionUID = 8011460008621991372L;

    @Column
    private String categoria;

    @Column
    private String ipi;

    @Column
    private String observacao;

    // Creates an instance that carries only the given id. The categoria, ipi and observacao fields
    // stay null, so persisting the instance as it is stores none of them.
    public Ncm(Long id) {
        setId(id);
    }

    public Ncm() {
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getIpi() {
        return ipi;
    }

    public void setIpi(String ipi) {
        this.ipi = ipi;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
}
