/*
 * Maps the single person record attached to one NFSaidaItemComissao, stored in the audited table
 * vendas.nfsaidaitemcomissao_pessoa with its own codigo, an ativo flag and a PessoaR. It owns the
 * foreign key nfsaidaitemcomissaoid, so this side decides the link in the database while the
 * parent's field is only the inverse view. The parent cascades every operation down to it and
 * eagerly loads it.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(
        name = "nfsaidaitemcomissao_pessoa",
        schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaitemcomissao_pessoa_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaitemcomissao_pessoa_nfsaidaitemcomissao_fkey", columnList = "nfsaidaitemcomissaoid"),
                @Index(name = "nfsaidaitemcomissao_pessoa_pessoa_fkey", columnList = "pessoaid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaitemcomissao_pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaitemcomissao_pessoa")
@MozaikoAtributoPrincipal(value = "codigo")
public class NFSaidaItemComissaoPessoa extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3550710371372949393L;
    
    @Column
    private String codigo;
    
    // Starts as TRUE, so a newly built record passes @NotNull without an explicit set. Calling
    // setAtivo(null) makes validation fail.
    @NotNull
    private Boolean ativo = Boolean.TRUE;
    
    // Required and not cascaded, so the PessoaR must already be persistent. It is separate from
    // the parent commission's pessoa field.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;
    
    // Join column owner: setting this is what writes nfsaidaitemcomissaoid, and the column is NOT
    // NULL. Jackson leaves it out of JSON and restores it from the parent's
    // nfsaidaitem-comissao-pessoa managed reference when the parent is deserialized.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "nfsaidaitem-comissao-pessoa")
    @JoinColumn(name = "nfsaidaitemcomissaoid", referencedColumnName = "id", nullable = false)
    private NFSaidaItemComissao nfSaidaItemComissao;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public PessoaR getPessoa() {
        return pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public NFSaidaItemComissao getNfSaidaItemComissao() {
        return nfSaidaItemComissao;
    }

    public void setNfSaidaItemComissao(NFSaidaItemComissao nfSaidaItemComissao) {
        this.nfSaidaItemComissao = nfSaidaItemComissao;
    }
}
