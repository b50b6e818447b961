/*
 * Maps a result center with a required name, an optional code, an active flag defaulting to true,
 * a level stored as text defaulting to "1", and the group it belongs to. It holds a list of links
 * to result dimensions, which are loaded eagerly and saved or deleted together with the center
 * through cascade. A parent level value is kept only on the object and is not persisted. Envers
 * keeps the change history in financeiro_centroresultado.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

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
import javax.persistence.Transient;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento para os centros de resultados.
 *
 */
@Entity
@Table(name = "centroresultado", indexes = {
    @Index(name = "centroresultado_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "centroresultado_centroresultadogrupo_fkey",
            columnList = "centroresultadogrupoid")}, schema = "financeiro")
@SequenceGenerator(
        name = "id",
        schema = "financeiro",
        sequenceName = "financeiro.centroresultado_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("financeiro_centroresultado")
public class CentroResultado extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8441215234325008327L;

    /**
     * Codigo do centro de resultado.
     */
    @Column
    private String codigo;

    /**
     * Nome.
     */
    @NotBlank
    @Column(nullable = false)
    private String nome;

    /**
     * Identificação se o registro está ativo ou não.
     */
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    /**
     * Nível.
     */
    @NotBlank
    @Column(nullable = false)
    private String nivel = "1";

    /**
     * Nível do registro pai.
     */
    @Transient
    private String nivelPai;

    /**
     * Centro de resultado grupo.
     */
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "centro-resultado")
    @JoinColumn(name = "centroresultadogrupoid", referencedColumnName = "id", nullable = false)
    private CentroResultadoGrupo centroResultadoGrupo;

    /**
     * Relacionamento de dimensões para o centro de resultado.
     */
    @OrderBy
    @JsonManagedReference(value = "centro-resultado-resultado-dimensao")
    @OneToMany(mappedBy = "centroResultado", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CentroResultadoResultadoDimensao> centroResultadoResultadoDimensaos;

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

    // Accepts null even though the column is not null. For new instances, only the Boolean.TRUE
    // initializer guarantees a value.
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public String getNivel() {
        return nivel;
    }

    // The level is text, not a number, and @NotBlank rejects null, empty or whitespace-only values
    // at validation. New instances start at "1".
    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getNivelPai() {
        return nivelPai;
    }

    // Marked @Transient, so JPA never writes or reloads it. It is null on every instance read from
    // the database until set here.
    public void setNivelPai(String nivelPai) {
        this.nivelPai = nivelPai;
    }

    public CentroResultadoGrupo getCentroResultadoGrupo() {
        return centroResultadoGrupo;
    }

    // This back reference writes centroresultadogrupoid. Jackson omits it when serializing and
    // pairs it with the managed reference named centro-resultado.
    public void setCentroResultadoGrupo(CentroResultadoGrupo centroResultadoGrupo) {
        this.centroResultadoGrupo = centroResultadoGrupo;
    }

    // There is no initializer, so this is null on a new instance until set. Once loaded, the list
    // is fetched eagerly and ordered by primary key.
    public List<CentroResultadoResultadoDimensao> getCentroResultadoResultadoDimensaos() {
        return centroResultadoResultadoDimensaos;
    }

    // Cascade ALL saves or removes the given links along with the center. Each link's
    // centroResultado must point here, because that field writes centroresultadoid and is
    // @NotNull.
    public void setCentroResultadoResultadoDimensaos(List<CentroResultadoResultadoDimensao> centroResultadoResultadoDimensaos) {
        this.centroResultadoResultadoDimensaos = centroResultadoResultadoDimensaos;
    }

}
