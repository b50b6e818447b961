/*
 * Maps one row of vendas.etapamontagem to a JPA entity with a code, a name, an active flag and an
 * optional link to a product, with each change recorded by Hibernate Envers. Ids come one per
 * insert from vendas.etapamontagem_id_seq through the generator named "id". The indexed id and
 * entidadesequenciaid columns are mapped by EntidadeBaseCadastro, not by this class.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Assembly stage of a product, read through EtapaMontagemCtrl rows and audited into
 * vendas_etapamontagem.
 */
@Entity
@Table(name = "etapamontagem", schema = "vendas", indexes = {
        @Index(name = "etapamontagem_pkey", columnList = "id", unique = true),
        @Index(name = "etapamontagem_entidadesequencia_fkey", columnList = "entidadesequenciaid"), })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.etapamontagem_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_etapamontagem")
public class EtapaMontagem extends EntidadeBaseCadastro {

    private static final long serialVersionUID = 7350117260593617207L;

    @Column
    private String codigo;

    // Validated as non-blank before persisting, and not null in the table.
    @NotBlank
    @Column(nullable = false)
    private String nome;

    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Stores the product's id in produtoid; nullable is not set, so a stage may have no product.
    // No cascade is declared, so the ProdutoR must already be persisted when the stage is saved,
    // or Hibernate refuses the transient reference.
    @OneToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id")
    private ProdutoR produto;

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

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public ProdutoR getProduto() {
        return produto;
    }

    public void setProduto(ProdutoR produto) {
        this.produto = produto;
    }
}
