/*
 * Maps the person record attached to one quotation item commission, stored in
 * vendas.cotacaoitemcomissao_pessoa and audited by Envers into vendas_cotacaoitemcomissao_pessoa.
 * The class is the owning side of its one-to-one with CotacaoVendaItemComissao: its
 * cotacaoitemcomissaoid column holds the link. The commission reaches this record through mappedBy
 * and cascades its persists, merges and removes to it.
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
@Table(name = "cotacaoitemcomissao_pessoa", schema = "vendas",
        indexes = {
                @Index(
                        name = "cotacaoitemcomissao_pessoa_pkey",
                        columnList = "id",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcomissao_pessoa_uuid_u",
                        columnList = "uuid",
                        unique = true
                ),
                @Index(
                        name = "cotacaoitemcomissao_pessoa_cotacaoitemcomissao_fkey",
                        columnList = "cotacaoitemcomissaoid",
                        unique = false
                ),
                @Index(
                        name = "cotacaoitemcomissao_pessoa_pessoa_fkey",
                        columnList = "pessoaid",
                        unique = false
                )
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaoitemcomissao_pessoa_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaoitemcomissao_pessoa")
@MozaikoAtributoPrincipal(value = "codigo")

public class CotacaoVendaItemComissaoPessoa extends EntidadeBase<Long> {

    private static final long serialVersionUID = -3550710371372949393L;

    @Column
    private String codigo;

    // New instances start active, while a row read from the database takes the stored value
    // instead. Setting it to null fails @NotNull at validation.
    @NotNull
    private Boolean ativo = true;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "pessoaid", referencedColumnName = "id", nullable = false)
    private PessoaR pessoa;

    // This is the owning side of the link, so this field alone decides what goes into
    // cotacaoitemcomissaoid. Jackson leaves it out of JSON to avoid looping back into the
    // commission. When the commission is read, Jackson fills it through the managed reference
    // named cotacaoitem-comissao-pessoa.
    @NotNull
    @OneToOne
    @JsonBackReference(value = "cotacaoitem-comissao-pessoa")
    @JoinColumn(name = "cotacaoitemcomissaoid", referencedColumnName = "id", nullable = false)
    private CotacaoVendaItemComissao cotacaoVendaItemComissao;

    // JPA creates instances through this no-argument constructor and then fills the fields from
    // the row.
    public CotacaoVendaItemComissaoPessoa() {

    }

    public String getCodigo() {
        return this.codigo;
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
        return this.pessoa;
    }

    public void setPessoa(PessoaR pessoa) {
        this.pessoa = pessoa;
    }

    public CotacaoVendaItemComissao getCotacaoVendaItemComissao() {
        return this.cotacaoVendaItemComissao;
    }

    // A plain assignment that leaves the commission's cotacaoVendaItemComissaoPessoa field
    // unchanged.
    public void setCotacaoVendaItemComissao(CotacaoVendaItemComissao cotacaoItemComissao) {
        this.cotacaoVendaItemComissao = cotacaoItemComissao;
    }

}
