/*
 * Maps a product row of adm.produto, audited into adm_produto, with its optional group and its
 * ProdutoUnidadeMedidaR entries. Lombok generates accessors, a builder that covers the base class
 * fields, and a no-argument constructor. The entry list is mappedBy the child's produto field,
 * loads eagerly by subselect and cascades every operation, so each entry must point back to this
 * product before saving.
 */
package br.com.norterel.modelo.erp.adm.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.enumeradores.JoinEnum;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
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

import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@Entity
@Table(name = "produto", schema = "adm")
@Audited
@AuditTable("adm_produto")
public class ProdutoR extends EntidadeBaseR {
    private static final long serialVersionUID = 6923060201626398424L;

    @Column
    private String codigo;

    @Column
    private String nome;

    @Column(name = "nomereduzido")
    private String nomeReduzido;

    @JsonIgnore
    @Column
    @Builder.Default
    private Long status = 0L;

    @JsonIgnore
    @Column
    @Builder.Default
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String observacao;

    @ManyToOne
    @MozaikoJoin(JoinEnum.LEFT)
    @JoinColumn(name = "produtogrupoid", referencedColumnName = "id")
    private ProdutoGrupoR produtoGrupo;

    @Valid
    @OrderBy
    @Fetch(value = FetchMode.SUBSELECT)
    @JsonManagedReference("produto-unidade-medida")
    @OneToMany(mappedBy = "produto", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Builder.Default
    private List<ProdutoUnidadeMedidaR> produtoUnidadeMedidas = new ArrayList<>();

    public ProdutoR(Long id) {
        setId(id);
        this.status = 0L;
        this.ativo = Boolean.TRUE;
        this.produtoUnidadeMedidas = new ArrayList<>();
    }

    public ProdutoR(Long id, String nome){
        setId(id);
        setNome(nome);
        this.status = 0L;
        this.ativo = Boolean.TRUE;
        this.produtoUnidadeMedidas = new ArrayList<>();
    }

    /**
     * Assigns status and ativo straight from the arguments, so a null argument stores null instead
     * of the 0L and TRUE used by the shorter constructors.
     */
    public ProdutoR(Long id, String codigo, String nome, String uuid, Long status, Boolean ativo, ProdutoGrupoR produtoGrupoR) {
        setId(id);
        this.codigo = codigo;
        this.nome = nome;
        setUuid(uuid);
        this.status = status;
        this.ativo = ativo;
        this.produtoGrupo = produtoGrupoR;
    }

    /**
     * Joins codigo and nome with " - ": codigo "10" and nome "Parafuso" give "10 - Parafuso". A
     * null part is printed as "null".
     */
    public String getCodigoNome() {
        return codigo + " - " + nome;
    }
}
