package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

// CódigoCustomPre - Personalize o seu código a partir dessa linha [imports personalizados]
// CódigoCustomPos - Personalize o seu código antes dessa linha

@Entity
@Table(name = "relatoriopersonalizadogrupoctrl", schema = "sistema", indexes = { @javax.persistence.Index(name = "relatoriopersonalizadogrupoctrl_pkey", columnList = "id", unique = true),
                                       @javax.persistence.Index(name = "relatoriopersonalizadogrupoctrl_empresa_fkey", columnList = "empresaid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadogrupoctrl_empresagp_fkey", columnList = "empresagrupoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadogrupoctrl_estabele_fkey", columnList = "estabelecimentoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadogrupoctrl_estabelgp_fkey", columnList = "estabelecimentogrupoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadogrupoctrl_relpersgrupo_fkey", columnList = "relatoriopersonalizadogrupoid")  })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.relatoriopersonalizadogrupoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "relatoriopersonalizadogrupoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_relatoriopersonalizadogrupoctrl")
// CódigoCustomPre - Personalize o seu código a partir dessa linha [classe/interface relatoriopersonalizadogrupoctrl]
// CódigoCustomPos - Personalize o seu código antes dessa linha

public class RelatorioPersonalizadoGrupoCtrl extends EntidadeBaseCtrl<RelatorioPersonalizadoGrupo> {

    // This is the per-scope control row for a RelatorioPersonalizadoGrupo. AssociationOverride
    // maps the inherited entidade association to relatoriopersonalizadogrupoid and makes it
    // non-nullable, so a row cannot exist without its group. The empresa, empresagrupo,
    // estabelecimento and estabelecimentogrupo columns are indexed here even though this class
    // declares no fields for them. Changes are audited into
    // sistema_relatoriopersonalizadogrupoctrl, and allocationSize 1 takes one sequence value per
    // insert.
    private static final long serialVersionUID = -7987553478504816097L;

    // CódigoCustomPre - Personalize o seu código a partir dessa linha [variaveis relatoriopersonalizadogrupoctrl]
    // CódigoCustomPos - Personalize o seu código antes dessa linha

// CódigoCustomPre - Personalize o seu código a partir dessa linha [acessores relatoriopersonalizadogrupoctrl]

// CódigoCustomPos - Personalize o seu código antes dessa linha

}
