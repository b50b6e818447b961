/*
 * Audited group of result centres that owns its centre list. Saving, merging or removing a group
 * cascades to every CentroResultado in the list, and loading groups pulls their centres in at
 * once. New ids come from financeiro.centroresultadogrupo_id_seq, and Envers records revisions in
 * financeiro_centroresultadogrupo.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Grupo de centros de resultado. The centres are saved and removed with the group.
 */
@Entity
@Table(
        schema = "financeiro", name = "centroresultadogrupo",
        indexes = {
                @Index(name = "centroresultadogrupo_pkey", columnList = "id", unique = true),
                @Index(name = "centroresultadogrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.centroresultadogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable("financeiro_centroresultadogrupo")
public class CentroResultadoGrupo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 1529183370625361207L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // @Valid runs bean validation on every centre when the group is validated, and @OrderBy with
    // no value sorts the centres by their primary key. SUBSELECT fetch loads the centres of all
    // groups read by one query in a single second query, not one query per group.
    @Valid
    @OrderBy
    @JsonManagedReference("centro-resultado")
    @OneToMany(mappedBy = "centroResultadoGrupo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<CentroResultado> centroResultados = new ArrayList<>();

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

    public List<CentroResultado> getCentroResultados() {
        return centroResultados;
    }

    // Replaces the list itself. Because the mapping is the inverse side (mappedBy), each centre
    // must also have its centroResultadoGrupo set, or the link is not stored.
    public void setCentroResultados(List<CentroResultado> centroResultados) {
        this.centroResultados = centroResultados;
    }
}
