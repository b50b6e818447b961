/*
 * Maps table uniao.generoitem to a ModeloUniao entity with no fields or constructors of its own,
 * audited by Envers without audited relation targets. A codigo may repeat only with a different
 * inicio. Its sequence omits allocationSize, so the JPA default of 50 applies instead of the 1 the
 * other entities here use.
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
@Table(name = "generoitem", schema = "uniao",
        indexes = {
                @Index(name = "generoitem_pkey", columnList = "id", unique = true)
        },
        uniqueConstraints = {
                @UniqueConstraint(name = "generoitem_codigo_u", columnNames = {"codigo", "inicio"})
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.generoitem_id_seq")
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("nome")
public class GeneroItem extends ModeloUniao {

    private static final long serialVersionUID = -32801763699592078L;

}
