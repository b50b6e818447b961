/*
 * Maps fiscal.dfnfeinfotransporteicmsretencao, a set of values that belongs to one
 * DfNfeInfoTransporte, with several rows allowed per parent. Every field is required by bean
 * validation: the four amounts are BigDecimal marked @MozaikoDecimalPrecision, and the two codes
 * are strings. Ids come one at a time from its own fiscal sequence, and Envers audits changes into
 * fiscal_dfnfeinfotransporteicmsretencao.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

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
@Table(name = "dfnfeinfotransporteicmsretencao", schema = "fiscal", indexes = {@Index(name = "dfnfeinfotransporteicmsretencao_pkey", columnList = "id", unique = true),
        @Index(name = "dfnfeinfotransporteicmsretencao_dfnfeinfotransporte_fkey", columnList = "dfnfeinfotransporteid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfeinfotransporteicmsretencao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfeinfotransporteicmsretencao")
public class DFNFeInfoTransporteICMSRetencao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -8735022175859651963L;

    // The amounts are only stored. Nothing here derives valor from valorBC and aliquota or checks
    // that they agree, so callers must supply consistent numbers.
    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorservico")
    private BigDecimal valorServico;// vServ

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valorbc")
    private BigDecimal valorBC;// vBCRet

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "aliquota")
    private BigDecimal aliquota;// pICMSRet

    @NotNull
    @MozaikoDecimalPrecision
    @Column(name = "valor")
    private BigDecimal valor;// vICMSRet

    // The codes are kept as String, so leading zeros survive and no numeric range is enforced.
    @NotNull
    @Column(name = "cfop")
    private String cfop;// CFOP

    @NotNull
    @Column(name = "municipiofatogeradorcodigo")
    private String municipioFatoGeradorCodigo;// cMunFG

    // Many rows point to one DfNfeInfoTransporte through dfnfeinfotransporteid. As the back
    // reference dfnfe-dfnfeinfotransporteicmsretencao, Jackson omits this link when writing and
    // restores it when the row is read inside its parent.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "dfnfe-dfnfeinfotransporteicmsretencao")
    @JoinColumn(name = "dfnfeinfotransporteid", referencedColumnName = "id", nullable = false)
    private DfNfeInfoTransporte dfNfeInfoTransporte;

    public BigDecimal getValorServico() {
        return valorServico;
    }

    public void setValorServico(BigDecimal valorServico) {
        this.valorServico = valorServico;
    }

    public BigDecimal getValorBC() {
        return valorBC;
    }

    public void setValorBC(BigDecimal valorBC) {
        this.valorBC = valorBC;
    }

    public BigDecimal getAliquota() {
        return aliquota;
    }

    public void setAliquota(BigDecimal aliquota) {
        this.aliquota = aliquota;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getMunicipioFatoGeradorCodigo() {
        return municipioFatoGeradorCodigo;
    }

    public void setMunicipioFatoGeradorCodigo(String municipioFatoGeradorCodigo) {
        this.municipioFatoGeradorCodigo = municipioFatoGeradorCodigo;
    }

    public DfNfeInfoTransporte getDfNfeInfoTransporte() {
        return dfNfeInfoTransporte;
    }

    public void setDfNfeInfoTransporte(DfNfeInfoTransporte dfNfeInfoTransporte) {
        this.dfNfeInfoTransporte = dfNfeInfoTransporte;
    }
}
