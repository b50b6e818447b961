/*
 * Maps uniao.tipi as an audited entity with a validity period from
 * EntidadeBaseComInicioEConclusao, a required link to Ncm and an owned list of ExTipi children.
 * Saving, merging or removing a Tipi cascades to every ExTipi in the list, and loading a Tipi
 * loads its children at once.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "tipi", schema = "uniao",
    indexes = {
        @Index(
            name = "tipi_pkey",
            unique = true, columnList = "id"),
        @Index(
            name = "tipi_ncm_fkey",
            columnList = "ncmid")})
@SequenceGenerator(
    name = "id", schema = "uniao",
    sequenceName = "uniao.tipi_id_seq",
    allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class Tipi extends EntidadeBaseComInicioEConclusao {

    private static final long serialVersionUID = -2345275853272310899L;

    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    @Column
    private String codigo;

    @NotNull
    @Column
    private String nome;

    // Starts at 0.0 so that a new Tipi passes @NotNull even when no rate is set.
    @NotNull
    @Column
    private Double aliquota = 0.0d;

    // nullable = false makes ncmid NOT NULL in the schema, so a Tipi needs an Ncm before it is
    // flushed.
    @ManyToOne
    @JoinColumn(name = "ncmid", nullable = false,
        referencedColumnName = "id")
    private Ncm ncm;

    // ExTipi owns the foreign key through its tipi field, so each child added here needs its tipi
    // set to this Tipi or the link is not written. The empty @OrderBy sorts by the ExTipi primary
    // key, and @Valid validates each child along with the parent.
    @Valid
    @OrderBy
    @JsonManagedReference("ex-tipi")
    @OneToMany(mappedBy = "tipi",
        cascade = CascadeType.ALL,
        fetch = FetchType.EAGER)
    private List<ExTipi> exTipis = new ArrayList<>();

    public Integer getInstalacaoId() {
        return instalacaoId;
    }

    public void setInstalacaoId(Integer instalacaoId) {
        this.instalacaoId = instalacaoId;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Ncm getNcm() {
        return ncm;
    }

    public void setNcm(Ncm ncm) {
        this.ncm = ncm;
    }

    public List<ExTipi> getExTipis() {
        return exTipis;
    }

    public void setExTipis(List<ExTipi> exTipis) {
        this.exTipis = exTipis;
    }
}
