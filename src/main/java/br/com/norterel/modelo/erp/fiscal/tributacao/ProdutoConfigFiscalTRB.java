/*
 * Maps a row of fiscal.produtoconfigfiscal that ties a ProdutoTRB to OrigemMercadoria, Ncm,
 * SimpProduto, GeneroItem, Cest and ExTipi references, with a status and a start and optional end
 * timestamp. Every reference is a nullable foreign key except the product, which is required. It
 * is marked @Immutable, so Hibernate does not write changes back, and the setters only alter the
 * loaded object.
 */
package br.com.norterel.modelo.erp.fiscal.tributacao;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.uniao.Cest;
import br.com.norterel.modelo.erp.uniao.ExTipi;
import br.com.norterel.modelo.erp.uniao.GeneroItem;
import br.com.norterel.modelo.erp.uniao.Ncm;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.SimpProduto;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Immutable;

/**
 * The indexes make id and uuid unique, and index the produtoid column and five of the reference
 * columns.
 */
@Entity
@Table(schema = "fiscal", name = "produtoconfigfiscal", indexes = {
        @Index(name = "produtoconfigfiscal_pkey", columnList = "id", unique = true),
        @Index(name = "produtoconfigfiscal_uuid_u", columnList = "uuid", unique = true),

        @Index(name = "produtoconfigfiscal_cest_fkey", columnList = "cestid"),
        @Index(name = "produtoconfigfiscal_extipi_fkey", columnList = "extipiid"),
        @Index(name = "produtoconfigfiscal_generoitem_fkey", columnList = "generoitemid"),
        @Index(name = "produtoconfigfiscal_ncm_fkey", columnList = "ncmid"),
        @Index(name = "produtoconfigfiscal_produto_fkey", columnList = "produtoid"),
        @Index(name = "produtoconfigfiscal_simpproduto_fkey", columnList = "simpprodutoid")})
@Immutable
public class ProdutoConfigFiscalTRB {

	// Has no @GeneratedValue, so ids come from the database row or are assigned by the caller.
	@Id
	private Long id;

    @Column
    private Long status;

    // Required both by @NotNull and by the column, and stored with date and time of day.
    @NotNull
    @MozaikoData
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;

    // May be null, and is stored as a full timestamp.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // The one required reference, checked by @NotNull and by the non-null join column. Jackson
    // omits it when writing JSON, so a serialized configuration does not lead back into its
    // product.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "produto-configuracao-fiscal")
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private ProdutoTRB produto;

    // Mapped @ManyToOne, so many configurations may share one origin, while the other references
    // are @OneToOne.
    @ManyToOne
    @MozaikoJoin
    @JoinColumn(name = "origemmercadoriaid", referencedColumnName = "id")
    private OrigemMercadoria origemMercadoria;

    // This @OneToOne holds its foreign key here in ncmid. JPA loads it eagerly by default, as it
    // does the other single-valued references, so reading a configuration pulls in each referenced
    // row.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "ncmid", referencedColumnName = "id")
    private Ncm ncm;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "simpprodutoid", referencedColumnName = "id")
    private SimpProduto simpProduto;

	// Unlike the neighbouring references, it carries no @MozaikoJoin.
	@OneToOne
	@JoinColumn(name = "generoitemid", referencedColumnName = "id")
	private GeneroItem generoItem;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "cestid", referencedColumnName = "id")
    private Cest cest;

    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "extipiid", referencedColumnName = "id")
    private ExTipi extipi;

    public ProdutoConfigFiscalTRB() {
    }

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

    public Ncm getNcm() {
        return ncm;
    }

    public void setNcm(Ncm ncm) {
        this.ncm = ncm;
    }

    public Cest getCest() {
        return cest;
    }

    public void setCest(Cest cest) {
        this.cest = cest;
    }

    public ExTipi getExtipi() {
        return extipi;
    }

    public void setExtipi(ExTipi extipi) {
        this.extipi = extipi;
    }

	public GeneroItem getGeneroItem() {
		return generoItem;
	}

	public void setGeneroItem(GeneroItem generoItem) {
		this.generoItem = generoItem;
	}

    public SimpProduto getSimpProduto() {
        return simpProduto;
    }

    public void setSimpProduto(SimpProduto simpProduto) {
        this.simpProduto = simpProduto;
    }

    public OrigemMercadoria getOrigemMercadoria() {
        return origemMercadoria;
    }

    public void setOrigemMercadoria(OrigemMercadoria origemMercadoria) {
        this.origemMercadoria = origemMercadoria;
    }
}
