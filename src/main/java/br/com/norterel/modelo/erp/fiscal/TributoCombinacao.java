/*
 * Maps a tax combination record in the fiscal schema, audited by Envers. It owns two child
 * collections: the CST sets in TributoCombinacaoCst and the link rows in
 * TributoConfiguracao_TributoCombinacao. Both are loaded eagerly, cascaded on every persistence
 * operation and validated with the parent. Each child holds the foreign key through its own
 * tributoCombinacao field. Columns declared without a name take their names from the fields.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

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
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "tributocombinacao",
        indexes = {@Index(name = "tributocombinacao_pkey", columnList = "id", unique = true),
                @Index(name = "tributocombinacao_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributocombinacao_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_tributocombinacao")
public class TributoCombinacao extends EntidadeBaseCadastro {


    private static final long serialVersionUID = 4374759572401259540L;

    // A @Column with no name maps to a column named after the field, so renaming a field here also
    // renames the mapped column.
    @Column
    private String codigo;

    @Column
    private String observacao;

    // There is no @NotBlank and no nullable=false here, so a combination can be saved without a
    // name.
    @Column
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Written on insert and then left out of every UPDATE, so changing inicio on a persisted
    // combination is not written to the database; @NotNull makes it required before the first
    // save.
    @NotNull
    @Column(insertable = true, updatable = false, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Column
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    // Loaded by a separate subselect query instead of being joined into the parent's query, so the
    // two eager lists on this entity are not fetched through one join. Each element needs
    // tributoCombinacao set to this combination before flush, because that field owns the link.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributoCombinacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference("tributo-combinacao-cst")
    @Valid
    private List<TributoCombinacaoCst> tributoCombinacaoCsts = new ArrayList<>();

    // Follows the same loading, cascade and ownership rules as the CST list. Its managed-reference
    // name is different, so Jackson pairs it only with the back reference that carries the same
    // name.
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "tributoCombinacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference("tributo-config-tributo-combinacao")
    @Valid
    private List<TributoConfiguracao_TributoCombinacao> tributoConfiguracaoTributoCombinacoes = new ArrayList<>();


    public TributoCombinacao() {
    }


    //GETTERS AND SETTERS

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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<TributoCombinacaoCst> getTributoCombinacaoCsts() {
        return tributoCombinacaoCsts;
    }

    public void setTributoCombinacaoCsts(List<TributoCombinacaoCst> tributoCombinacaoCsts) {
        // Replaces the list reference only; each element's tributoCombinacao still has to point
        // here for the link to be stored.
        this.tributoCombinacaoCsts = tributoCombinacaoCsts;
    }

    public List<TributoConfiguracao_TributoCombinacao> getTributoConfiguracaoTributoCombinacoes() {
        return tributoConfiguracaoTributoCombinacoes;
    }

    public void setTributoConfiguracaoTributoCombinacoes(List<TributoConfiguracao_TributoCombinacao> tributoConfiguracaoTributoCombinacoes) {
        // Same rule as setTributoCombinacaoCsts: the elements, not this list, carry the stored
        // link.
        this.tributoConfiguracaoTributoCombinacoes = tributoConfiguracaoTributoCombinacoes;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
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
}
