/*
 * Maps rows of fiscal.produto_tributacaogrupo to a read-only Hibernate entity that links one
 * ProdutoTRB, one EstabelecimentoR and one TributacaoGrupoTRB, with a required inicio timestamp
 * and an optional conclusao. Because the class is marked @Immutable, Hibernate does not write
 * changes made through the setters of a loaded instance back as updates, so the accessors only
 * move values between the columns and callers. The tributacaoGrupo field is the owning end of the
 * link that TributacaoGrupoTRB exposes, read-only, as its produtoTributacaoGrupos list.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

@Entity
@Table(name = "produto_tributacaogrupo", schema = "fiscal", indexes = {
        @Index(name="produto_tributacaogrupo_pkey", columnList="id", unique=true),
        @Index(name="produto_tributacaogrupo_estabelecimento_fkey", columnList="estabelecimentoid"),
        @Index(name="produto_tributacaogrupo_produto_fkey", columnList="produtoid"),
        @Index(name="produto_tributacaogrupo_tributacaogrupo_fkey", columnList="tributacaogrupoid")
        })
@Immutable
public class ProdutoTributacaoGrupoTRB {

    // No generator is declared, so the id is whatever the stored row holds or the caller sets, and
    // a new instance starts with null.
    @Id
    private Long id;
    @Column
    private Long status;
    @Column
    private String codigo;
    // Starts as TRUE in Java, so a new instance reads as active before any setter runs. The column
    // is declared non-null, so the database rejects a null set here when the row is inserted.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
    // Required twice: @NotNull is checked by Bean Validation before the write, and nullable=false
    // by the column.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    // Unlike inicio, this column may be null.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;
    // Only produto carries @NotNull among the three associations, so it is the only one Bean
    // Validation checks before the write.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoTRB produto;
    // Only the join column is declared non-null, so a null estabelecimento passes Bean Validation
    // and is rejected by the database on insert.
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;
    // The foreign key is written from this field, not from the inverse list on TributacaoGrupoTRB.
    // Adding an instance to that list without setting this field stores no link.
    @ManyToOne
    @JoinColumn(name = "tributacaogrupoid", referencedColumnName = "id", nullable = false)
    private TributacaoGrupoTRB tributacaoGrupo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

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

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

    public ProdutoTRB getProduto() {
        return produto;
    }

    public void setProduto(ProdutoTRB produto) {
        this.produto = produto;
    }

    public EstabelecimentoR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public TributacaoGrupoTRB getTributacaoGrupo() {
        return tributacaoGrupo;
    }

    public void setTributacaoGrupo(TributacaoGrupoTRB tributacaoGrupo) {
        this.tributacaoGrupo = tributacaoGrupo;
    }

}
