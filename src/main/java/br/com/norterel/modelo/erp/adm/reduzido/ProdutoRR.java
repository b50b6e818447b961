/*
 * Entity over adm.produto that maps only codigo and nome beyond EntidadeBaseR, audited into
 * adm_produto. It declares no sequence and no validation.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of Produto with code and name only.
 */
@Entity
@Table(name = "produto", schema = "adm")
@Audited
@AuditTable(value = "adm_produto")
public class ProdutoRR extends EntidadeBaseR {

    private static final long serialVersionUID = 762237817611432907L;

    /**
     * Nullable and free text, with no length or uniqueness rule declared here.
     */
    @Column
    private String codigo;

    @Column
    private String nome;

    public ProdutoRR() {
        super();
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

}
