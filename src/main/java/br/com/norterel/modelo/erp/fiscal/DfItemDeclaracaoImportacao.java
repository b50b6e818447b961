/*
 * Maps a row of fiscal.dfitemdeclaracaoimportacao, tied many-to-one to a DfItem and to a
 * PessoaEnderecoR address, and owning a list of DfItemDeclaracaoImportacaoAdicao children.
 * Persist, merge and remove on the declaration cascade to those children, which Hibernate loads
 * eagerly with a subselect. Envers records each revision in fiscal_dfitemdeclaracaoimportacao.
 * Each child holds the foreign key back to this row, so the caller keeps the list and each child's
 * parent reference in step.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaEnderecoR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigInteger;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Same id sequence scheme as the other fiscal entities: one database value per insert, since
 * allocationSize is 1.
 */
@Entity
@Table(schema = "fiscal", name = "dfitemdeclaracaoimportacao", indexes = {
    @Index(name = "dfitemdeclaracaoimportacao_pkey", columnList = "id", unique = true),
    @Index(name = "dfitemdeclaracaoimportacao_dfitem_fkey", columnList = "dfitemid"),
    @Index(name = "dfitemdeclaracaoimportacao_pessoaendereco_desembaraco_fkey", columnList = "enderecodesembaracoid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemdeclaracaoimportacao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemdeclaracaoimportacao")
public class DfItemDeclaracaoImportacao extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3191712685590985354L;

    // This is the only scalar field without @NotNull, so a null here passes validation. No column
    // name is given, so the field's default mapping applies.
    @Column
    private String numerodi;

    // @Temporal TIMESTAMP stores both the date and the time of the Calendar, not only the day.
    @NotNull
    @MozaikoData
    @Column(name = "datadocumento")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar dataDocumento;

    @NotNull
    @MozaikoData
    @Column(name = "datadesembaraco")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar dataDesembaraco;

    @NotNull
    @Column(name = "viatransporte")
    private Integer viaTransporte;

    // BigInteger holds only whole numbers, so any fractional part must be removed or scaled before
    // setting.
    @NotNull
    @Column(name = "valorafrmm")
    private BigInteger valorAFRMM;

    @NotNull
    @Column(name = "tipointermediacao")
    private Integer tipoIntermediacao;

    // Only presence is enforced on these codes; their length and format are not validated here.
    @NotNull
    @Column(name = "cnpjadquirente")
    private String cnpjAdquirente;

    @NotNull
    @Column(name = "ufterceiro")
    private String ufTerceiro;

    @NotNull
    @Column(name = "codigoexportador")
    private String codigoExportador;

    @NotNull
    @Column(name = "numerofci")
    private String numeroFCI;

    // Many declarations may point to the same DfItem. Jackson omits this back reference on output.
    @NotNull
    @ManyToOne
    @JsonBackReference("dfitem-declaracao-importacao")
    @JoinColumn(name = "dfitemid", referencedColumnName = "id", nullable = false)
    private DfItem dfItem;

    // This required address has no cascade, so it must already be persistent when the declaration
    // is flushed.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "enderecodesembaracoid", referencedColumnName = "id", nullable = false)
    private PessoaEnderecoR enderecoDesembaraco;

    // Validation runs into each child, and the list must hold 1 to 999 entries. An empty list
    // fails, while a null list is not checked by @Size. The children own the link through their
    // dfItemDeclaracaoImportacao field, so adding to this list without setting that field leaves
    // the child's join column null and breaks its not-null constraint. Removing a child from the
    // list does not delete its row, because orphan removal is off.
    @Valid
    @Size(min = 1, max = 999)
    @JsonManagedReference("dfitem-declaracao-importacao-adicao")
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfItemDeclaracaoImportacao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<DfItemDeclaracaoImportacaoAdicao> dfItemDeclaracaoImportacaoAdicoes = new ArrayList<>();

    public String getNumerodi() {
        return numerodi;
    }

    public void setNumerodi(String numerodi) {
        this.numerodi = numerodi;
    }

    public Calendar getDataDocumento() {
        return dataDocumento;
    }

    public void setDataDocumento(Calendar dataDocumento) {
        this.dataDocumento = dataDocumento;
    }

    public Calendar getDataDesembaraco() {
        return dataDesembaraco;
    }

    public void setDataDesembaraco(Calendar dataDesembaraco) {
        this.dataDesembaraco = dataDesembaraco;
    }

    public Integer getViaTransporte() {
        return viaTransporte;
    }

    public void setViaTransporte(Integer viaTransporte) {
        this.viaTransporte = viaTransporte;
    }

    public BigInteger getValorAFRMM() {
        return valorAFRMM;
    }

    public void setValorAFRMM(BigInteger valorAFRMM) {
        this.valorAFRMM = valorAFRMM;
    }

    public Integer getTipoIntermediacao() {
        return tipoIntermediacao;
    }

    public void setTipoIntermediacao(Integer tipoIntermediacao) {
        this.tipoIntermediacao = tipoIntermediacao;
    }

    public String getCnpjAdquirente() {
        return cnpjAdquirente;
    }

    public void setCnpjAdquirente(String cnpjAdquirente) {
        this.cnpjAdquirente = cnpjAdquirente;
    }

    public String getUfTerceiro() {
        return ufTerceiro;
    }

    public void setUfTerceiro(String ufTerceiro) {
        this.ufTerceiro = ufTerceiro;
    }

    public String getCodigoExportador() {
        return codigoExportador;
    }

    public void setCodigoExportador(String codigoExportador) {
        this.codigoExportador = codigoExportador;
    }

    public String getNumeroFCI() {
        return numeroFCI;
    }

    public void setNumeroFCI(String numeroFCI) {
        this.numeroFCI = numeroFCI;
    }

    public DfItem getDfItem() {
        return dfItem;
    }

    public void setDfItem(DfItem dfItem) {
        this.dfItem = dfItem;
    }

    public PessoaEnderecoR getEnderecoDesembaraco() {
        return enderecoDesembaraco;
    }

    public void setEnderecoDesembaraco(PessoaEnderecoR enderecoDesembaraco) {
        this.enderecoDesembaraco = enderecoDesembaraco;
    }

    public List<DfItemDeclaracaoImportacaoAdicao> getDfItemDeclaracaoImportacaoAdicoes() {
        return dfItemDeclaracaoImportacaoAdicoes;
    }

    // This replaces the list reference itself. Children that were only in the old list are not
    // deleted, and each new child still needs its parent field pointing here.
    public void setDfItemDeclaracaoImportacaoAdicoes(List<DfItemDeclaracaoImportacaoAdicao> dfItemDeclaracaoImportacaoAdicoes) {
        this.dfItemDeclaracaoImportacaoAdicoes = dfItemDeclaracaoImportacaoAdicoes;
    }

}
