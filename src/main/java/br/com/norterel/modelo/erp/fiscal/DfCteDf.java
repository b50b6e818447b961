/*
 * Maps a row of fiscal.dfctedf, which ties a CTE record to a Df document and holds a suframa
 * number, a delivery forecast and a list of transport units. Envers records each change in
 * fiscal_dfctedf, and bean validation requires every field except the unit list. For JSON, Df is
 * the parent of this object, and this object is in turn the parent of its units. Saving or
 * removing a row cascades to its units, which are loaded eagerly through a subselect.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.DfCteR;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe que representa o modelo de dado do documento nota fiscal eletrônica do tipo CTE, com relação de documentos.
 *
 */
@Entity
@Table(name = "dfctedf", schema = "fiscal", indexes = {
        @Index(name = "dfctedf_pkey", columnList = "id", unique = true),
        @Index(name = "dfctedf_dfcte_fkey", columnList = "dfcteid"),
        @Index(name = "dfctedf_df_fkey", columnList = "dfid")})
@SequenceGenerator(name = "id", schema = "fiscal", sequenceName = "fiscal.dfctedf_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "fiscal_dfctedf")
public class DfCteDf extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3598899888150279665L;

    // No name is given, so the column is "suframa".
    @NotNull
    @Column
    private Integer suframa;
    
    // TIMESTAMP keeps both the date and the time of day in the column.
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "previsaoentrega")
    private Calendar previsaoEntrega;
    
    // Points to the reduced DfCteR form and has no Jackson back reference, so, unlike df, it is
    // written out when this object is serialized.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "dfcteid", referencedColumnName = "id", nullable = false)
    private DfCteR dfCte;

    // The back reference makes serialization skip df, and Jackson fills it only when this object
    // is read inside its parent Df.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "df-cte-df")//Parent.
    @JoinColumn(name = "dfid", referencedColumnName = "id", nullable = false)
    private Df df;
    
    //Unidades de transporte do documento
    @Valid
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "dfCteDf", cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
    @JsonManagedReference(value = "dfcte-unidadede-transporte")//Child.
    private List<DfCteUnidadeDeTransporte> dfCteUnidadeDeTransportes = new ArrayList<DfCteUnidadeDeTransporte>();
    
    /**
     * @return the suframa
     */
    public Integer getSuframa() {
        return suframa;
    }

    /**
     * @param suframa the suframa to set
     */
    public void setSuframa(Integer suframa) {
        this.suframa = suframa;
    }

    /**
     * @return the previsaoEntrega
     */
    public Calendar getPrevisaoEntrega() {
        // Returns the stored Calendar itself, so a change made by the caller changes this entity.
        return previsaoEntrega;
    }

    /**
     * @param previsaoEntrega the previsaoEntrega to set
     */
    public void setPrevisaoEntrega(Calendar previsaoEntrega) {
        this.previsaoEntrega = previsaoEntrega;
    }

    /**
     * @return the dfCte
     */
    public DfCteR getDfCte() {
        return dfCte;
    }

    /**
     * @param dfCte the dfCte to set
     */
    public void setDfCte(DfCteR dfCte) {
        this.dfCte = dfCte;
    }

    /**
     * @return the df
     */
    public Df getDf() {
        return df;
    }

    /**
     * @param df the df to set
     */
    public void setDf(Df df) {
        this.df = df;
    }

    /**
     * @return the dfCteUnidadeDeTransportes
     */
    public List<DfCteUnidadeDeTransporte> getDfCteUnidadeDeTransportes() {
        // Returns the live list. A unit added to it is saved by the cascade, but the unit's own
        // dfCteDf must also point here, because the foreign key is written from that side.
        return dfCteUnidadeDeTransportes;
    }

    /**
     * @param dfCteUnidadeDeTransportes the dfCteUnidadeDeTransportes to set
     */
    public void setDfCteUnidadeDeTransportes(List<DfCteUnidadeDeTransporte> dfCteUnidadeDeTransportes) {
        // Stores the given list as it is, so its units also need dfCteDf set to this row.
        this.dfCteUnidadeDeTransportes = dfCteUnidadeDeTransportes;
    }
    
}
