/*
 * Links a profile to a device in table seguranca.perfil_dispositivo, audited by Envers. Each row
 * belongs to one profile through perfilid, and the parent Perfil manages these rows through its
 * perfilDispositivos collection.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.Dispositivo;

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
@Table(name = "perfil_dispositivo", schema = "seguranca", indexes = {
    @Index(name = "perfil_dispositivo_pkey", columnList = "id", unique = true),
    @Index(name = "perfil_dispositivo_perfil_fkey", columnList = "perfilid"),
    @Index(name = "perfil_dispositivo_dispositivo_fkey", columnList = "dispositivoid")
})
@SequenceGenerator(name = "id", schema = "seguranca", sequenceName = "seguranca.perfil_dispositivo_id_seq", allocationSize = 1)
@Audited
@AuditTable("seguranca_perfil_dispositivo")
public class PerfilDispositivo extends EntidadeBase<Long> {
    private static final long serialVersionUID = -4406473092927505464L;

    @Column
    private String codigo;

    // Starts as TRUE; it is checked by bean validation and by the column constraint.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Optional: the dispositivoid column is not marked non-null. No cascade is set, so the device
    // must already exist.
    @ManyToOne
    @JoinColumn(name = "dispositivoid", referencedColumnName = "id")
    private Dispositivo dispositivo;

    // Owning side of Perfil.perfilDispositivos and required. It is left out of JSON as the back
    // half of "perfil-dispositivo", which stops serialization from looping to the profile and
    // back.
    @ManyToOne
    @JsonBackReference("perfil-dispositivo")
    @JoinColumn(name = "perfilid", referencedColumnName = "id", nullable = false)
    private Perfil perfil;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Dispositivo getDispositivo() {
        return dispositivo;
    }

    public void setDispositivo(Dispositivo dispositivo) {
        this.dispositivo = dispositivo;
    }

    public Perfil getPerfil() {
        return perfil;
    }

    public void setPerfil(Perfil perfil) {
        this.perfil = perfil;
    }

}
