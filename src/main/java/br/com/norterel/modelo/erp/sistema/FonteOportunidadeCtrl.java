/*
 * Maps the sistema.fonteoportunidadectrl table, whose rows link one FonteOportunidade to the
 * company, company group, establishment and establishment group columns indexed below. Hibernate
 * Envers audits it into sistema_fonteoportunidadectrl. The class declares no fields, so those
 * columns and the generic entidade association come from EntidadeBaseCtrl. This class fixes only
 * the table, the id sequence and the join column.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.venda.FonteOportunidade;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The override binds the inherited entidade association to fonteoportunidadeid and makes it
 * non-null, so a row cannot be flushed without its FonteOportunidade. allocationSize 1 makes each
 * insert take its own value from the sequence, with none reserved ahead.
 */
@Entity
@Table(name = "fonteoportunidadectrl", schema = "sistema",
        indexes = {
                @Index(name = "fonteoportunidadectrl_pkey", columnList = "id", unique = true)
                , @Index(name = "fonteoportunidadectrl_empresa_fkey", columnList = "empresaid")
                , @Index(name = "fonteoportunidadectrl_empresagrupo_fkey", columnList = "empresagrupoid")
                , @Index(name = "fonteoportunidadectrl_estabelecimento_fkey", columnList = "estabelecimentoid")
                , @Index(name = "fonteoportunidadectrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid")
                , @Index(name = "fonteoportunidadectrl_fonteoportunidade_fkey", columnList = "fonteoportunidadeid")
        }
)
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.fonteoportunidadectrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "fonteoportunidadeid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable("sistema_fonteoportunidadectrl")
public class FonteOportunidadeCtrl extends EntidadeBaseCtrl<FonteOportunidade> {

    private static final long serialVersionUID = -8443544228499150242L;

}
