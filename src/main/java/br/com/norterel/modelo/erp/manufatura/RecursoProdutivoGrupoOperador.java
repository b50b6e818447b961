/*
 * Maps manufatura.recursoprodutivo_grupooperador, a link row that attaches one GrupoOperador to
 * one RecursoProdutivo and carries its own code and active flag. It is the child side of the
 * parent's recursoProdutivoGrupoOperadores list, so it is persisted and removed through that
 * list's cascade. Envers audits it into manufatura_recursoprodutivo_grupooperador.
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
 * Entidade RecursoProdutivoGrupoOperador
 */
@Entity
@Table(
        name = "recursoprodutivo_grupooperador", schema = "manufatura", indexes = {
                @Index(name = "recursoprodutivo_grupooperador_pkey", columnList = "id", unique = true),
                @Index(name = "recursoprodutivo_grupooperador_recursoprodutivo_fkey", columnList = "recursoprodutivoid"),
                @Index(name = "recursoprodutivo_grupooperador_grupooperador_fkey", columnList = "grupooperadorid")
        }
)
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.recursoprodutivo_grupooperador_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_recursoprodutivo_grupooperador")
public class RecursoProdutivoGrupoOperador extends EntidadeBase<Long> {

    private static final long serialVersionUID = -208487077945449566L;

    @Column
    private String codigo;

    // Starts true for new links. This flag is separate from the parent resource's own ativo.
    @Column(nullable = false)
    private Boolean ativo = true;

    // Holds the foreign key for the parent's list and must reference the owning resource before a
    // cascaded insert. Jackson omits it when writing and restores it from the managed list when
    // reading.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recurso-produtivo-grupooperador")
    @JoinColumn(name = "recursoprodutivoid", referencedColumnName = "id", nullable = false)
    private RecursoProdutivo recursoProdutivo;

    // Required group. Only the primary key index is unique, so the same group can be linked twice
    // under one resource.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "grupooperadorid", referencedColumnName = "id", nullable = false)
    private GrupoOperador grupoOperador;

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

    public GrupoOperador getGrupoOperador() {
        return grupoOperador;
    }

    public void setGrupoOperador(GrupoOperador grupoOperador) {
        this.grupoOperador = grupoOperador;
    }
}
