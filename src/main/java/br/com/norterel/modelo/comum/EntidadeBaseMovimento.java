/*
 * Adds to the situation-bearing base a one-to-one link to a sequence record held in the
 * entidadesequenciaid column, so subclasses carry a situation code, the common base fields and
 * that link.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;

import javax.persistence.JoinColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

@Audited
@MappedSuperclass
public class EntidadeBaseMovimento extends EntidadeBaseSituacaoMovimento
{
    
    private static final long serialVersionUID = 8554419939902753120L;
    
    /**
     * Its property name matches the PROPRIEDADE_DOCUMENTO_SEQUENCIA constant of the parent class.
     */
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
    private EntidadeSequenciaR entidadeSequencia;
    
    public EntidadeBaseMovimento()
    {
    }
    
    /**
     * Leaves situacao null, which the non-null column rejects on insert unless it is set first.
     */
    public EntidadeBaseMovimento(EntidadeSequenciaR entidadeSequencia)
    {
        this.entidadeSequencia = entidadeSequencia;
    }
    
    public EntidadeSequenciaR getEntidadeSequencia()
    {
        return entidadeSequencia;
    }
    
    public void setEntidadeSequencia(EntidadeSequenciaR entidadeSequencia)
    {
        this.entidadeSequencia = entidadeSequencia;
    }
    
}
