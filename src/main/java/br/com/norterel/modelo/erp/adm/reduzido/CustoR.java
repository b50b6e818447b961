/*
 * Audited entity over adm.custo that maps name, two Integer codes and a BigDecimal value on top of
 * EntidadeBaseR. It can be created empty or around an id alone.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of Custo: name, tipo, tipoValor and valor.
 */
@Entity
@Table(name = "custo", schema = "adm")
@Audited
@AuditTable(value = "adm_custo")
public class CustoR extends EntidadeBaseR {

    private static final long serialVersionUID = 2175466217612110781L;

    @Column
    private String nome;

    /**
     * Integer code; its meaning is not defined in this class.
     */
    @Column
    private Integer tipo;

    /**
     * The Java name tipoValor is mapped explicitly to the lowercase column tipovalor.
     */
    @Column(name = "tipovalor")
    private Integer tipoValor;

    /**
     * BigDecimal keeps the stored decimal exact instead of rounding it to a binary fraction.
     */
    @Column
    private BigDecimal valor;

    public CustoR() {
        super();
    }

    /**
     * Passes the id to EntidadeBaseR, giving a reference that holds only the id while the other
     * fields stay null.
     */
    public CustoR(Long id) {
        super(id);
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getTipoValor() {
        return tipoValor;
    }

    public void setTipoValor(Integer tipoValor) {
        this.tipoValor = tipoValor;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

}
