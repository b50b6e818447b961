/*
 * Maps the product group table adm.produtogrupo with only its nome, on the EntidadeBase<Long> base
 * rather than EntidadeBaseR, and declares the table's indexes and its id sequence. ProdutoGrupoR
 * maps the same table and audit table.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.modelo.comum.EntidadeBase;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * allocationSize 1 makes each new id cost one call to adm.produtogrupo_id_seq.
 */
@Entity
@Table(name = "produtogrupo", schema = "adm",
		indexes = {
				@Index(name = "produtogrupo_pkey", columnList = "id", unique = true),
				@Index(name = "produtogrupo_produtogrupopai_fkey", columnList = "produtogrupopaiid"),
				@Index(name = "produtogrupo_entidadesequencia_fkey", columnList = "entidadesequenciaid")
		})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtogrupo_id_seq", allocationSize = 1)
@Audited
@AuditTable("adm_produtogrupo")
public class ProdutoGrupoModeloR extends EntidadeBase<Long> {
    
    private static final long serialVersionUID = 4833621149044041965L;

    // Checked twice: bean validation rejects blank names, and the column itself rejects null.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
