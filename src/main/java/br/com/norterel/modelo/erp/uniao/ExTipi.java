/*
 * Maps table uniao.extipi: each row ties an excecao text and an aliquota to one Tipi through
 * foreign key tipiid. Validity dates come from EntidadeBaseComInicioEConclusao. Envers audits
 * changes without requiring Tipi to be audited. Ids are drawn one per insert from
 * uniao.extipi_id_seq.
 */
package br.com.norterel.modelo.erp.uniao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "extipi", schema = "uniao",
        indexes = {
                @Index(name = "extipi_pkey", columnList = "id", unique = true),
                @Index(name = "extipi_tipi_fkey", columnList = "tipiid")
        })
@SequenceGenerator(name = "id", schema = "uniao", sequenceName = "uniao.extipi_id_seq", allocationSize = 1)
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@MozaikoAtributoPrincipal("codigo")
public class ExTipi extends EntidadeBaseComInicioEConclusao {

    private static final long serialVersionUID = 8458964813013710713L;

    // Optional column instalacaoid; nothing here validates it or hides it from JSON.
    @Column(name = "instalacaoid")
    private Integer instalacaoId;

    // Unlike excecao and aliquota, codigo has no @NotNull and may be left null.
    @Column
    private String codigo;

    @NotNull
    @Column
    private String excecao;

    // Starts at 0.0, so a new instance passes @NotNull before any setter runs; passing null to
    // setAliquota breaks that.
    @NotNull
    @Column
    private Double aliquota = 0.0;

    // Required both by validation and by the nullable=false join column. Jackson leaves it out of
    // JSON output and fills it while deserializing only from a managed reference named ex-tipi.
    @NotNull
    @ManyToOne
    @JsonBackReference("ex-tipi")
    @JoinColumn(name = "tipiid", referencedColumnName = "id", nullable = false)
    private Tipi tipi;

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

    public String getExcecao() {
        return excecao;
    }

    public void setExcecao(String excecao) {
        this.excecao = excecao;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Tipi getTipi() {
        return tipi;
    }

    public void setTipi(Tipi tipi) {
        this.tipi = tipi;
    }
}
