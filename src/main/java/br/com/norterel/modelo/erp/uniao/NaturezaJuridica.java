/*
 * Maps table uniao.naturezajuridica to a ModeloUniao entity with no fields or constructors of its
 * own, so all state and accessors come from the base class. The pair (codigo, inicio) is unique.
 * Ids are taken one per insert from uniao.naturezajuridica_id_seq. Envers audits it without
 * audited relation targets.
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
@Table(name = "naturezajuridica", schema = "uniao", indexes = { @Index(name = "naturezajuridica_pkey", columnList = "id", unique = true)}, uniqueConstraints = {
        @UniqueConstraint(name = "naturezajuridica_codigo_u", columnNames = {"codigo", "inicio"}) })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.naturezajuridica_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class NaturezaJuridica extends ModeloUniao {

    private static final long serialVersionUID = 1751146447541466732L;

}
