/*
 * Maps fiscal.dferodoviarioveiculo, one vehicle listed under a DfeRodoviario. It holds codes such
 * as placa and renavam, weights and capacities, rodado and carroceria type codes, owner data, and
 * links to a Uf row (ufplacaid) and to the owner PessoaR (proprietarioid). Many vehicles point to
 * one DfeRodoviario through dferodoviarioid, and that side lists them and cascades saves and
 * deletes down to them. Every mapped field carries @NotNull, so a vehicle passes validation only
 * once all of them are filled. Envers audits it into fiscal_dferodoviarioveiculo.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.uniao.Uf;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dferodoviarioveiculo", schema = "fiscal", indexes = {
        @Index(name = "dferodoviarioveiculo_pkey", columnList = "id", unique = true),
        @Index(name = "dferodoviarioveiculo_dferodoviario_fkey", columnList = "dferodoviarioid"),
        @Index(name = "dferodoviarioveiculo_pessoa_proprietario_fkey", columnList = "proprietarioid"),
        @Index(name = "dferodoviarioveiculo_uf_placa_fkey", columnList = "ufplacaid"),})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dferodoviarioveiculo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dferodoviarioveiculo")
public class DfeRodoviarioVeiculo extends EntidadeBase<Long> {

    private static final long serialVersionUID = -309272603457827856L;

    // An explicit column name like this one maps a camel-case field to the all-lowercase column.
    // Fields with one-word names use the default column name.
    @NotNull
    @Column(name = "codigointerno")
    private String codigoInterno;

    @NotNull
    @Column
    private String renavam;

    @NotNull
    @Column
    private String placa;

    // Tara and both capacities are Double, so they hold fractional values subject to binary
    // rounding. pesoLiquido and pesoBruto below are BigInteger and hold only whole numbers, of any
    // size.
    @NotNull
    @Column
    private Double tara;

    @NotNull
    @Column(name = "capacidadekg")
    private Double capacidadeKg;

    @NotNull
    @Column(name = "capacidadem3")
    private Double capacidadeM3;

    // This is free text rather than a Boolean or a code. Validation only requires it to be
    // non-null, so an empty string passes.
    @NotNull
    @Column(name = "proprioouterceiro")
    private String proprioOuTerceiro;

    @NotNull
    @Column
    private Boolean tracao;

    // Plain integer codes. Nothing in this entity restricts their range, so any non-null integer
    // passes validation.
    @NotNull
    @Column(name = "tiporodado")
    private Integer tipoRodado;

    @NotNull
    @Column(name = "tipocarroceria")
    private Integer tipoCarroceria;

    @NotNull
    @Column(name = "proprietariorntc")
    private String proprietarioRntc;

    @NotNull
    @Column(name = "proprietariotipo")
    private Integer proprietarioTipo;

    @NotNull
    @Column(name = "pesoliquido")
    private BigInteger pesoLiquido;

    @NotNull
    @Column(name = "pesobruto")
    private BigInteger pesoBruto;

    // This is the owning side of DfeRodoviario's vehicle list: this reference, not the list,
    // decides the dferodoviarioid value that is written. Jackson omits the field when writing JSON
    // and restores it from the parent's list when reading, which avoids an endless parent-child
    // loop.
    @NotNull
    @ManyToOne
    @JsonBackReference("dfe-rodoviario-veiculo")
    @JoinColumn(name = "dferodoviarioid", referencedColumnName = "id", nullable = false)
    private DfeRodoviario dfeRodoviario;

    // Unlike dfeRodoviario, this join column does not set nullable=false, so the not-null rule
    // comes from bean validation alone; proprietario below is mapped the same way. There is no
    // back-reference annotation, so the related object is written in full in JSON.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "ufplacaid", referencedColumnName = "id")
    private Uf ufPlaca;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "proprietarioid", referencedColumnName = "id")
    private PessoaR proprietario;

    public String getCodigoInterno() {
        return codigoInterno;
    }

    public void setCodigoInterno(String codigoInterno) {
        this.codigoInterno = codigoInterno;
    }

    public String getRenavam() {
        return renavam;
    }

    public void setRenavam(String renavam) {
        this.renavam = renavam;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public Double getTara() {
        return tara;
    }

    public void setTara(Double tara) {
        this.tara = tara;
    }

    public Double getCapacidadeKg() {
        return capacidadeKg;
    }

    public void setCapacidadeKg(Double capacidadeKg) {
        this.capacidadeKg = capacidadeKg;
    }

    public Double getCapacidadeM3() {
        return capacidadeM3;
    }

    public void setCapacidadeM3(Double capacidadeM3) {
        this.capacidadeM3 = capacidadeM3;
    }

    public String getProprioOuTerceiro() {
        return proprioOuTerceiro;
    }

    public void setProprioOuTerceiro(String proprioOuTerceiro) {
        this.proprioOuTerceiro = proprioOuTerceiro;
    }

    public Boolean getTracao() {
        return tracao;
    }

    public void setTracao(Boolean tracao) {
        this.tracao = tracao;
    }

    public Integer getTipoRodado() {
        return tipoRodado;
    }

    public void setTipoRodado(Integer tipoRodado) {
        this.tipoRodado = tipoRodado;
    }

    public Integer getTipoCarroceria() {
        return tipoCarroceria;
    }

    public void setTipoCarroceria(Integer tipoCarroceria) {
        this.tipoCarroceria = tipoCarroceria;
    }

    public String getProprietarioRntc() {
        return proprietarioRntc;
    }

    public void setProprietarioRntc(String proprietarioRntc) {
        this.proprietarioRntc = proprietarioRntc;
    }

    public Integer getProprietarioTipo() {
        return proprietarioTipo;
    }

    public void setProprietarioTipo(Integer proprietarioTipo) {
        this.proprietarioTipo = proprietarioTipo;
    }

    public BigInteger getPesoLiquido() {
        return pesoLiquido;
    }

    public void setPesoLiquido(BigInteger pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }

    public BigInteger getPesoBruto() {
        return pesoBruto;
    }

    public void setPesoBruto(BigInteger pesoBruto) {
        this.pesoBruto = pesoBruto;
    }

    public DfeRodoviario getDfeRodoviario() {
        return dfeRodoviario;
    }

    public void setDfeRodoviario(DfeRodoviario dfeRodoviario) {
        this.dfeRodoviario = dfeRodoviario;
    }

    public Uf getUfPlaca() {
        return ufPlaca;
    }

    public void setUfPlaca(Uf ufPlaca) {
        this.ufPlaca = ufPlaca;
    }

    public PessoaR getProprietario() {
        return proprietario;
    }

    public void setProprietario(PessoaR proprietario) {
        this.proprietario = proprietario;
    }
}
