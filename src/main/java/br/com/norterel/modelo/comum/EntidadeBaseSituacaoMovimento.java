/*
 * Base entity with a Long id that adds an integer situation code, shown through SituacaoEnum as a
 * select list, and property-name constants for it.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

@Audited
@MappedSuperclass
public class EntidadeBaseSituacaoMovimento extends EntidadeBase<Long>
{
    
    private static final long serialVersionUID = 3951128256048994296L;
    
    /**
     * Holds the same text as EntidadeBase.PROPRIEDADE_ENTIDADE_SEQUENCIA.
     */
    public static final String PROPRIEDADE_DOCUMENTO_SEQUENCIA = "entidadeSequencia";
    public static final String PROPRIEDADE_SITUACAO = "situacao";
    
    /**
     * Non-null column, so the no-argument constructor must be followed by setSituacao before
     * insert.
     */
    @Column(nullable = false)
    @MozaikoFormatterEnum(enumerador = SituacaoEnum.class, ehListSelect = true)
    
    private Integer situacao;
    
    public EntidadeBaseSituacaoMovimento()
    {
    }
    
    public EntidadeBaseSituacaoMovimento(Integer situacao)
    {
        this.situacao = situacao;
    }
    
    public Integer getSituacao()
    {
        return situacao;
    }
    
    /**
     * Never null: true when a situation code is set, false otherwise.
     */
    public Boolean existeSituacao()
    {
        return this.situacao != null;
    }
    
    public void setSituacao(Integer situacao)
    {
        this.situacao = situacao;
    }
    
}
