/*
 * Maps a control row for a ModeloImpressao, carrying the inherited company, company-group,
 * establishment and establishment-group columns. All behaviour comes from EntidadeBaseCtrl, and
 * this class supplies only its mapping.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCtrl;

import javax.persistence.AssociationOverride;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The inherited entidade association is pointed at the non-null modeloimpressaoid column, and the
 * indexes cover that column and the four scope columns. Changes are audited into
 * sistema_modeloimpressaoctrl, and ids come singly from sistema.modeloimpressaoctrl_id_seq.
 */
@Entity
@Table(schema = "sistema", name = "modeloimpressaoctrl", indexes = {
        @Index(name = "modeloimpressaoctrl_pkey", columnList = "id", unique = true),
        @Index(name = "modeloimpressaoctrl_empresa_fkey", columnList = "empresaid"),
        @Index(name = "modeloimpressaoctrl_empresagrupo_fkey", columnList = "empresagrupoid"),
        @Index(name = "modeloimpressaoctrl_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "modeloimpressaoctrl_estabelecimentogrupo_fkey", columnList = "estabelecimentogrupoid"),
        @Index(name = "modeloimpressaoctrl_modeloimpressao_fkey", columnList = "modeloimpressaoid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.modeloimpressaoctrl_id_seq", allocationSize = 1)
@AssociationOverride(name = "entidade", joinColumns = @JoinColumn(name = "modeloimpressaoid", referencedColumnName = "id", nullable = false))
@Audited
@AuditTable(value = "sistema_modeloimpressaoctrl")
public class ModeloImpressaoCtrl extends EntidadeBaseCtrl<ModeloImpressao> {

    private static final long serialVersionUID = -2387744795232522133L;
}
