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
@Table(name = "relatoriopersonalizadoctrl", schema = "sistema", indexes = { @javax.persistence.Index(name = "relatoriopersonalizadoctrl_pkey", columnList = "id", unique = true),
                                       @javax.persistence.Index(name = "relatoriopersonalizadoctrl_empresa_fkey", columnList = "empresaid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizadoctrl_relatoriopersonalizado_fkey", columnList = "relatoriopersonalizadoid")  })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.relatoriopersonalizadoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "relatoriopersonalizadoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_relatoriopersonalizadoctrl")
// CódigoCustomPre - Personalize o seu código a partir dessa linha [classe/interface relatoriopersonalizadoctrl]
// CódigoCustomPos - Personalize o seu código antes dessa linha

public class RelatorioPersonalizadoCtrl extends EntidadeBaseCtrl<RelatorioPersonalizado> {

    // This is the per-scope control row for a RelatorioPersonalizado. AssociationOverride maps the
    // inherited entidade association to the relatoriopersonalizadoid column and makes it
    // non-nullable, so every row must name a report. The empresa, empresagrupo, estabelecimento
    // and estabelecimentogrupo columns are indexed here even though this class declares no fields
    // for them. With allocationSize 1, each insert takes the next value of its sequence.
    private static final long serialVersionUID = 7219841635082413735L;

    // CódigoCustomPre - Personalize o seu código a partir dessa linha [variaveis relatoriopersonalizadoctrl]
    // CódigoCustomPos - Personalize o seu código antes dessa linha

// CódigoCustomPre - Personalize o seu código a partir dessa linha [acessores relatoriopersonalizadoctrl]

// CódigoCustomPos - Personalize o seu código antes dessa linha

}
