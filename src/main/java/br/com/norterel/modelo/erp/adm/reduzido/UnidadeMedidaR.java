/*
 * Light audited mapping of adm.unidademedida. Its constructors build a unit reference from an id,
 * from an id and uuid, or from an id, name and uuid, and the other columns stay null until their
 * setters are called.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of UnidadeMedida: code, name and symbol.
 */
@Entity
@Table(name = "unidademedida", schema = "adm")
@Audited
@AuditTable(value = "adm_unidademedida")
public class UnidadeMedidaR extends EntidadeBaseR {

    private static final long serialVersionUID = -2502729404971453072L;

    @Column
    private String codigo;

    @Column
    private String nome;

    /**
     * The length of 5 shapes only the generated column; the setter neither cuts nor checks a
     * longer symbol.
     */
    @Column(length = 5)
    private String sigla;

    public UnidadeMedidaR() {
        super();
    }

    public UnidadeMedidaR(Long id) {
        super(id);
    }

    /**
     * Reference by id and uuid; the id may be null.
     */
    public UnidadeMedidaR(Long id, String uuid) {
        super(id);
        setUuid(uuid);
    }

    /**
     * The argument order is id, nome, uuid, so the name comes before the uuid; codigo and sigla
     * stay null.
     */
    public UnidadeMedidaR(Long id, String nome, String uuid) {
        super(id);
        this.nome = nome;
        setUuid(uuid);
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSigla() {
        return sigla;
    }

    public void setSigla(String sigla) {
        this.sigla = sigla;
    }

}
