/*
 * Maps a production route in manufatura.roteiroproducao, audited by Envers, that belongs to
 * exactly one Produto. It owns two child lists, the catalog links and the operations, and each
 * list is saved, merged and removed with the route through CascadeType.ALL. The foreign key sits
 * on the child side (mappedBy roteiroProducao), so a child added to a list must also have its
 * roteiroProducao set, or its required join column stays empty. @Valid makes validation descend
 * into every child.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.adm.Produto;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "roteiroproducao", schema = "manufatura", indexes = { 
		@Index(name = "roteiroproducao_pkey", columnList = "id", unique = true),
		@Index(name = "roteiroproducao_produto_fkey", columnList = "produtoid"),
		@Index(name = "roteiroproducao_entidadesequencia_fkey", columnList = "entidadesequenciaid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.roteiroproducao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_roteiroproducao")
public class RoteiroProducao extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -2325848479557721620L;

    @Column
    private String codigo;
    
    @NotBlank
    @Column(nullable = false)
    private String nome;
    
    @Column(nullable = false)
    private Boolean ativo = true;
    
    // New routes start as not the default one.
    @Column(nullable = false)
    private Boolean padrao = false;
    
    // optional = false together with @NotNull makes the product mandatory for both Hibernate and
    // bean validation.
    @NotNull
    @ManyToOne(optional = false)
    @JoinColumn(name = "produtoid", referencedColumnName = "id")
    private Produto produto;
    
	// @OrderBy without a value sorts by the child's primary key. SUBSELECT loads this list for
	// every route fetched by the same query in one extra select, instead of joining it into the
	// route's own select. The managed reference name pairs with the back reference in
	// RoteiroProducaoCatalogo, so Jackson writes the children and restores their parent on input.
	// Without orphanRemoval, removing an element from the list does not delete its row.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "roteiro-producao-catalogo")
	@OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<RoteiroProducaoCatalogo> roteiroProducaoCatalogos = new ArrayList<>();
	
	// Same arrangement as the catalog list, paired through the roteiro-producao-operacao reference
	// in RoteiroProducaoOperacao.
	@Valid
	@OrderBy
	@Fetch(value = FetchMode.SUBSELECT)
	@JsonManagedReference(value = "roteiro-producao-operacao")
	@OneToMany(mappedBy = "roteiroProducao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	private List<RoteiroProducaoOperacao> roteiroProducaoOperacoes = new ArrayList<>();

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

    public Boolean getPadrao() {
        return padrao;
    }

    public void setPadrao(Boolean padrao) {
        this.padrao = padrao;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

	public List<RoteiroProducaoCatalogo> getRoteiroProducaoCatalogos() {
		return roteiroProducaoCatalogos;
	}

	// Swaps in a whole new list instance. Each child in the new list still needs its
	// roteiroProducao pointed at this route before saving.
	public void setRoteiroProducaoCatalogos(List<RoteiroProducaoCatalogo> roteiroProducaoCatalogos) {
		this.roteiroProducaoCatalogos = roteiroProducaoCatalogos;
	}

	public List<RoteiroProducaoOperacao> getRoteiroProducaoOperacoes() {
		return roteiroProducaoOperacoes;
	}

	public void setRoteiroProducaoOperacoes(List<RoteiroProducaoOperacao> roteiroProducaoOperacoes) {
		this.roteiroProducaoOperacoes = roteiroProducaoOperacoes;
	}
}
