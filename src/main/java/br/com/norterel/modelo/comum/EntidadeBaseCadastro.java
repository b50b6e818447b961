/*
 * Adds to the base entity, with a Long id, a one-to-one link to a sequence record, held in the
 * entidadesequenciaid column; the no-argument constructor leaves that link null while the base
 * still assigns a uuid.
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
public class EntidadeBaseCadastro extends EntidadeBase<Long>
{
    private static final long serialVersionUID = 4853975555385495732L;
    
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "entidadesequenciaid", referencedColumnName = "id")
    private EntidadeSequenciaR entidadeSequencia;
    
    public EntidadeBaseCadastro()
    {
    }
    
    /**
     * Sets only the sequence link; the base constructor still assigns the uuid.
     */
    public EntidadeBaseCadastro(EntidadeSequenciaR entidadeSequencia)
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
