/*
 * Entity linking a ProdutoUnidadeMedida to a person (PessoaR) and to a ProdutoUnidadeMedidaFator,
 * with the person's own code and an external code for that unit. All three references carry both
 * @NotNull and nullable=false. A missing one is therefore rejected by bean validation before the
 * flush, and the schema rejects it again if validation is bypassed. Each foreign-key column has
 * its own index, and changes are audited into adm_produtounidademedida_pessoa.
 */
package br.com.norterel.modelo.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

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
@Table(name = "produtounidademedida_pessoa", schema = "adm", indexes = {
        @Index(name = "produtounidademedida_pessoa_pkey", columnList = "id", unique = true),
        @Index(name = "produtounidademedida_pessoa_pessoa_fkey", columnList = "pessoaid"),
        @Index(name = "produtounidademedida_pessoa_produtounidademedida_fkey", columnList = "produtounidademedidaid"),
        @Index(name = "produtounidademedida_pessoa_produtounidademedidafator_fkey", columnList = "produtounidademedidafatorid")
})
@SequenceGenerator(name = "id", schema = "adm", sequenceName = "adm.produtounidademedida_pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "adm_produtounidademedida_pessoa")
public class ProdutoUnidadeMedidaPessoa extends EntidadeBase<Long> {

    private static final long serialVersionUID = 3312906451883336545L;

    // Both codes are free text with no constraint. Duplicates, null or empty values are all
    // accepted here.
    @Column(name = "codigo")
    private String codigo;

    @Column(name = "codigoexterno")
    private String codigoExterno;

    // Holds which conversion factor of the unit applies to this person. It is a plain many-to-one
    // with no cascade, so the factor row must already exist when this entity is saved.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "produtounidademedidafatorid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedidaFator produtoUnidadeMedidaFator;

    // Uses the reduced PessoaR type rather than the full person entity. Only the id it carries is
    // written to pessoaid.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // Required owner, left out of JSON output through the named back reference. After
    // deserialization it is set only if the parent carries the matching managed reference.
    @NotNull
    @ManyToOne
    @JsonBackReference("produto-unidade-medida-pessoa")
    @JoinColumn(name = "produtounidademedidaid", referencedColumnName = "id", nullable = false)
    private ProdutoUnidadeMedida produtoUnidadeMedida;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigoExterno() {
        return codigoExterno;
    }

    public void setCodigoExterno(String codigoExterno) {
        this.codigoExterno = codigoExterno;
    }

    public ProdutoUnidadeMedidaFator getProdutoUnidadeMedidaFator() {
        return produtoUnidadeMedidaFator;
    }

    public void setProdutoUnidadeMedidaFator(ProdutoUnidadeMedidaFator produtoUnidadeMedidaFator) {
        this.produtoUnidadeMedidaFator = produtoUnidadeMedidaFator;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public ProdutoUnidadeMedida getProdutoUnidadeMedida() {
        return produtoUnidadeMedida;
    }

    public void setProdutoUnidadeMedida(ProdutoUnidadeMedida produtoUnidadeMedida) {
        this.produtoUnidadeMedida = produtoUnidadeMedida;
    }
}
