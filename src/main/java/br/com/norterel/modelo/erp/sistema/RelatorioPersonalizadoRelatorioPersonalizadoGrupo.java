package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

// CódigoCustomPre - Personalize o seu código a partir dessa linha [imports personalizados]
// CódigoCustomPos - Personalize o seu código antes dessa linha

@Entity
@Table(name = "relatoriopersonalizado_relatoriopersonalizadogrupo", schema = "sistema", indexes = { @javax.persistence.Index(name = "relatoriopersonalizado_relatoriopersgrupo_pkey", columnList = "id", unique = true),
                                       @javax.persistence.Index(name = "relatoriopersonalizado_relatoriopersgp_relper_fkey", columnList = "relatoriopersonalizadoid"),
                                       @javax.persistence.Index(name = "relatoriopersonalizado_relpersgp_relpersgp_fkey", columnList = "relatoriopersonalizadogrupoid")  })
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.relatoriopersonalizado_relatoriopersonalizadogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_relatoriopersonalizado_relatoriopersonalizadogrupo")
// CódigoCustomPre - Personalize o seu código a partir dessa linha [classe/interface relatoriopersonalizado_relatoriopersonalizadogrupo]
// CódigoCustomPos - Personalize o seu código antes dessa linha

public class RelatorioPersonalizadoRelatorioPersonalizadoGrupo extends EntidadeBase<Long> {

    // Each row of this class links one report to one group. Neither foreign-key index is unique,
    // so the same pair can be stored twice. All changes are audited into
    // sistema_relatoriopersonalizado_relatoriopersonalizadogrupo.
    private static final long serialVersionUID = -110616399311904126L;

    // CódigoCustomPre - Personalize o seu código a partir dessa linha [variaveis relatoriopersonalizado_relatoriopersonalizadogrupo]
    @Column
    private String codigo;

    // This is the back side of the relatorio-personalizado-grupo pair, so it is omitted from JSON
    // and set by Jackson from the enclosing report when reading. Both NotNull and the non-nullable
    // join column require a report.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "relatorio-personalizado-grupo")
    @JoinColumn(name = "relatoriopersonalizadoid", referencedColumnName = "id", nullable = false)
    private RelatorioPersonalizado relatorioPersonalizado;

    // ManyToOne loads eagerly by default, so loading a link row also loads its group. Both
    // validation and the join column reject a null group.
    @NotNull
    @ManyToOne
    @MozaikoRelatorioIgnore
    @JoinColumn(name = "relatoriopersonalizadogrupoid", referencedColumnName = "id", nullable = false)
    private RelatorioPersonalizadoGrupo relatorioPersonalizadoGrupo;

    // CódigoCustomPos - Personalize o seu código antes dessa linha

// CódigoCustomPre - Personalize o seu código a partir dessa linha [acessores relatoriopersonalizado_relatoriopersonalizadogrupo]

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public RelatorioPersonalizado getRelatorioPersonalizado() {
        return relatorioPersonalizado;
    }

    public void setRelatorioPersonalizado(RelatorioPersonalizado relatorioPersonalizado) {
        this.relatorioPersonalizado = relatorioPersonalizado;
    }

    public RelatorioPersonalizadoGrupo getRelatorioPersonalizadoGrupo() {
        return relatorioPersonalizadoGrupo;
    }

    public void setRelatorioPersonalizadoGrupo(RelatorioPersonalizadoGrupo relatorioPersonalizadoGrupo) {
        this.relatorioPersonalizadoGrupo = relatorioPersonalizadoGrupo;
    }

    // CódigoCustomPos - Personalize o seu código antes dessa linha

}
