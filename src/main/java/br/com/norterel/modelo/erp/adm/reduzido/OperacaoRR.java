/*
 * Maps adm.operacao with name, nature and three flags: fiscal, estoque and financeiro. Unlike
 * OperacaoR, the flags have no defaults even though each column is declared not null. Only
 * natureza starts with a value, ENTRADA. The constructors fill progressively more flags, and any
 * flag left unset is null.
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
 * @apiDefine OperacaoReduzido Operacao Modelo de entidade responsável por
 * representar a entidade {@link String operacao}
 */
@Entity
@Table(schema = "adm", name = "operacao")
@Audited
@AuditTable(value = "adm_operacao")
public class OperacaoRR extends EntidadeBaseR {

    private static final long serialVersionUID = 4747863927586348740L;

    @Column(nullable = false)
    private String nome;

    /**
     * Stores the ENTRADA value as an integer. No constructor changes it, so only setNatureza does.
     */
    @Column
    private Integer natureza = NaturezaEnum.ENTRADA.getValue();

    /**
     * No default, so a new instance holds null. A null fiscal, estoque or financeiro must be set
     * before an insert, because all three columns are declared not null.
     */
    @Column(nullable = false)
    private Boolean fiscal;

    @Column(nullable = false)
    private Boolean estoque;

    @Column(nullable = false)
    private Boolean financeiro;

    public OperacaoRR() {
    }

    public OperacaoRR(Long id) {
        setId(id);
    }

    /**
     * Leaves fiscal, estoque and financeiro null.
     */
    public OperacaoRR(Long id, String uuid, String nome) {
        setId(id);
        setUuid(uuid);
        this.nome = nome;
    }

    /**
     * Sets fiscal but leaves estoque and financeiro null.
     */
    public OperacaoRR(Long id, String uuid, String nome, Boolean fiscal) {
        setId(id);
        setUuid(uuid);
        this.nome = nome;
        this.fiscal = fiscal;
    }

    /**
     * The only constructor that sets all three flags, so it is the only one whose result satisfies
     * the not-null columns without further setters.
     */
    public OperacaoRR(Long id, String uuid, String nome, Boolean fiscal, Boolean estoque, Boolean financeiro) {
        setId(id);
        setUuid(uuid);
        this.nome = nome;
        this.fiscal = fiscal;
        this.estoque = estoque;
        this.financeiro = financeiro;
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

    public Boolean getFiscal() {
        return fiscal;
    }

    public void setFiscal(Boolean fiscal) {
        this.fiscal = fiscal;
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
