/*
 * Extends AtributoStatusMovimentoFinanceiro with a one-to-one link to a sequence record, stored in
 * the entidadesequenciaid column, with a constructor that sets that link directly.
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
public class EntidadeBaseFinanceiroMovimento extends AtributoStatusMovimentoFinanceiro
{

    private static final long serialVersionUID = 2634864215606962895L;

    /**
     * Uses the same join column name as the other sequence-linked base classes, so every subclass
     * table needs an entidadesequenciaid column.
     */
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
    private EntidadeSequenciaR entidadeSequencia;
    
    public EntidadeBaseFinanceiroMovimento()
    {
    }
    
    /**
     * Sets only the sequence link; everything else keeps the superclass defaults.
     */
    public EntidadeBaseFinanceiroMovimento(EntidadeSequenciaR entidadeSequencia)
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
