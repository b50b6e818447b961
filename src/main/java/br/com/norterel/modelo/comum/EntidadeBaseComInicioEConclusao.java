/*
 * JPA mapped superclass that adds two audited timestamp columns to each entity extending it. It
 * has no table of its own and no logic beyond plain accessors.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.util.anotacoes.MozaikoData;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Base das entidades com vigência: inicio e conclusao (nula enquanto vigente).
 */
@MappedSuperclass
public class EntidadeBaseComInicioEConclusao extends EntidadeBase<Long>
{
    private static final long serialVersionUID = -5470417312622604870L;
    
    /**
     * Audited per field so Envers keeps these dates in the revision history; TIMESTAMP keeps the
     * time of day, not only the date.
     */
    @Audited
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "inicio")
    private Calendar inicio;
    
    @Audited
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "conclusao")
    private Calendar conclusao;
    
    public Calendar getInicio()
    {
        return inicio;
    }
    
    public void setInicio(Calendar inicio)
    {
        this.inicio = inicio;
    }
    
    public Calendar getConclusao()
    {
        return conclusao;
    }
    
    /**
     * No ordering between inicio and conclusao is enforced here; any value, including null, is
     * stored as given.
     */
    public void setConclusao(Calendar conclusao)
    {
        this.conclusao = conclusao;
    }
    
}
