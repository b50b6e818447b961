/*
 * A JPA entity for the table sistema.entidadesequencia, whose changes Envers audits into
 * sistema_entidadesequencia. It holds a numbering range made of a required initial and current
 * number and an optional final number, along with a name, code, mask and a period bounded by
 * inicio and conclusao. It owns a list of per-establishment rows that carry the same range fields.
 * That list follows every persistence operation on the parent and is loaded eagerly. The entity
 * type is persisted as a bare integer, while a transient DTO next to it is never stored.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize 1, each new row takes exactly one value from
 * sistema.entidadesequencia_id_seq, and no block of ids is reserved in memory.
 */
@Entity
@Table(
        name = "entidadesequencia",
        schema = "sistema",
        indexes = {
                @Index(name = "entidadesequencia_pkey", columnList = "id", unique = true)
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.entidadesequencia_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_entidadesequencia")
public class EntidadeSequencia
        extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6864740821020220862L;

    // Because the column is marked updatable=false, a value given to setInicio after the first
    // insert is not written by later updates.
    @NotNull
    @Column(nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    // Because the column is marked insertable=false, a value set before the first persist is
    // dropped from the INSERT and reaches the database only through a later update.
    @Column(insertable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // The default is the integer of EntidadeEnum.ENTIDADE_NAO_ENCONTRADA, so @NotNull passes even
    // when no type was assigned. Jackson leaves this field out of JSON.
    @NotNull
    @JsonIgnore
    @Column(name = "entidadetipo")
    private Integer entidadeTipoBD = EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue();

    // This field is not persisted and is not filled by this class. It only holds whatever a caller
    // puts there with setEntidadeTipo.
    @Transient
    private ModeloDTO entidadeTipo;

    @NotNull
    @Column(name = "numeroinicial", nullable = false)
    private Long numeroInicial;

    @NotNull
    @Column(name = "numeroatual", nullable = false)
    private Long numeroAtual;

    // This column is nullable, so a sequence may have no upper bound. Nothing in this class checks
    // numeroAtual against numeroInicial or numeroFinal.
    @Column(name = "numerofinal")
    private Long numeroFinal;

    @Column
    private String observacao;

    @Column
    private String mascara;

    @Column
    private Boolean padrao;

    // The child table owns the join column because of mappedBy, so each element needs
    // setEntidadeSequencia pointing here before it is saved. CascadeType.ALL saves and removes the
    // children together with this row. SUBSELECT loads the children of several parents in one
    // extra query, and @Valid runs bean validation on every element.
    @Valid
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "entidade-sequencia-estabelecimento")
    @OneToMany(
            mappedBy = "entidadeSequencia",
            cascade = CascadeType.ALL,
            fetch = FetchType.EAGER)
    private List<EntidadeSequenciaEstabelecimento> entidadeSequenciaEstabelecimentos = new ArrayList<>();

    public EntidadeSequencia() {
    }

    // This constructor leaves entidadeTipoBD at its default, padrao null and the child list empty.
    public EntidadeSequencia(
            Calendar inicio,
            Calendar conclusao,
            String codigo,
            String nome,
            Integer modeloDocumento,
            Long numeroInicial,
            Long numeroAtual,
            Long numeroFinal,
            String observacao,
            String mascara) {

        this.inicio = inicio;
        this.conclusao = conclusao;
        this.codigo = codigo;
        this.nome = nome;
        this.numeroInicial = numeroInicial;
        this.numeroAtual = numeroAtual;
        this.numeroFinal = numeroFinal;
        this.observacao = observacao;
        this.mascara = mascara;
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

    public Long getNumeroInicial() {

        return numeroInicial;
    }

    public void setNumeroInicial(Long numeroInicial) {

        this.numeroInicial = numeroInicial;
    }

    public Long getNumeroAtual() {

        return numeroAtual;
    }

    public void setNumeroAtual(Long numeroAtual) {

        this.numeroAtual = numeroAtual;
    }

    public Long getNumeroFinal() {

        return numeroFinal;
    }

    public void setNumeroFinal(Long numeroFinal) {

        this.numeroFinal = numeroFinal;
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

    public String getMascara() {

        return mascara;
    }

    public void setMascara(String mascara) {

        this.mascara = mascara;
    }

    public Integer getEntidadeTipoBD() {

        return entidadeTipoBD;
    }

    public void setEntidadeTipoBD(Integer entidadeTipoBD) {

        this.entidadeTipoBD = entidadeTipoBD;
    }

    public ModeloDTO getEntidadeTipo() {

        return entidadeTipo;
    }

    public void setEntidadeTipo(ModeloDTO entidadeTipo) {

        this.entidadeTipo = entidadeTipo;
    }

    public Boolean getPadrao() {

        return padrao;
    }

    public void setPadrao(Boolean padrao) {

        this.padrao = padrao;
    }

    public List<EntidadeSequenciaEstabelecimento> getEntidadeSequenciaEstabelecimentos() {

        return entidadeSequenciaEstabelecimentos;
    }

    // This replaces the list reference itself. Each element of the new list still needs its back
    // reference set for the join column to be written.
    public void setEntidadeSequenciaEstabelecimentos(List<EntidadeSequenciaEstabelecimento> entidadeSequenciaEstabelecimentos) {

        this.entidadeSequenciaEstabelecimentos = entidadeSequenciaEstabelecimentos;
    }
}
