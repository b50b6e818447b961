/*
 * Maps adm.produtogrupo with codigo and nome, with accessors, builder and no-argument constructor
 * generated by Lombok. ProdutoR refers to it through produtogrupoid.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@Entity
@Table(name = "produtogrupo", schema = "adm")
@Audited
@AuditTable("adm_produtogrupo")
public class ProdutoGrupoR extends EntidadeBaseR {
    
    private static final long serialVersionUID = 8409535533121457663L;

    @Column
    private String codigo;

    @Column
    private String nome;

    /**
     * Sets id and uuid through the base class and nome directly, and leaves codigo null.
     */
    public ProdutoGrupoR(Long id, String nome, String uuid){
        super();
        setId(id);
        this.nome = nome;
        setUuid(uuid);
    }

}
