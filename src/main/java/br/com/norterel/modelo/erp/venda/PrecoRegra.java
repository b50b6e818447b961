/*
 * Maps a pricing rule to vendas.precoregra, audited by Envers into vendas_precoregra. Two integer
 * fields store enumerator codes, and their accessors pass every read and write through
 * BaseCalculoTipoEnum or HorarioTipoEnum. Six child collections link back through their precoRegra
 * field. Each collection is cascaded, loaded eagerly by subselect and marked @Valid, so validating
 * a rule also validates every child in those lists.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.venda.enumerador.BaseCalculoTipoEnum;
import br.com.norterel.modelo.erp.venda.enumerador.HorarioTipoEnum;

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

@Entity
@Table(name = "precoregra", schema = "vendas", indexes = {
        @Index(name = "precoregra_pkey", columnList = "id", unique = true),
        @Index(name = "precoregra_entidadesequencia_fkey", columnList = "entidadesequenciaid"),
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.precoregra_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("vendas_precoregra")
public class PrecoRegra extends EntidadeBaseCadastro {
    private static final long serialVersionUID = -5069449611649124023L;

    // New rules start active.
    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String codigo;

    @NotNull
    @Column
    private String nome;

    // Stores a BaseCalculoTipoEnum code as an integer. MozaikoFormatterEnum names that enumerator
    // for formatting the code.
    @NotNull
    @MozaikoFormatterEnum(enumerador = BaseCalculoTipoEnum.class)
    @Column(name = "basecalculotipo")
    private Integer baseCalculotipo;

    // Defaults to false, so a rule does not accumulate unless it is set explicitly.
    @NotNull
    @Column
    private Boolean acumulativa = Boolean.FALSE;

    @NotNull
    @Column
    private Integer prioridade;

    @NotNull
    @MozaikoFormatterEnum(enumerador = HorarioTipoEnum.class)
    @Column(name = "horariotipo")
    private Integer horarioTipo;

    // Optional, like conclusao below. This class does not compare the two instants.
    @Column(name = "inicio")
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Column(name = "conclusao")
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    // Children own the relation through precoRegra, so each added child must have that field set
    // for its foreign key to be written. CascadeType.ALL saves and removes children with the rule.
    // SUBSELECT fetches this list for all loaded rules in one extra query.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("precoregra-estabelecimento")
    @OneToMany(mappedBy = "precoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PrecoRegraEstabelecimento> precoRegraEstabelecimentos = new ArrayList<>();

    // Each collection uses its own JsonManagedReference name, which must match the back-reference
    // name declared on that child type.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("precoregra-tabelapreco")
    @OneToMany(mappedBy = "precoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PrecoRegraTabelaPreco> precoRegraTabelaPrecos = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("precoregra-dia")
    @OneToMany(mappedBy = "precoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PrecoRegraDia> precoRegraDias = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("precoregra-planopagamento")
    @OneToMany(mappedBy = "precoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PrecoRegraPlanoPagamento> precoRegraPlanoPagamentos = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("precoregra-formapagamento")
    @OneToMany(mappedBy = "precoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PrecoRegraFormaPagamento> precoRegraFormaPagamentos = new ArrayList<>();

    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("precoregra-base")
    @OneToMany(mappedBy = "precoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<PrecoRegraBase> precoRegraBases = new ArrayList<>();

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

    // No null guard here: the stored code goes straight to BaseCalculoTipoEnum.fromValue, and the
    // enum's value is returned.
    public Integer getBaseCalculotipo() {
        return BaseCalculoTipoEnum.fromValue(baseCalculotipo).getValue();
    }

    // Normalizes the incoming code through BaseCalculoTipoEnum before storing it, so the field
    // only ever holds what the enum returns.
    public void setBaseCalculotipo(Integer baseCalculotipo) {
        this.baseCalculotipo = BaseCalculoTipoEnum.fromValue(baseCalculotipo).getValue();
    }

    public Boolean getAcumulativa() {
        return acumulativa;
    }

    public void setAcumulativa(Boolean acumulativa) {
        this.acumulativa = acumulativa;
    }

    public Integer getPrioridade() {
        return prioridade;
    }

    public void setPrioridade(Integer prioridade) {
        this.prioridade = prioridade;
    }

    // Reads the same way as getBaseCalculotipo, but through HorarioTipoEnum.
    public Integer getHorarioTipo() {
        return HorarioTipoEnum.fromValue(horarioTipo).getValue();
    }

    // Stores the code only after a round trip through HorarioTipoEnum.fromValue.
    public void setHorarioTipo(Integer horarioTipo) {
        this.horarioTipo = HorarioTipoEnum.fromValue(horarioTipo).getValue();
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

    public List<PrecoRegraEstabelecimento> getPrecoRegraEstabelecimentos() {
        return precoRegraEstabelecimentos;
    }

    // Replaces the whole list, so a list built outside this rule is used as is, with no
    // back-reference setup.
    public void setPrecoRegraEstabelecimentos(List<PrecoRegraEstabelecimento> precoRegraEstabelecimentos) {
        this.precoRegraEstabelecimentos = precoRegraEstabelecimentos;
    }

    public List<PrecoRegraTabelaPreco> getPrecoRegraTabelaPrecos() {
        return precoRegraTabelaPrecos;
    }

    public void setPrecoRegraTabelaPrecos(List<PrecoRegraTabelaPreco> precoRegraTabelaPrecos) {
        this.precoRegraTabelaPrecos = precoRegraTabelaPrecos;
    }

    public List<PrecoRegraDia> getPrecoRegraDias() {
        return precoRegraDias;
    }

    public void setPrecoRegraDias(List<PrecoRegraDia> precoRegraDias) {
        this.precoRegraDias = precoRegraDias;
    }

    public List<PrecoRegraPlanoPagamento> getPrecoRegraPlanoPagamentos() {
        return precoRegraPlanoPagamentos;
    }

    public void setPrecoRegraPlanoPagamentos(List<PrecoRegraPlanoPagamento> precoRegraPlanoPagamentos) {
        this.precoRegraPlanoPagamentos = precoRegraPlanoPagamentos;
    }

    public List<PrecoRegraFormaPagamento> getPrecoRegraFormaPagamentos() {
        return precoRegraFormaPagamentos;
    }

    public void setPrecoRegraFormaPagamentos(List<PrecoRegraFormaPagamento> precoRegraFormaPagamentos) {
        this.precoRegraFormaPagamentos = precoRegraFormaPagamentos;
    }

    public List<PrecoRegraBase> getPrecoRegraBases() {
        return precoRegraBases;
    }

    public void setPrecoRegraBases(List<PrecoRegraBase> precoRegraBases) {
        this.precoRegraBases = precoRegraBases;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
