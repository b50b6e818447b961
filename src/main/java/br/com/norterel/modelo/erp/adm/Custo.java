/*
 * Maps an audited cost definition to adm.custo: a name, an amount, four integer-coded
 * classifications (tipo, tipoValor, classificacaoTipo, apropriacaoTipo), an active flag, and child
 * lists of CustoTributo and CustoDespesaAdicional rows. Each coded field is stored as a plain
 * Integer. Every getter and setter of those four fields passes the value through its enum's
 * fromValue(...).getValue(), so both reads and writes go through the enum mapping. The child lists
 * are owned by the child's custo field, loaded eagerly by subselect, cascaded and validated with
 * the parent.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.enumerador.ApropriacaoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.ClassificacaoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.CustoTipoEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.CalculoEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
@Table(name = "custo", schema = "adm", indexes = {@Index(name = "custo_pkey", columnList = "id", unique = true),
        @Index(name = "custo_entidadesequencia_fkey", columnList = "entidadesequenciaid")})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.custo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_custo")
public class Custo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 1043604679819820974L;

    @Column
    private String codigo;

    // Required by validation only; the column itself is not declared NOT NULL.
    @NotNull
    @Column
    private String nome;

    @NotNull
    @MozaikoFormatterEnum(enumerador = CustoTipoEnum.class)
    @Column
    private Integer tipo;

    // Coded through CalculoEnum from the financial package, not through an enum in this package.
    @NotNull
    @Column(name = "tipovalor")
    private Integer tipoValor;

    // Required amount; nothing here checks its sign or range.
    @NotNull
    @MozaikoDecimalPrecision
    @Column
    private BigDecimal valor;

    @NotNull
    @Column(name = "classificacaotipo")
    private Integer classificacaoTipo;

    @NotNull
    @Column(name = "apropriacaotipo")
    private Integer apropriacaoTipo;

    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    // Owned by CustoTributo.custo. Cascade ALL and @Valid mean tributes are saved, removed and
    // validated together with the cost. Eager SUBSELECT loads them in one extra query for each
    // batch of costs.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "custo-custotributo")
    @OneToMany(mappedBy = "custo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CustoTributo> custoTributos = new ArrayList<>();

    // Same arrangement for additional expenses. Because both Lists use SUBSELECT, each one loads
    // through its own query instead of both being joined into the cost's select.
    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference(value = "custo-custodespesaadicional")
    @OneToMany(mappedBy = "custo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<CustoDespesaAdicional> custoDespesasAdicionais = new ArrayList<>();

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

    // The stored Integer is returned only after CustoTipoEnum.fromValue(tipo).getValue(), so a
    // value loaded from the column goes through the same enum lookup as one set through setTipo.
    public Integer getTipo() {
        return CustoTipoEnum.fromValue(tipo).getValue();
    }

    // Stores the enum's own value for the given code, not the argument itself; the other three
    // coded setters follow the same pattern with their own enums.
    public void setTipo(Integer tipo) {
        this.tipo = CustoTipoEnum.fromValue(tipo).getValue();
    }

    public Integer getTipoValor() {
        return CalculoEnum.fromValue(tipoValor).getValue();
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = CalculoEnum.fromValue(tipoValor).getValue();
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Integer getClassificacaoTipo() {
        return ClassificacaoTipoEnum.fromValue(classificacaoTipo).getValue();
    }

    public void setClassificacaoTipo(Integer classificacaoTipo) {
        this.classificacaoTipo = ClassificacaoTipoEnum.fromValue(classificacaoTipo).getValue();
    }

    public Integer getApropriacaoTipo() {
        return ApropriacaoTipoEnum.fromValue(apropriacaoTipo).getValue();
    }

    public void setApropriacaoTipo(Integer apropriacaoTipo) {
        this.apropriacaoTipo = ApropriacaoTipoEnum.fromValue(apropriacaoTipo).getValue();
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public List<CustoTributo> getCustoTributos() {
        return custoTributos;
    }

    public void setCustoTributos(List<CustoTributo> custoTributos) {
        this.custoTributos = custoTributos;
    }

    public List<CustoDespesaAdicional> getCustoDespesasAdicionais() {
        return custoDespesasAdicionais;
    }

    public void setCustoDespesasAdicionais(List<CustoDespesaAdicional> custoDespesasAdicionais) {
        this.custoDespesasAdicionais = custoDespesasAdicionais;
    }

}
