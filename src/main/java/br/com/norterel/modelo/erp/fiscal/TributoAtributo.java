/*
 * Maps a tax attribute record in the fiscal schema, audited by Envers, that owns a list of
 * TributoAtributoValor rows. The attribute kind and the value kind are kept as integer codes, and
 * their accessors pass every read and write through the matching enum's fromValue(...).getValue().
 * Saving, merging or removing an attribute cascades to its values, which are loaded and validated
 * together with it. Each value points back here through its own tributoAtributo field, and that
 * field holds the foreign key.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TributoAtributoEnum;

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
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "tributoatributo",
        indexes = {@Index(name = "tributoatributo_pkey", columnList = "id", unique = true),
                @Index(name = "tributoatributo_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributoatributo_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_tributoatributo")
public class TributoAtributo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 5270778757466388079L;

    @Column(name = "codigo")
    private String codigo;

    @NotBlank
    @Column(name = "nome", nullable = false)
    private String nome;

    @Column(name = "ativo", nullable = false)
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @Column(name = "tipo", nullable = false)
    @MozaikoFormatterEnum(enumerador = TributoAtributoEnum.class)
    private Integer tipo = TributoAtributoEnum.ALIQUOTA.getValue();

    @NotNull
    @Column(name = "tipovalor", nullable = false)
    private Integer tipoValor = TipoValorEnum.INTEIRO.getValue();

    @MozaikoData
    @Column(name = "inicio", nullable = false)
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    @MozaikoData
    @Column(name = "conclusao")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // mappedBy leaves the foreign key to TributoAtributoValor.tributoAtributo, so each element
    // added here must have that field set to this attribute before flush, because the join column
    // is non-null. Jackson writes this list to JSON and, when reading, sets the back reference on
    // each child.
    @OneToMany(mappedBy = "tributoAtributo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference("tributo-atributo-valor")
    @Valid
    private List<TributoAtributoValor> tributoAtributoValores = new ArrayList<>();


    public TributoAtributo() {
    }

    //GETTERS AND SETTERS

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

    public Integer getTipo() {
        // The stored number goes through the enum lookup, so the caller gets the code that
        // fromValue maps it to rather than the raw field.
        return TributoAtributoEnum.fromValue(tipo).getValue();
    }

    public void setTipo(Integer tipo) {
        // Applies the same enum round trip before storing, so a write through this setter stores a
        // value returned by TributoAtributoEnum.getValue().
        this.tipo = TributoAtributoEnum.fromValue(tipo).getValue();
    }

    public Integer getTipoValor() {
        // Uses the same lookup pattern as getTipo, but against TipoValorEnum; the default is
        // INTEIRO's code.
        return TipoValorEnum.fromValue(tipoValor).getValue();
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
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

    public List<TributoAtributoValor> getTributoAtributoValores() {
        return tributoAtributoValores;
    }

    public void setTributoAtributoValores(List<TributoAtributoValor> tributoAtributoValores) {
        // Replaces the whole list reference. Because of mappedBy, only each element's
        // tributoAtributo decides the stored link, so every element must also point at this
        // attribute.
        this.tributoAtributoValores = tributoAtributoValores;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
