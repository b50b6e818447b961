/*
 * Maps adm.operacao with code, name, nature and the stock and financial flags, audited into
 * adm_operacao. A new instance defaults to the ENTRADA nature and to both flags true. The full
 * constructor overwrites all three defaults with its arguments, nulls included. The nature is
 * stored as the enum's integer value, not as the enum itself.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * - @apiDefine OperacaoReduzido Operacao Modelo de entidade responsável por
 * representar a entidade {@link String operacao}
 */
@Entity
@Table(schema = "adm", name = "operacao")
@Audited
@AuditTable(value = "adm_operacao")
public class OperacaoR extends EntidadeBaseR {

    private static final long serialVersionUID = 7767803112932055322L;

    @Column
    private String codigo;

    /**
     * Declared not null only at column level, with no validation annotation. A null name is
     * therefore caught by the database on flush, not before.
     */
    @Column(nullable = false)
    private String nome;

    /**
     * Holds the integer returned by NaturezaEnum.ENTRADA.getValue(). Reading it back as the enum
     * requires mapping that integer again.
     */
    @Column
    private Integer natureza = NaturezaEnum.ENTRADA.getValue();

    /**
     * Defaults to true for new instances and for the id-only constructor.
     */
    @Column
    private Boolean estoque = Boolean.TRUE;

    /**
     * Defaults to true, like estoque.
     */
    @Column
    private Boolean financeiro = Boolean.TRUE;

    public OperacaoR() {
    }

    /**
     * Sets only the id and keeps the defaults for natureza, estoque and financeiro.
     */
    public OperacaoR(Long id) {
        setId(id);
    }

    /**
     * Every argument overwrites its field, so passing null for natureza, estoque or financeiro
     * removes the default.
     */
    public OperacaoR(Long id, String codigo, String nome, String uuid, Integer natureza, Boolean estoque,
            Boolean financeiro) {
        setId(id);
        this.codigo = codigo;
        this.nome = nome;
        setUuid(uuid);
        this.natureza = natureza;
        this.estoque = estoque;
        this.financeiro = financeiro;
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

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(Integer natureza) {
        this.natureza = natureza;
    }

    public Boolean getEstoque() {
        return estoque;
    }

    public void setEstoque(Boolean estoque) {
        this.estoque = estoque;
    }

    public Boolean getFinanceiro() {
        return financeiro;
    }

    public void setFinanceiro(Boolean financeiro) {
        this.financeiro = financeiro;
    }

}
