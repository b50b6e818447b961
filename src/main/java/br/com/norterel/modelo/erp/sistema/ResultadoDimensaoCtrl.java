package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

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
@Table(name = "resultadodimensaoctrl", schema = "sistema", indexes = { @javax.persistence.Index(name = "resultadodimensaoctrl_pkey", columnList = "id", unique = true),
                                       @javax.persistence.Index(name = "resultadodimensaoctrl_empresa_fkey", columnList = "empresaid"),
                                       @javax.persistence.Index(name = "resultadodimensaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
                                       @javax.persistence.Index(name = "resultadodimensaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
                                       @javax.persistence.Index(name = "resultadodimensaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
                                       @javax.persistence.Index(name = "resultadodimensaoctrl_resultadodimensao_fkey", columnList = "resultadodimensaoid")  })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.resultadodimensaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_resultadodimensaoctrl")
// CódigoCustomPre - Personalize o seu código a partir dessa linha [classe/interface resultadodimensaoctrl]
// CódigoCustomPos - Personalize o seu código antes dessa linha

public class ResultadoDimensaoCtrl extends EntidadeBaseCtrl<ResultadoDimensao> {

    // This is the per-scope control row for ResultadoDimensao, which lives in the financeiro
    // package while this table sits in the sistema schema. The inherited entidade association is
    // remapped to resultadodimensaoid and made non-nullable. The four scope columns are indexed
    // here even though this class declares no fields for them.
    private static final long serialVersionUID = -8546949898650781177L;

    // CódigoCustomPre - Personalize o seu código a partir dessa linha [variaveis resultadodimensaoctrl]
    // CódigoCustomPos - Personalize o seu código antes dessa linha

// CódigoCustomPre - Personalize o seu código a partir dessa linha [acessores resultadodimensaoctrl]

// CódigoCustomPos - Personalize o seu código antes dessa linha

}
