/*
 * Maps the person attached to one EntregaVendaItemComissao as an audited JPA entity in
 * vendas.entregavendaitemcomissao_pessoa. It owns the one-to-one with that commission, so its
 * entregavendaitemcomissaoid column is the only stored link between the two rows. It is saved
 * through the commission's cascade, and new instances start active.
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

/**
 * Envers writes changes into vendas_entregavendaitemcomissao_pessoa, and the sequence hands out
 * ids one at a time.
 */
@Entity
@Table(name = "entregavendaitemcomissao_pessoa", schema = "vendas", indexes = {
    @Index(name = "entregavendaitemcomissao_pessoa_pkey", columnList = "id", unique = true),
    @Index(name = "entregavendaitemcomissao_pessoa_entregavendaitemcomissao_fkey", columnList = "entregavendaitemcomissaoid"),
    @Index(name = "entregavendaitemcomissao_pessoa_pessoa_fkey", columnList = "pessoaid")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.entregavendaitemcomissao_pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_entregavendaitemcomissao_pessoa")
@MozaikoAtributoPrincipal(value = "codigo")
public class EntregaVendaItemComissaoPessoa extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3566119662395442303L;

    @Column
    private String codigo;

    // New instances default to TRUE; setting it to null fails bean validation.
    @NotNull
    private Boolean ativo = Boolean.TRUE;

    @NotNull
    @ManyToOne
    @JoinColumn(referencedColumnName = "id", name = "pessoaid", nullable = false)
    private PessoaR pessoa;

    // This is the owning side, so this field decides the stored key. It must reference the same
    // commission whose entregaVendaItemComissaoPessoa points here. As the back side of
    // entregavendaitem-comissao-pessoa, it is left out of JSON and restored from the commission on
    // deserialization.
    @NotNull
    @OneToOne
    @JsonBackReference("entregavendaitem-comissao-pessoa")
    @JoinColumn(referencedColumnName = "id", name = "entregavendaitemcomissaoid", nullable = false)
    private EntregaVendaItemComissao entregaVendaItemComissao;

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

    public EntregaVendaItemComissao getEntregaVendaItemComissao() {
        return entregaVendaItemComissao;
    }

    public void setEntregaVendaItemComissao(EntregaVendaItemComissao entregaVendaItemComissao) {
        this.entregaVendaItemComissao = entregaVendaItemComissao;
    }

}
