/*
 * One establishment-level row of an EntidadeSequencia, with its own padrao and ativo flags and its
 * own numbering range. This side holds the foreign key entidadesequenciaid that the parent's list
 * is mapped by, so the link is written to the database from here. Jackson skips entidadeSequencia
 * when serializing, which breaks the cycle with the parent's managed list. When a parent is
 * deserialized, Jackson fills this back reference instead.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Estabelecimento;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
        name = "entidadesequencia_estabelecimento",
        schema = "sistema",
        indexes = {
                @Index(name = "entidadesequencia_estabelecimento_pkey", columnList = "id", unique = true),
                @Index(name = "entidadesequencia_estabelecimento_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
                @Index(name = "entidadesequencia_estabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid")
        })
@SequenceGenerator(name = "id", sequenceName = "sistema.entidadesequencia_estabelecimento_id_seq", schema = "sistema", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_entidadesequencia_estabelecimento")
public class EntidadeSequenciaEstabelecimento
        extends EntidadeBase<Long> {

    private static final long serialVersionUID = 943018632956090674L;

    // Unlike the parent's padrao, this flag is required both by validation and by the column
    // definition, and it has no default.
    @NotNull
    @Column(name = "padrao", nullable = false)
    private Boolean padrao;

    // This flag has no default either, so a new row fails validation until setAtivo is called.
    @NotNull
    @Column(name = "ativo", nullable = false)
    private Boolean ativo;

    @NotNull
    @Column(name = "numeroinicial", nullable = false)
    private Long numeroInicial;

    @NotNull
    @Column(name = "numeroatual", nullable = false)
    private Long numeroAtual;

    // This column is nullable, so the establishment range may be left open-ended.
    @Column(name = "numerofinal")
    private Long numeroFinal;

    @Column
    private String observacao;

    @Column
    private String mascara;

    // The row must be attached to a parent before it is saved. The parent does not set this for
    // you, and its cascade only reaches rows whose parent field points back to it.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "entidade-sequencia-estabelecimento")
    @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id", nullable = false)
    private EntidadeSequencia entidadeSequencia;

    // The establishment is optional. The mapping has no cascade, so a non-null Estabelecimento
    // must already be persisted when this row is saved.
    @OneToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
    private Estabelecimento estabelecimento;

    public EntidadeSequenciaEstabelecimento() {
    }

    public Boolean getPadrao() {

        return padrao;
    }

    public void setPadrao(Boolean padrao) {

        this.padrao = padrao;
    }

    public Boolean getAtivo() {

        return ativo;
    }

    public void setAtivo(Boolean ativo) {

        this.ativo = ativo;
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

    public String getMascara() {

        return mascara;
    }

    public void setMascara(String mascara) {

        this.mascara = mascara;
    }

    public EntidadeSequencia getEntidadeSequencia() {

        return entidadeSequencia;
    }

    public void setEntidadeSequencia(EntidadeSequencia entidadeSequencia) {

        this.entidadeSequencia = entidadeSequencia;
    }

    public Estabelecimento getEstabelecimento() {

        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {

        this.estabelecimento = estabelecimento;
    }
}
