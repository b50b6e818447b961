/*
 * Maps one configuration record of an Estabelecimento to the adm.estabelecimentoconfig table. Each
 * record holds a validity window, a legal nature reference and a list of CNAE links that it owns.
 * The parent Estabelecimento and the CNAE children both point back to this entity. The Jackson
 * reference pairs stop JSON output from looping: the parent link is left out and the cnaes list is
 * written. Envers versions each change into adm_estabelecimentoconfig, and ids come from a
 * dedicated sequence with allocation size 1, so each insert uses exactly one sequence value.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.uniao.reduzido.NaturezaJuridicaR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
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

/***
 * Classe que define as configurações de um determinado estabelecimento.
 * Estabelecimento pode ter mais de uma configuração o momento ativo é para definir qual está em uso no momento
 * de acordo com o período de vigencia
 */
@Entity
@Audited
@AuditTable(value = "adm_estabelecimentoconfig")
@SequenceGenerator(name = "id", sequenceName = "adm.estabelecimentoconfig_id_seq", schema = "adm", allocationSize = 1)
@Table(name = "estabelecimentoconfig", schema = "adm", indexes = {
        @Index(name = "estabelecimentoconfig_estabelecimento_fkey", columnList = "estabelecimentoid"),
        @Index(name = "estabelecimentoconfig_pkey", columnList = "id")
})
public class EstabelecimentoConfig extends EntidadeBase<Long> {

    private static final long serialVersionUID = -952229440127072397L;

    @Column
    private String codigo;

    // Starts as TRUE for objects built with the no-arg constructor. The full constructor
    // overwrites it, so passing null there leaves a value that fails @NotNull validation.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Start of the validity window, stored as date and time. Bean validation and the column both
    // require it.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // End of the validity window; both validation and the column accept null.
    @MozaikoData
    @Column
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Owning side of the link to the establishment: the estabelecimentoid column is written from
    // this field, and JSON output leaves the field out.
    @ManyToOne
    @JsonBackReference(value = "estabelecimento-conf")
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id")
    private Estabelecimento estabelecimento;

    // Optional link to a legal nature through the reduced NaturezaJuridicaR mapping; its join
    // column allows null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "naturezajuridicaid", referencedColumnName = "id")
    private NaturezaJuridicaR naturezaJuridica;


    /***
     * Cascade all porque são todos vinculados a essa entidade, ou seja, se deletar todos irão ser excluídos
     */
    @Valid
    @OrderBy
    @JsonManagedReference(value = "estabelecimentoconfig-cnae")
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "estabelecimentoConfig", cascade = {CascadeType.ALL})
    @Fetch(value = FetchMode.SUBSELECT)
    private List<EstabelecimentoConfigCnae> cnaes = new ArrayList<>();

    public EstabelecimentoConfig() {
    }


    // Assigns the given list directly as cnaes. The child side owns the mapping, so each element
    // must already have its estabelecimentoConfig set to this instance, or its foreign key is not
    // written.
    public EstabelecimentoConfig(String codigo, String nome, Boolean ativo, Estabelecimento estabelecimento,
                                 NaturezaJuridicaR naturezaJuridica, Calendar inicio, Calendar conclusao, List<EstabelecimentoConfigCnae> cnaes) {
        this.codigo = codigo;
        this.ativo = ativo;
        this.estabelecimento = estabelecimento;
        this.naturezaJuridica = naturezaJuridica;
        this.inicio = inicio;
        this.conclusao = conclusao;
        this.cnaes = cnaes;
    }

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

    public Estabelecimento getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(Estabelecimento estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public NaturezaJuridicaR getNaturezaJuridica() {
        return naturezaJuridica;
    }

    public void setNaturezaJuridica(NaturezaJuridicaR naturezaJuridica) {
        this.naturezaJuridica = naturezaJuridica;
    }

    public List<EstabelecimentoConfigCnae> getCnaes() {
        return cnaes;
    }

    // Replaces the collection reference. Orphan removal is not configured, so elements dropped
    // from the old list keep their rows. Removing this entity still cascades to whatever the list
    // holds.
    public void setCnaes(List<EstabelecimentoConfigCnae> cnaes) {
        this.cnaes = cnaes;
    }
}
