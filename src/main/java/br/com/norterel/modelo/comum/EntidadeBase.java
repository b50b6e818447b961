/*
 * Base for the persistent entities, mapped as a JPA superclass so each subclass table gets a
 * sequence-generated id, a uuid, creation and edit timestamps and a numeric status, all audited
 * except the id. The constructor gives every new instance a random uuid before any id exists.
 * Identity rests on the id once it is set; before that it rests on the Object hash captured when
 * the instance was built, and hashCode and equals follow the same rule so unsaved instances can
 * sit in hash sets. It also holds shared format, property-name and message constants, plus a
 * static merge that copies one object's state onto another.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.framework.dozer.Mapper;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

@MappedSuperclass
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EntidadeBase<ID> implements Serializable, Cloneable
{
    public static final String FORMATO_DATA_HORA = "yyyy-MM-dd'T'HH:mm:ssXXX";
    public static final String FORMATO_HORA = "HH:mm:ss";
    public static final String FORMATO_HORA_MINUTO = "HH:mm";
    @SuppressWarnings("unused")
    public static final String FORMATO_DATA_HORA_PARA_RELATORIO = "dd/MM/yyyy";
    public static final String FORMATO_DATA_ANO_MES_DIA = "yyyy-MM-dd";
    public static final String FORMATO_DATA_ANO_MES = "yyyy-MM";
    public static final String FORMATO_DATA_MES_ANO = "MM/yyyy";
    @SuppressWarnings("unused")
    public static final String FORMATO_ANO_2_DIGITO = "yy";
    public static final String FORMATO_DIA_MES_ANO = "ddMMyyyy";
    
    public static final String FORMATO_DATA_HORA_SEM_TIME = "dd/MM/yyyy HH:mm";
    
    public static final String PROPRIEDADE_INCLUSAO = "inclusao";
    public static final String PROPRIEDADE_EDICAO = "edicao";
    public static final String PROPRIEDADE_STATUS = "status";
    public static final String PROPRIEDADE_UUID = "uuid";
    
    public static final String PROPRIEDADE_ID = "id";
    public static final String PROPRIEDADE_CODIGO = "codigo";
    
    public static final String PROPRIEDADE_ENTIDADE_SEQUENCIA = "entidadeSequencia";
    
    public static final String INSTALACAO_EDICAO = "Registro exclusivo do sistema, não pode ser alterado.";
    public static final String INSTALACAO_EXCLUSAO = "Registro exclusivo do sistema, não pode ser excluído.";
    
    public static final Integer INTEGRACAO_QUANTIDADE_DE_FILA = 4;
    
    public static final String CONTA_GERENCIAL_GRUPO_NAO_ESPECIFICADO_CODIGO = "0";
    public static final Long CONTA_GERENCIAL_GRUPO_NAO_ESPECIFICADO_ID = 9999L;
    public static final String CONTA_GERENCIAL_GRUPO_NAO_ESPECIFICADO_NOME = "Grupo Não Especificado";
    
    public static final String EMPTY = " ";
    
    private static final long serialVersionUID = 542064673349424773L;
    
    /**
     * Generated from the sequence generator named "id" and never updated, so an entity keeps its
     * id for its whole stored life.
     */
    @Id
    @Column(name = "id", unique = true, nullable = false, updatable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "id")
    private ID id;
    
    /**
     * Not updatable, so the value written on insert is kept; it must be non-null at insert, which
     * the constructor ensures unless setUuid clears it.
     */
    @Audited
    @Column(nullable = false, updatable = false)
    private String uuid;
    
    @Audited
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar inclusao;
    
    /**
     * Left out of inserts, so a new row has no edit time until an update writes one.
     */
    @Audited
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(insertable = false)
    private Calendar edicao;
    
    /**
     * Starts at 0 for new instances; the column is non-null, so setting it to null would fail on
     * write.
     */
    @Audited
    @Column(nullable = false)
    private Long status = 0L;
    
    /**
     * Not stored in the table.
     */
    @Transient
    private Long estabelecimentoGeralId;
    
    /**
     * Object's identity hash taken at construction and kept for life; while the id is null it
     * stands in for the id in hashCode and equals, and clone copies it, so a clone equals its
     * source until ids are set.
     */
    @JsonIgnore
    @Transient
    private int objHasCodeSuper = super.hashCode();
    
    /**
     * Neither stored nor written to JSON.
     */
    @JsonIgnore
    @Transient
    private boolean sincronizacao = false;
    
    /**
     * Every instance gets a fresh uuid at construction; values loaded or set afterwards replace
     * it.
     */
    public EntidadeBase()
    {
        this.uuid = EntidadeBase.UUID();
    }
    
    public ID getId()
    {
        return id;
    }
    
    public void setId(ID id)
    {
        this.id = id;
    }
    
    public Calendar getInclusao()
    {
        return inclusao;
    }
    
    public void setInclusao(Calendar inclusao)
    {
        this.inclusao = inclusao;
    }
    
    public Calendar getEdicao()
    {
        return edicao;
    }
    
    public void setEdicao(Calendar edicao)
    {
        this.edicao = edicao;
    }
    
    public Long getStatus()
    {
        return status;
    }
    
    public void setStatus(Long status)
    {
        this.status = status;
    }
    
    public Long getEstabelecimentoGeralId()
    {
        return estabelecimentoGeralId;
    }
    
    public void setEstabelecimentoGeralId(Long estabelecimentoGeralId)
    {
        this.estabelecimentoGeralId = estabelecimentoGeralId;
    }
    
    public String getUuid()
    {
        return uuid;
    }
    
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
    
    public int getObjHasCodeSuper()
    {
        return objHasCodeSuper;
    }
    
    public boolean getSincronizacao()
    {
        return sincronizacao;
    }
    
    public void setSincronizacao(boolean sincronizacao)
    {
        this.sincronizacao = sincronizacao;
    }
    
    /**
     * Throws NullPointerException if either argument is null. Only objects of the same concrete
     * class go through removerItensAusentes, and that step runs before the mapping. An object
     * merged into itself is left as it is.
     */
    public static void merge(Object origem, Object destino)
    {
        if (origem == destino)
        {
            return;
        }
        if (origem.getClass().equals(destino.getClass()))
        {
            // Argument order is reversed here: destino first, then origem.
            ObjetoUtilitario.removerItensAusentes(destino, origem);
        }
        
        // Runs for any pair of classes, equal or not, copying from origem onto destino.
        Mapper.map(origem, destino);
    }
    
    public String codigoUuid()
    {
        // Returns the first 8 characters, which for a value from UUID() is the first hex group
        // before the first hyphen; throws if uuid is null or shorter than 8.
        return this.uuid.substring(0, 8);
    }
    
    public static String UUID()
    {
        // Random type-4 UUID as its 36-character text form.
        return UUID.randomUUID().toString();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: id, uuid and the captured hash are copied, and the Calendar fields point
        // at the same objects as the source.
        return super.clone();
    }
    
    /**
     * Uses the id, or the captured identity hash while the id is null. For example, a null id with
     * objHasCodeSuper 100 gives 31*31 + 100 = 1061. The value changes once setId assigns an id.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((id == null) ? objHasCodeSuper : 0);
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class match, so a subclass instance never equals a parent-class instance with the
        // same id.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        @SuppressWarnings("rawtypes")
        EntidadeBase other = (EntidadeBase) obj;
        // Two null ids are equal only when their captured hashes match, that is the same instance
        // or one cloned from it.
        if (id == null)
        {
            if (other.id != null)
            {
                return false;
            }
            else if (objHasCodeSuper != other.objHasCodeSuper)
            {
                return false;
            }
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        return true;
    }
}
