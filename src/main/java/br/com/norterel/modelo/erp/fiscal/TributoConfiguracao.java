/*
 * Maps a tax configuration record in the fiscal schema, audited by Envers, that is tied to one
 * required TributoR and owns a list of TributoConfiguracaoValor rows. Its start date is fixed at
 * insert, and its end date can only be written by an update, because inicio is left out of UPDATE
 * and conclusao out of INSERT. Values are loaded eagerly, cascaded on every persistence operation
 * and validated with the configuration, and each value holds the foreign key back here.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributoR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "tributoconfiguracao",
        indexes = {@Index(name = "tributoconfiguracao_pkey", columnList = "id", unique = true),
                @Index(name = "tributoconfiguracao_tributo_fkey", columnList = "tributoid"),
                @Index(name = "tributoconfiguracao_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributoconfiguracao_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_tributoconfiguracao")
public class TributoConfiguracao extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -7888895753200909807L;

    // Required both by bean validation and by the non-null tributoid column; with no cascade, the
    // TributoR must already be persisted.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributoid", referencedColumnName = "id", nullable = false)
    private TributoR tributo;

    @Column(name = "codigo")
    private String codigo;

    @Column(name = "observacao")
    private String observacao;

    // Non-null only at the database level; with no @NotBlank, a missing name passes validation and
    // fails only at flush.
    @Column(name = "nome", nullable = false)
    private String nome;

    @Column(name = "ativo", nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Left out of every UPDATE, so a change made after the first save is not written.
    @MozaikoData
    @NotNull
    @Column(name = "inicio", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // Left out of every INSERT, so a conclusao set before the first save is dropped and the column
    // starts null. For a record created with both dates set, only inicio reaches the row, and
    // conclusao is stored only by a later update.
    @MozaikoData
    @Column(name = "conclusao", insertable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Has no initializer, so on a new instance this is null until a list is set or the entity is
    // loaded. Each element needs tributoConfiguracao set to this configuration, because that field
    // owns the link.
    @Valid
    @OneToMany(mappedBy = "tributoConfiguracao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JsonManagedReference("tributo-config")
    private List<TributoConfiguracaoValor> tributoConfiguracaoValores;


    public TributoConfiguracao() {
    }

    //GETTERS AND SETTERS

    public TributoR getTributo() {
        return tributo;
    }

    public void setTributo(TributoR tributo) {
        this.tributo = tributo;
    }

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

    public List<TributoConfiguracaoValor> getTributoConfiguracaoValores() {
        return tributoConfiguracaoValores;
    }

    public void setTributoConfiguracaoValores(List<TributoConfiguracaoValor> tributoConfiguracaoValores) {
        // Replaces the list reference only; the stored links come from each element's
        // tributoConfiguracao.
        this.tributoConfiguracaoValores = tributoConfiguracaoValores;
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
