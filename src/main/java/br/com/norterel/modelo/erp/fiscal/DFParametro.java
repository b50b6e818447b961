/*
 * Maps fiscal.dfparametro, a dated parameter record for one ModeloDFR, with a required inicio and
 * an optional conclusao, that owns a list of DFeParametro children. The children are saved, merged
 * and removed with it and are loaded eagerly, and Envers audits changes into fiscal_dfparametro.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.reduzido.ModeloDFR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfparametro", schema = "fiscal", indexes = {@Index(name = "dfparametro_pkey", columnList = "id", unique = true)
        , @Index(name = "dfparametro_modelodf_fkey", columnList = "modelodfid")
        , @Index(name = "dfparametro_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfparametro_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfparametro")
public class DFParametro extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -5172899620595387444L;

    @Column
    private String codigo;

    @Column
    private String observacao;// descrição de alterações

    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;// data início de vigência

    // Without @Column it maps to a column named after the field, and it may be null.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;// data fim de vigência

    // Required only through nullable = false on the join column, so bean validation does not check
    // it.
    @ManyToOne
    @JoinColumn(name = "modelodfid", referencedColumnName = "id", nullable = false)
    private ModeloDFR modeloDF;

    // Inverse side of each child's dfParametro field, which holds the foreign key, so every child
    // added here must also point back to this object. Cascade ALL carries saves, merges and
    // removals to the children, and @Valid validates each one. SUBSELECT fetching loads the lists
    // for all DFParametro rows from one query in a single extra query. As the managed side of
    // dfe-parametro, Jackson writes this list and leaves out each child's back link.
    @Valid
    @JsonManagedReference(value = "dfe-parametro")
    @OneToMany(mappedBy = "dfParametro", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<DFeParametro> dfeParametros = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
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

    public ModeloDFR getModeloDF() {
        return modeloDF;
    }

    public void setModeloDF(ModeloDFR modeloDF) {
        this.modeloDF = modeloDF;
    }

    public List<DFeParametro> getDfeParametros() {
        return dfeParametros;
    }

    // Replaces the list reference itself and does nothing to the children of the previous list.
    public void setDfeParametros(List<DFeParametro> dfeParametros) {
        this.dfeParametros = dfeParametros;
    }
}
