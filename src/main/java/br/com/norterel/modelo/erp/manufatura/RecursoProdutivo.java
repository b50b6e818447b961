/*
 * Maps manufatura.recursoprodutivo: a named production resource that can be switched active or
 * inactive, has an enum-coded type and is bound to a required calendar. It owns three child
 * collections of operators, machines and operator groups. Each list loads eagerly with a
 * subselect, cascades every persistence operation from the parent, and is written to JSON as the
 * managed side of a Jackson reference pair. Envers audits revisions into
 * manufatura_recursoprodutivo.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.manufatura.enumerador.RecursoProdutivoEnum;
import br.com.norterel.modelo.erp.manufatura.reduzido.CalendarioR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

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
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * <p/>
 * Entidade RecursoProdutivo
 */
@Entity
@Table(
        name = "recursoprodutivo", schema = "manufatura", indexes = {
                @Index(name = "recursoprodutivo_pkey", columnList = "id", unique = true),
                @Index(name = "recursoprodutivo_calendario_fkey", columnList = "calendarioid"),
                @Index(name = "recursoprodutivo_entidadesequencia_fkey", columnList = "entidadesequenciaid")
        }
)
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.recursoprodutivo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_recursoprodutivo")
public class RecursoProdutivo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -2621592894482338127L;

    @Column
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Defaults to true, so new resources start active. The column rejects null, but no validation
    // annotation does.
    @Column(nullable = false)
    private Boolean ativo = true;

    // Has no @Column, so the default column name is used. @NotNull is enforced by bean validation.
    @NotNull
    @MozaikoFormatterEnum(enumerador = RecursoProdutivoEnum.class)
    private Integer tipo;

    // optional = false and @NotNull together require a calendar before the resource can be saved.
    @NotNull
    @ManyToOne(optional = false)
    @JoinColumn(name = "calendarioid", referencedColumnName = "id")
    private CalendarioR calendario;

    // The child's recursoProdutivo field owns the foreign key (mappedBy), so each element added
    // here must also point back to this resource, or its non-null join column fails on insert.
    // @OrderBy without a value orders by the child's primary key.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "recurso-produtivo-operador")
    @OneToMany(mappedBy = "recursoProdutivo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecursoProdutivoOperador> recursoProdutivoOperadores = new ArrayList<>();

    // Mapped like the operator list. Because of CascadeType.ALL, removing the resource also
    // removes these machine links.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "recurso-produtivo-maquina")
    @OneToMany(mappedBy = "recursoProdutivo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecursoProdutivoMaquina> recursoProdutivoMaquinas = new ArrayList<>();

    // Through @Valid, validating the resource also validates each group link, so a link missing
    // its resource or group fails the parent's validation.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "recurso-produtivo-grupooperador")
    @OneToMany(mappedBy = "recursoProdutivo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<RecursoProdutivoGrupoOperador> recursoProdutivoGrupoOperadores = new ArrayList<>();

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

    // Returns null for a null code, otherwise the code normalised through RecursoProdutivoEnum.
    public Integer getTipo() {
        if (Objects.nonNull(tipo)) {
            return RecursoProdutivoEnum.fromValue(this.tipo).getValue();
        } else {
            return null;
        }
    }

    // A null argument clears tipo, which then fails the @NotNull check on validation.
    public void setTipo(Integer tipo) {
        if (Objects.nonNull(tipo)) {
            this.tipo = RecursoProdutivoEnum.fromValue(tipo).getValue();
        } else {
            this.tipo = null;
        }
    }

    public CalendarioR getCalendario() {
        return calendario;
    }

    public void setCalendario(CalendarioR calendario) {
        this.calendario = calendario;
    }

    public List<RecursoProdutivoOperador> getRecursoProdutivoOperadores() {
        return recursoProdutivoOperadores;
    }

    // Replaces the list reference itself rather than copying into the current list, and every
    // element still needs its recursoProdutivo set.
    public void setRecursoProdutivoOperadores(List<RecursoProdutivoOperador> recursoProdutivoOperadores) {
        this.recursoProdutivoOperadores = recursoProdutivoOperadores;
    }

    public List<RecursoProdutivoMaquina> getRecursoProdutivoMaquinas() {
        return recursoProdutivoMaquinas;
    }

    public void setRecursoProdutivoMaquinas(List<RecursoProdutivoMaquina> recursoProdutivoMaquinas) {
        this.recursoProdutivoMaquinas = recursoProdutivoMaquinas;
    }

    public List<RecursoProdutivoGrupoOperador> getRecursoProdutivoGrupoOperadores() {
        return recursoProdutivoGrupoOperadores;
    }

    public void setRecursoProdutivoGrupoOperadores(List<RecursoProdutivoGrupoOperador> recursoProdutivoGrupoOperadores) {
        this.recursoProdutivoGrupoOperadores = recursoProdutivoGrupoOperadores;
    }
}
