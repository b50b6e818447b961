/*
 * Maps one row of fiscal.empresaconfigfiscal that ties a code, an active flag, a required start
 * timestamp inicio and an optional end timestamp conclusao to exactly one Empresa. Ids come from
 * fiscal.empresaconfigfiscal_id_seq with allocation size 1, so each insert draws its own sequence
 * value. Envers records each audited change in fiscal_empresaconfigfiscal.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Empresa;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "empresaconfigfiscal", schema = "fiscal",
        indexes = {
            @Index(
                    name = "empresaconfigfiscal_pkey",
                    columnList = "id",
                    unique = true
            ),
            @Index(
                    name = "empresaconfigfiscal_empresa_fkey",
                    columnList = "empresaid"
            )
        })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.empresaconfigfiscal_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_empresaconfigfiscal")
public class EmpresaConfigFiscal extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5588123527695535265L;

    @Column
    private String codigo;

    // Starts as TRUE, so a new instance is written as active unless changed. The column rejects
    // null, so setAtivo(null) fails only when the row is flushed.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Required in two places: bean validation rejects a null value before the write, and the
    // column itself is also declared non-null.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Loaded lazily, so reading it outside an open persistence context can fail. As the Jackson
    // back reference it is left out of JSON output, which keeps the company and this record from
    // serializing each other in a loop. The join column is non-null but has no @NotNull, so a
    // missing company is caught only by the database.
    @ManyToOne(fetch = FetchType.LAZY)
    @JsonBackReference(value = "empresa-configuracao-fiscal")
    @JoinColumn(name = "empresaid", referencedColumnName = "id", nullable = false)
    private Empresa empresa;

    public EmpresaConfigFiscal() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

}
