/*
 * Maps manufatura.recursoprodutivo_maquina, a link row attaching one Maquina to one
 * RecursoProdutivo with its own code and active flag, audited by Envers into
 * manufatura_recursoprodutivo_maquina. It is the child side of the parent's
 * recursoProdutivoMaquinas list, which creates, updates and removes it through cascade.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p/>
 * Entidade RecursoProdutivoMaquina
 */
@Entity
@Table(
        name = "recursoprodutivo_maquina", schema = "manufatura", indexes = {
                @Index(name = "recursoprodutivo_maquina_pkey", columnList = "id", unique = true),
                @Index(name = "recursoprodutivo_maquina_recursoprodutivo_fkey", columnList = "recursoprodutivoid"),
                @Index(name = "recursoprodutivo_maquina_maquina_fkey", columnList = "maquinaid")
        }
)
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.recursoprodutivo_maquina_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_recursoprodutivo_maquina")
public class RecursoProdutivoMaquina extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7343938301496623762L;

    @Column
    private String codigo;

    // Starts true. The column rejects null, though no annotation validates it.
    @Column(nullable = false)
    private Boolean ativo = true;

    // Holds the foreign key for the parent list, so it must point to the parent before a cascaded
    // insert. Jackson skips it on output and fills it from the managed list on input.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recurso-produtivo-maquina")
    @JoinColumn(name = "recursoprodutivoid", referencedColumnName = "id", nullable = false)
    private RecursoProdutivo recursoProdutivo;

    // Required machine. The maquinaid index is not unique, so one machine may appear under several
    // resources, or twice under one.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "maquinaid", referencedColumnName = "id", nullable = false)
    private Maquina maquina;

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

    public RecursoProdutivo getRecursoProdutivo() {
        return recursoProdutivo;
    }

    public void setRecursoProdutivo(RecursoProdutivo recursoProdutivo) {
        this.recursoProdutivo = recursoProdutivo;
    }

    public Maquina getMaquina() {
        return maquina;
    }

    public void setMaquina(Maquina maquina) {
        this.maquina = maquina;
    }
}
