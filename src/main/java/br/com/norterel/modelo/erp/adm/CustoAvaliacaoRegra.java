/*
 * Maps an audited cost-evaluation rule to adm.custoavaliacaoregra: an optional code, a required
 * name, an enum-coded tipo, an integer periodo, an active flag and two child lists,
 * CustoAvaliacaoRegraCusto and CustoAvaliacaoRegraTributo. Both lists are owned by the child's
 * custoAvaliacaoRegra field, loaded eagerly by subselect, cascaded and validated with the rule.
 * tipo is read and written through CustoAvaliacaoRegraTipoEnum, while periodo is kept exactly as
 * given.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.CustoAvaliacaoRegraTipoEnum;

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
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "custoavaliacaoregra", schema = "adm", indexes = {
    @Index(name = "custoavaliacaoregra_pkey", columnList = "id", unique = true),
    @Index(name = "custoavaliacaoregra_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.custoavaliacaoregra_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_custoavaliacaoregra")
public class CustoAvaliacaoRegra extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -6378466878887844386L;

    @Column
    private String codigo;

    // @NotNull here accepts "" and blank names, unlike the @NotBlank names elsewhere.
    @NotNull
    @Column(nullable = false)
    private String nome;

    @NotNull
    @MozaikoFormatterEnum(enumerador = CustoAvaliacaoRegraTipoEnum.class)
    @Column(nullable = false)
    private Integer tipo;

    // Plain Integer with no enum lookup or range check; only null is rejected.
    @NotNull
    @Column(nullable = false)
    private Integer periodo;

    // Defaults to true, so a new rule is active and passes @NotNull.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Children are linked by CustoAvaliacaoRegraCusto.custoAvaliacaoRegra; adding to this list
    // without setting that field leaves the link unstored.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "custoavaliacaoregra-custoavaliacaoregracusto")
    @OneToMany(mappedBy = "custoAvaliacaoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CustoAvaliacaoRegraCusto> custoAvaliacaoRegraCustos = new ArrayList<>();

    // Same mapping for tributes. The separate Jackson reference name keeps this managed/back pair
    // apart from the custos pair.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "custoavaliacaoregra-custoavaliacaoregratributo")
    @OneToMany(mappedBy = "custoAvaliacaoRegra", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CustoAvaliacaoRegraTributo> custoAvaliacaoRegraTributos = new ArrayList<>();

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

    // Passes the stored code through CustoAvaliacaoRegraTipoEnum.fromValue(...).getValue() on the
    // way out, as setTipo does on the way in.
    public Integer getTipo() {
        return CustoAvaliacaoRegraTipoEnum.fromValue(tipo).getValue();
    }

    public void setTipo(Integer tipo) {
        this.tipo = CustoAvaliacaoRegraTipoEnum.fromValue(tipo).getValue();
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    // Returns the live list itself; on a new instance it is an empty list, not null.
    public List<CustoAvaliacaoRegraCusto> getCustoAvaliacaoRegraCustos() {
        return custoAvaliacaoRegraCustos;
    }

    public void setCustoAvaliacaoRegraCustos(List<CustoAvaliacaoRegraCusto> custoAvaliacaoRegraCustos) {
        this.custoAvaliacaoRegraCustos = custoAvaliacaoRegraCustos;
    }

    public List<CustoAvaliacaoRegraTributo> getCustoAvaliacaoRegraTributos() {
        return custoAvaliacaoRegraTributos;
    }

    public void setCustoAvaliacaoRegraTributos(List<CustoAvaliacaoRegraTributo> custoAvaliacaoRegraTributos) {
        this.custoAvaliacaoRegraTributos = custoAvaliacaoRegraTributos;
    }

}
