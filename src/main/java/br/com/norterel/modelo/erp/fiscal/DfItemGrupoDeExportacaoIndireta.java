/*
 * Maps one row of fiscal.dfitemgrupodeexportacaoindireta, the optional one-to-one child of
 * DfItemGrupoDeExportacao, saved and removed through that parent's cascade. All fields are
 * required and stored as given, and Envers writes each revision to
 * fiscal_dfitemgrupodeexportacaoindireta.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigInteger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(schema = "fiscal", name = "dfitemgrupodeexportacaoindireta", indexes = {
    @Index(name = "dfitemgrupodeexportacaoindireta_pkey", columnList = "id", unique = true),
    @Index(name = "dfitemgrupodeexportacaoindireta_dfitemgrupodeexportacao_fkey", columnList = "dfitemgrupodeexportacaoid")
})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfitemgrupodeexportacaoindireta_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfitemgrupodeexportacaoindireta")
public class DfItemGrupoDeExportacaoIndireta extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6533373694221971330L;

    // Integer limits this value to the range up to 2147483647.
    @NotNull
    @Column(name = "numeroregistroexportacao")
    private Integer numeroRegistroExportacao;

    // Only presence is enforced; the key's length and characters are not checked here.
    @NotNull
    @Column(name = "chavenfe")
    private String chaveNFE;

    // BigInteger holds whole numbers only, so fractional quantities cannot be stored.
    @NotNull
    @Column(name = "quantidadeexportado")
    private BigInteger quantidadeExportado;

    // This is the owning side of the link to the parent and must be set before saving. When the
    // parent is read from JSON, Jackson fills it from the parent's managed reference of the same
    // name.
    @NotNull
    @OneToOne
    @JsonBackReference("dfitem-grupode-exportacao-indireta")
    @JoinColumn(name = "dfitemgrupodeexportacaoid", referencedColumnName = "id", nullable = false)
    private DfItemGrupoDeExportacao dfItemGrupoDeExportacao;

    public Integer getNumeroRegistroExportacao() {
        return numeroRegistroExportacao;
    }

    public void setNumeroRegistroExportacao(Integer numeroRegistroExportacao) {
        this.numeroRegistroExportacao = numeroRegistroExportacao;
    }

    public String getChaveNFE() {
        return chaveNFE;
    }

    public void setChaveNFE(String chaveNFE) {
        this.chaveNFE = chaveNFE;
    }

    public BigInteger getQuantidadeExportado() {
        return quantidadeExportado;
    }

    public void setQuantidadeExportado(BigInteger quantidadeExportado) {
        this.quantidadeExportado = quantidadeExportado;
    }

    public DfItemGrupoDeExportacao getDfItemGrupoDeExportacao() {
        return dfItemGrupoDeExportacao;
    }

    public void setDfItemGrupoDeExportacao(DfItemGrupoDeExportacao dfItemGrupoDeExportacao) {
        this.dfItemGrupoDeExportacao = dfItemGrupoDeExportacao;
    }

}
