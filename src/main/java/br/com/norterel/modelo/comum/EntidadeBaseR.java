/*
 * Lighter mapped superclass with an id, uuid, status and timestamps, but with no id generation and
 * no uuid assigned on creation. Instances come from the no-argument constructor, the id
 * constructor or the Lombok builder. Equality and hashCode rest only on the id, and the timestamps
 * and sync flag are left out of JSON.
 */
package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@MappedSuperclass
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntidadeBaseR implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1108817366081974757L;

    /**
     * Not generated here; it must be supplied, for example through EntidadeBaseR(Long) or the
     * builder.
     */
    @Id
    private Long id;

    /**
     * Nothing here fills it, and the column is non-null, so a caller must set it before insert.
     */
    @Column(nullable = false, updatable = false)
    private String uuid;

    @Builder.Default
    @Column(nullable = false)
    private Long status = 0L;

    @JsonIgnore
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, updatable = false)
    private Calendar inclusao;

    @JsonIgnore
    @Temporal(TemporalType.TIMESTAMP)
    @Column(insertable = false)
    private Calendar edicao;

    @JsonIgnore
    @Transient
    @Builder.Default
    private boolean sincronizacao = false;

    /**
     * Sets only the id; uuid and timestamps stay null and status stays 0.
     */
    public EntidadeBaseR(final Long id)
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(final Long id)
    {
        this.id = id;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(final String uuid)
    {
        this.uuid = uuid;
    }

    public Long getStatus()
    {
        return status;
    }

    public void setStatus(final Long status)
    {
        this.status = status;
    }

    public Calendar getInclusao()
    {
        return inclusao;
    }

    public void setInclusao(final Calendar inclusao)
    {
        this.inclusao = inclusao;
    }

    public Calendar getEdicao()
    {
        return edicao;
    }

    public void setEdicao(final Calendar edicao)
    {
        this.edicao = edicao;
    }

    public boolean getSincronizacao()
    {
        return this.sincronizacao;
    }

    public void setSincronizacao(final boolean sincronizacao)
    {
        this.sincronizacao = sincronizacao;
    }

    /**
     * With a null id the result is always 31, so all unsaved instances share one hash bucket.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final EntidadeBaseR other = (EntidadeBaseR) obj;
        // Two null ids count as equal, so any two unsaved instances of the same class are equal; a
        // hash set keeps only one of them.
        if (this.id == null)
        {
            if (other.id != null)
            {
                return false;
            }
        }
        else if (!this.id.equals(other.id))
        {
            return false;
        }
        return true;
    }

    /**
     * Shallow copy that shares the Calendar objects with the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

}
