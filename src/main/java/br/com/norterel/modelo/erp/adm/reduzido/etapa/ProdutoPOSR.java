/*
 * Maps adm.produto as a product tree: the product's own fields, an optional group, and two owned
 * child lists, its prices per price table and its units of measure, each unit owning its own
 * fatores. Envers records changes in adm_produto. The children hold the foreign keys, so a caller
 * building the tree must set each child's produto to this object as well as add the child to the
 * list. Jackson writes the tree downward from the product and skips each child's back link.
 */
package br.com.norterel.modelo.erp.adm.reduzido.etapa;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.enumeradores.JoinEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoGrupoR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.validation.Valid;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "produto", schema = "adm")
@Audited
@AuditTable(value = "adm_produto")
public class ProdutoPOSR extends EntidadeBaseR {

    private static final long serialVersionUID = 6923060201626398424L;

    @Column
    private String codigo;

    @Column
    private String nome;

    @Column(name = "nomereduzido")
    private String nomeReduzido;

    @JsonIgnore
    @Column
    private Long status = 0L;

    @JsonIgnore
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    /**
     * Loaded lazily and optional, because the join column is not declared NOT NULL, so a product
     * can exist without a group.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @MozaikoJoin(JoinEnum.LEFT)
    @JoinColumn(name = "produtogrupoid", referencedColumnName = "id")
    private ProdutoGrupoR produtoGrupo;

    @Valid
    @OrderBy
    @JsonManagedReference(value = "produto-tabela-preco-pos")
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<ProdutoTabelaPrecoPOSR> produtoTabelaPrecos;

    /**
     * Follows the same rules as the price list, for ProdutoUnidadeMedidaPOSR. Its cascade reaches
     * one level further, to each unit's fatores.
     */
    @Valid
    @OrderBy
    @JsonManagedReference(value = "produto-unidade-medida-pos")
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private List<ProdutoUnidadeMedidaPOSR> produtoUnidadeMedidas;

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeReduzido() {
        return nomeReduzido;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public String getObservacao() {
        return observacao;
    }

    public ProdutoGrupoR getProdutoGrupo() {
        return produtoGrupo;
    }

    public List<ProdutoTabelaPrecoPOSR> getProdutoTabelaPrecos() {
        return produtoTabelaPrecos;
    }

    public List<ProdutoUnidadeMedidaPOSR> getProdutoUnidadeMedidas() {
        return produtoUnidadeMedidas;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeReduzido(String nomeReduzido) {
        this.nomeReduzido = nomeReduzido;
    }

    @Override
    @JsonIgnore
    public void setStatus(Long status) {
        this.status = status;
    }

    @JsonIgnore
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setProdutoGrupo(ProdutoGrupoR produtoGrupo) {
        this.produtoGrupo = produtoGrupo;
    }

    public void setProdutoTabelaPrecos(List<ProdutoTabelaPrecoPOSR> produtoTabelaPrecos) {
        this.produtoTabelaPrecos = produtoTabelaPrecos;
    }

    public void setProdutoUnidadeMedidas(List<ProdutoUnidadeMedidaPOSR> produtoUnidadeMedidas) {
        this.produtoUnidadeMedidas = produtoUnidadeMedidas;
    }

    public ProdutoPOSR() {
        super();
    }

    /**
     * Assigns every argument directly, so a null status or ativo replaces the 0 and TRUE defaults.
     * The lists are kept by reference, and each child in them still needs its produto set to this
     * product.
     */
    public ProdutoPOSR(String codigo, String nome, String nomeReduzido, Long status, Boolean ativo, String observacao,
            ProdutoGrupoR produtoGrupo, List<ProdutoTabelaPrecoPOSR> produtoTabelaPrecos,
            List<ProdutoUnidadeMedidaPOSR> produtoUnidadeMedidas) {
        super();
        this.codigo = codigo;
        this.nome = nome;
        this.nomeReduzido = nomeReduzido;
        this.status = status;
        this.ativo = ativo;
        this.observacao = observacao;
        this.produtoGrupo = produtoGrupo;
        this.produtoTabelaPrecos = produtoTabelaPrecos;
        this.produtoUnidadeMedidas = produtoUnidadeMedidas;
    }

}
