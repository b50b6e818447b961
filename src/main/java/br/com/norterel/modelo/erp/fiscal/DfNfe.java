/*
 * Persists a set of integer codes and a consumer flag in fiscal.dfnfe, hanging one-to-one off a
 * Dfe through the dfeid column. It owns two optional children, DfNfeInfoTransporte and
 * DFNFeLocalRetirada, which hold the foreign key back to this row, so it loads them eagerly and
 * cascades every persistence operation to them. The Jackson managed/back reference pairs serialize
 * the tree downward from Dfe and skip the parent links, so JSON output does not recurse. Envers
 * records each change in the fiscal_dfnfe audit table.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.utilitario.EnumUtilitario;
import br.com.norterel.modelo.erp.fiscal.enumerador.IndicadorLocalDestinoOperacaoEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize 1, each new row takes exactly one value from fiscal.dfnfe_id_seq, so ids
 * follow the sequence with no preallocated gaps. The dfeid index supports lookups from the parent
 * Dfe.
 */
@Entity
@Table(name = "dfnfe", schema = "fiscal", indexes = { @Index(name = "dfnfe_pkey", columnList = "id", unique = true), @Index(name = "dfnfe_dfe_fkey", columnList = "dfeid") })
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfnfe_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfnfe")
public class DfNfe extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6977068721965475568L;

    @NotNull
    @Column(name = "tipoemissao", nullable = false)
    private Integer tipoEmissao;

    @NotNull
    @Column(nullable = false)
    private Integer finalidade;

    @NotNull
    @Column(name = "consumidorfinal", nullable = false)
    private Boolean consumidorFinal;

    @NotNull
    @Column(name = "presencacomprador", nullable = false)
    private Integer presencaComprador;

    // This is the only code column without @NotNull or nullable=false, so a DfNfe may be saved
    // without it.
    @Column(name = "identificadorlocaldestinooperacao")
    private Integer identificadorLocalDestinoOperacao;

    // This is the owning side of the link to Dfe: only this field writes dfeid, which cannot be
    // null. It must be set before persisting, and JSON omits it because the Dfe side serializes
    // this entity.
    @OneToOne
    @JsonBackReference(value = "documento-fiscal-nfe")
    @JoinColumn(name = "dfeid", referencedColumnName = "id", nullable = false)
    private Dfe dfe;

    // The mappedBy side means DfNfeInfoTransporte.dfNfe holds the key, so setting only this field
    // does not link the rows. The child's dfNfe must also point here. Cascade ALL saves, merges
    // and removes the child together with this entity.
    @MozaikoJoin
    @MozaikoImportRetrieveIdAndInteract
    @JsonManagedReference(value = "dfnfe-dfnfe-info-transporte")
    @OneToOne(mappedBy = "dfNfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DfNfeInfoTransporte dfNfeInfoTransporte;

    @MozaikoJoin
    @JsonManagedReference(value = "dfnfe-localretirada")
    @OneToOne(mappedBy = "dfNfe", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DFNFeLocalRetirada dfNfeLocalRetirada;

    public Integer getTipoEmissao() {
        return tipoEmissao;
    }

    public void setTipoEmissao(final Integer tipoEmissao) {
        this.tipoEmissao = tipoEmissao;
    }

    public Integer getFinalidade() {
        return finalidade;
    }

    public void setFinalidade(final Integer finalidade) {
        this.finalidade = finalidade;
    }

    public Boolean getConsumidorFinal() {
        return consumidorFinal;
    }

    public void setConsumidorFinal(final Boolean consumidorFinal) {
        this.consumidorFinal = consumidorFinal;
    }

    public Integer getPresencaComprador() {
        return presencaComprador;
    }

    public void setPresencaComprador(final Integer presencaComprador) {
        this.presencaComprador = presencaComprador;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(final Dfe dfe) {
        this.dfe = dfe;
    }

    public DfNfeInfoTransporte getDfNfeInfoTransporte() {
        return dfNfeInfoTransporte;
    }

    public void setDfNfeInfoTransporte(final DfNfeInfoTransporte dfNfeInfoTransporte) {
        this.dfNfeInfoTransporte = dfNfeInfoTransporte;
    }

    // Both the getter and the setter pass the value through EnumUtilitario.validarEnum against
    // IndicadorLocalDestinoOperacaoEnum. JPA fills the field directly because the mapping is on
    // fields, so this read path also covers values loaded from the database without using the
    // setter.
    public Integer getIdentificadorLocalDestinoOperacao() {
        return EnumUtilitario.validarEnum(this.identificadorLocalDestinoOperacao, IndicadorLocalDestinoOperacaoEnum.class);
    }

    public void setIdentificadorLocalDestinoOperacao(final Integer identificadorLocalDestinoOperacao) {
        this.identificadorLocalDestinoOperacao = EnumUtilitario.validarEnum(identificadorLocalDestinoOperacao, IndicadorLocalDestinoOperacaoEnum.class);
    }

    public DFNFeLocalRetirada getDfNfeLocalRetirada() {
        return dfNfeLocalRetirada;
    }

    public void setDfNfeLocalRetirada(final DFNFeLocalRetirada dfNfeLocalRetirada) {
        this.dfNfeLocalRetirada = dfNfeLocalRetirada;
    }

}
