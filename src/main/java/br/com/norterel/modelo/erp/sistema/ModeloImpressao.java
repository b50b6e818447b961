/*
 * Persists a print model in sistema.modeloimpressao: a code and a name, an active flag, notes,
 * header, body and footer texts, a style, an auxiliary function text and an orientation number.
 * Envers writes the history to sistema_modeloimpressao. A model may refer to one
 * ModeloImpressaoConfiguracao. It owns two child lists, ModeloImpressaoEntidadeTipo and
 * ModeloImpressaoOperacaoPDF, which are saved, removed and loaded with it. Bean validation
 * requires nome, ativo and orientacao and cascades into every child.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "modeloimpressao", schema = "sistema",
        indexes = {@Index(name = "modeloimpressao_pkey", columnList = "id", unique = true),
                   @Index(name = "modeloimpressao_modeloimpressaoconfiguracao_fkey", columnList = "modeloimpressaoconfiguracaoid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.modeloimpressao_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_modeloimpressao")
public class ModeloImpressao extends EntidadeBase<Long> {
    private static final long serialVersionUID = 3923772725580759783L;

    @Column
    private String codigo;

    @NotNull
    @Column
    private String nome;

    // Bean validation checks @NotNull before the write, and the schema enforces nullable = false.
    // New objects start active.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    @Column
    private String cabecalho;

    @Column
    private String corpo;

    @Column
    private String rodape;

    // New objects start with an empty string rather than null. A loaded row takes whatever the
    // column holds, and the setter accepts null.
    @Column
    private String estilo = "";

    @Column(name = "funcaoauxiliar")
    private String funcaoAuxiliar;

    // Required by bean validation. The number is stored and returned as is, with no mapping or
    // range check in this class.
    @NotNull
    @Column
    private Integer orientacao;

    // No cascade is declared, so the referenced configuration must already be persisted when the
    // model is saved, and deleting the model leaves it in place. The foreign key column may be
    // null.
    @OneToOne
    @JoinColumn(name = "modeloimpressaoconfiguracaoid", referencedColumnName = "id")
    private ModeloImpressaoConfiguracao modeloImpressaoConfiguracao;

    // The child owns the link through its modeloImpressao field, so each element must point back
    // to this model for its row to carry the key. @OrderBy with no value orders the list by the
    // child's primary key.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("modeloimpressao-entidadetipo")
    @OneToMany(mappedBy = "modeloImpressao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<ModeloImpressaoEntidadeTipo> modeloImpressaoEntidadeTipos = new ArrayList<>();

    // Loaded eagerly like the list above. SUBSELECT fetches each list with its own query over all
    // models read together, which also avoids Hibernate having to join two eager List collections
    // in one select.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("modelo-impressao-operacao-pdf")
    @OneToMany(mappedBy = "modeloImpressao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<ModeloImpressaoOperacaoPDF> modeloImpressaoOperacaoPDFs = new ArrayList<>();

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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCabecalho() {
        return cabecalho;
    }

    public void setCabecalho(String cabecalho) {
        this.cabecalho = cabecalho;
    }

    public String getCorpo() {
        return corpo;
    }

    public void setCorpo(String corpo) {
        this.corpo = corpo;
    }

    public String getRodape() {
        return rodape;
    }

    public void setRodape(String rodape) {
        this.rodape = rodape;
    }

    public String getEstilo() {
        return estilo;
    }

    public void setEstilo(String estilo) {
        this.estilo = estilo;
    }

    public String getFuncaoAuxiliar() {
        return funcaoAuxiliar;
    }

    public void setFuncaoAuxiliar(String funcaoAuxiliar) {
        this.funcaoAuxiliar = funcaoAuxiliar;
    }

    public Integer getOrientacao() {
        return orientacao;
    }

    public void setOrientacao(Integer orientacao) {
        this.orientacao = orientacao;
    }

    public ModeloImpressaoConfiguracao getModeloImpressaoConfiguracao() {
        return modeloImpressaoConfiguracao;
    }

    public void setModeloImpressaoConfiguracao(ModeloImpressaoConfiguracao modeloImpressaoConfiguracao) {
        this.modeloImpressaoConfiguracao = modeloImpressaoConfiguracao;
    }

    public List<ModeloImpressaoEntidadeTipo> getModeloImpressaoEntidadeTipos() {
        return modeloImpressaoEntidadeTipos;
    }

    // Replaces the managed list object and does not re-point its elements, so callers must set
    // each element's modeloImpressao to this model.
    public void setModeloImpressaoEntidadeTipos(List<ModeloImpressaoEntidadeTipo> modeloImpressaoEntidadeTipos) {
        this.modeloImpressaoEntidadeTipos = modeloImpressaoEntidadeTipos;
    }

    public List<ModeloImpressaoOperacaoPDF> getModeloImpressaoOperacaoPDFs() {
        return modeloImpressaoOperacaoPDFs;
    }

    // Same rule as the other list setter: every element needs its modeloImpressao set here for its
    // foreign key to be written.
    public void setModeloImpressaoOperacaoPDFs(List<ModeloImpressaoOperacaoPDF> modeloImpressaoOperacaoPDFs) {
        this.modeloImpressaoOperacaoPDFs = modeloImpressaoOperacaoPDFs;
    }
}
