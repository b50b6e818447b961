/*
 * Registers a tax with a code, a name, an active flag, a start timestamp and an optional end
 * timestamp. It also holds four integer codes for type, kind, classification and scope, each tied
 * to an enumerator. The getters and setters for those four codes pass every value through the
 * enumerator's fromValue and then getValue, so the value stored and returned is the matched
 * constant's own value. Tax attributes sit in an eagerly loaded list mapped back by each
 * TributoTributoAtributo's tributo field and cascaded for every operation. Envers audits changes
 * in fiscal_tributo.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.enumerador.AbrangenciaTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.ClassificacaoTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.EspecieTributoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoTributoEnum;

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

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = {
        @Index(columnList = "id", name = "tributo_pkey", unique = true),
        @Index(columnList = "entidadesequenciaid", name = "tributo_entidadesequencia_fkey") }, name = "tributo", schema = "fiscal")
@SequenceGenerator(allocationSize = 1, name = "id", sequenceName = "fiscal.tributo_id_seq", schema = "fiscal")
@Audited
@AuditTable("fiscal_tributo")
public class Tributo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 2971278931048499886L;

    @Column
    private String codigo;
    @Column
    private String nome;

    // New taxes start active, and the column rejects NULL.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // New instances default to ICMS, IMPOSTO and DIRETO, stored as the constants' integer values.
    // These three codes are required by validation and by their columns.
    @NotNull
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = TipoTributoEnum.class)
    private Integer tipo = TipoTributoEnum.ICMS.getValue();

    @NotNull
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = EspecieTributoEnum.class)
    private Integer especie = EspecieTributoEnum.IMPOSTO.getValue();

    @NotNull
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = ClassificacaoTributoEnum.class)
    private Integer classificacao = ClassificacaoTributoEnum.DIRETO.getValue();

    // Scope defaults to FEDERAL, but its column has no NOT NULL and the field has no @NotNull.
    @Column
    @MozaikoFormatterEnum(enumerador = AbrangenciaTributoEnum.class)
    private Integer abrangencia = AbrangenciaTributoEnum.FEDERAL.getValue();

    // The start is NOT NULL at the column but has no @NotNull, so a missing value is caught by the
    // database on flush, not by bean validation.
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Each attribute must point back to this tax through its tributo field, because that field
    // owns the key. Cascade ALL saves and removes the attributes together with the tax, and @Valid
    // validates each one.
    @Valid
    @JsonManagedReference(value = "tributo-tributo-atributo")
    @OneToMany(mappedBy = "tributo", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    private List<TributoTributoAtributo> tributoTributoAtributos = new ArrayList<>();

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

    // A read passes the stored code through TipoTributoEnum.fromValue and returns the matched
    // constant's getValue, not the raw field. The other three code getters follow the same
    // pattern.
    public Integer getTipo() {
        return TipoTributoEnum.fromValue(tipo).getValue();
    }

    // A write normalizes the code in the same way before storing it, so the field always holds a
    // value that came from getValue. What happens with a code that has no matching constant is
    // decided inside fromValue.
    public void setTipo(Integer tipo) {
        this.tipo = TipoTributoEnum.fromValue(tipo).getValue();
    }

    public Integer getEspecie() {
        return EspecieTributoEnum.fromValue(especie).getValue();
    }

    public void setEspecie(Integer especie) {
        this.especie = EspecieTributoEnum.fromValue(especie).getValue();
    }

    public Integer getClassificacao() {
        return ClassificacaoTributoEnum.fromValue(classificacao).getValue();
    }

    public void setClassificacao(Integer classificacao) {
        this.classificacao = ClassificacaoTributoEnum.fromValue(classificacao).getValue();
    }

    public Integer getAbrangencia() {
        return AbrangenciaTributoEnum.fromValue(abrangencia).getValue();
    }

    public void setAbrangencia(Integer abrangencia) {
        this.abrangencia = AbrangenciaTributoEnum.fromValue(abrangencia).getValue();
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

    public List<TributoTributoAtributo> getTributoTributoAtributos() {
        return tributoTributoAtributos;
    }

    public void setTributoTributoAtributos(List<TributoTributoAtributo> tributoTributoAtributos) {
        this.tributoTributoAtributos = tributoTributoAtributos;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
