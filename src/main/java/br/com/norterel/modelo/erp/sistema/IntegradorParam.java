/*
 * Persists one named parameter of an Integrador in sistema.integradorparam, holding a code, a
 * parameter name, a text value and an integer value type. Envers writes every change to
 * sistema_integradorparam. The value type passes through TipoValorEnum on both read and write. The
 * bloqueado flag lives only in memory. Each row belongs to exactly one Integrador, and the JSON
 * back reference keeps the parameter from serializing its parent again.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "integradorparam", schema = "sistema",
        indexes = {@Index(name = "integradorparam_pkey", columnList = "id", unique = true),
                @Index(name = "integradorparam_integrador_fkey", columnList = "integradorid")})
@SequenceGenerator(name = "id", schema = "sistema", sequenceName = "sistema.integradorparam_id_seq", allocationSize = 1)
@Audited
@AuditTable("sistema_integradorparam")
public class IntegradorParam extends EntidadeBase<Long> {
    private static final long serialVersionUID = 1305746580476273129L;

    @Column
    private String codigo;

    @Column
    private String param;

    @Column
    private String valor;

    @Column(name = "tipovalor")
    private Integer tipoValor;

    // Transient, so it is neither stored nor audited. An object built by the no-arg constructor
    // starts at false, so a value set here has to be applied again after each load.
    @Transient
    private boolean bloqueado = Boolean.FALSE;

    @NotNull
    @ManyToOne
    @JsonBackReference("integrador-integrador-param")
    @JoinColumn(name = "integradorid", referencedColumnName = "id", nullable = false)
    private Integrador integrador;

    public IntegradorParam() {
        super();
    }

    // Assigns tipoValor directly and skips the enum lookup in setTipoValor, so the number is
    // stored as given and mapped only when the getter reads it. codigo is left null.
    public IntegradorParam(String param,String valor , Integer tipoValor, Integrador integrador) {
        super();
        this.param = param;
        this.valor = valor;
        this.tipoValor = tipoValor;
        this.integrador = integrador;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    // Looks the stored number up in TipoValorEnum and returns that constant's number. The caller
    // gets whatever the enum maps the field to, not the raw field.
    public Integer getTipoValor() {
        return TipoValorEnum.fromValue(tipoValor).getValue();
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = TipoValorEnum.fromValue(tipoValor).getValue();
    }

    public boolean getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public Integrador getIntegrador() {
        return integrador;
    }

    public void setIntegrador(Integrador integrador) {
        this.integrador = integrador;
    }
}
