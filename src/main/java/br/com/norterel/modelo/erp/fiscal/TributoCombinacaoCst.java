/*
 * Maps one CST set of a TributoCombinacao in the fiscal schema, audited by Envers; each row ties
 * the combination to one Csticms, one Cstipi, one CstPis and one CstCofins entry. All five
 * references are required twice, by @NotNull at bean validation and by a non-null join column in
 * the database, and each has its own index. None of them cascades, so they must point at rows that
 * are already persisted when this row is saved.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBaseComInicioEConclusao;
import br.com.norterel.modelo.erp.uniao.CstCofins;
import br.com.norterel.modelo.erp.uniao.CstPis;
import br.com.norterel.modelo.erp.uniao.Csticms;
import br.com.norterel.modelo.erp.uniao.Cstipi;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
@Table(schema = "fiscal", name = "tributocombinacaocst",
        indexes = {@Index(name = "tributocombinacaocst_pkey", columnList = "id", unique = true),
                @Index(name = "tributocombinacaocst_cstcofins_fkey", columnList = "cstcofinsid"),
                @Index(name = "tributocombinacaocst_csticms_fkey", columnList = "csticmsid"),
                @Index(name = "tributocombinacaocst_cstipi_fkey", columnList = "cstipiid"),
                @Index(name = "tributocombinacaocst_cstpis_fkey", columnList = "cstpisid"),
                @Index(name = "tributocombinacaocst_tributocombinacao_fkey", columnList = "tributocombinacaoid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.tributocombinacaocst_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_tributocombinacaocst")
public class TributoCombinacaoCst extends EntidadeBaseComInicioEConclusao {

    private static final long serialVersionUID = 5234934397506519379L;

    @Column
    private String codigo;

    // Owns the link that TributoCombinacao's mappedBy list reads. Jackson leaves this field out of
    // JSON and sets it from the parent's list when reading, so a CST set built in code must have
    // it set by hand.
    @JsonBackReference("tributo-combinacao-cst")
    @ManyToOne
    @NotNull
    @JoinColumn(name = "tributocombinacaoid", referencedColumnName = "id", nullable = false)
    private TributoCombinacao tributoCombinacao;

    // With no cascade, saving this row does not save a new Csticms; the same holds for the IPI,
    // PIS and COFINS references below.
    @ManyToOne
    @NotNull
    @JoinColumn(name = "csticmsid", referencedColumnName = "id", nullable = false)
    private Csticms cstIcms;

    @ManyToOne
    @NotNull
    @JoinColumn(name = "cstipiid", referencedColumnName = "id", nullable = false)
    private Cstipi cstIpi;

    @ManyToOne
    @NotNull
    @JoinColumn(name = "cstpisid", referencedColumnName = "id", nullable = false)
    private CstPis cstPis;

    @ManyToOne
    @NotNull
    @JoinColumn(name = "cstcofinsid", referencedColumnName = "id", nullable = false)
    private CstCofins cstCofins;

    public TributoCombinacaoCst() {

    }

    //GETTERS AND SETTERS

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public TributoCombinacao getTributoCombinacao() {
        return tributoCombinacao;
    }

    public void setTributoCombinacao(TributoCombinacao tributoCombinacao) {
        // Setting this field does not add the row to the combination's in-memory list; the caller
        // must keep the list and this field in step.
        this.tributoCombinacao = tributoCombinacao;
    }

    public Csticms getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(Csticms cstIcms) {
        this.cstIcms = cstIcms;
    }

    public Cstipi getCstIpi() {
        return cstIpi;
    }

    public void setCstIpi(Cstipi cstIpi) {
        this.cstIpi = cstIpi;
    }

    public CstPis getCstPis() {
        return cstPis;
    }

    public void setCstPis(CstPis cstPis) {
        this.cstPis = cstPis;
    }

    public CstCofins getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(CstCofins cstCofins) {
        this.cstCofins = cstCofins;
    }
}
