/*
 * Stores, for one establishment, the link between a product and a tax group, with an active flag,
 * a required start timestamp and an optional end timestamp. All three references are required
 * many-to-one joins through the produtoid, estabelecimentoid and tributacaogrupoid foreign keys,
 * and each of them is indexed. Envers writes every change to fiscal_produto_tributacaogrupo. The
 * sequence hands out ids one at a time because allocationSize is 1.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.fiscal.reduzido.TributacaoGrupoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(indexes = {
        @Index(columnList = "id", name = "produto_tributacaogrupo_pkey", unique = true),
        @Index(columnList = "estabelecimentoid", name = "produto_tributacaogrupo_estabelecimento_fkey"),
        @Index(columnList = "produtoid", name = "produto_tributacaogrupo_produto_fkey"),
        @Index(columnList = "tributacaogrupoid", name = "produto_tributacaogrupo_tributacaogrupo_fkey") }, name = "produto_tributacaogrupo", schema = "fiscal")
@SequenceGenerator(allocationSize = 1, name = "id", sequenceName = "fiscal.produto_tributacaogrupo_id_seq", schema = "fiscal")
@Audited
@AuditTable("fiscal_produto_tributacaogrupo")
public class ProdutoTributacaoGrupo extends EntidadeBase<Long> {

    private static final long serialVersionUID = 5756294185888231562L;

    @Column
    private String codigo;
    // New rows start active. The column is NOT NULL, so clearing the flag with setAtivo(null)
    // makes the row fail when it is flushed.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // This field is checked twice: @NotNull rejects it at bean validation and the NOT NULL column
    // rejects it at the database. TIMESTAMP keeps the time of day as well as the date.
    @MozaikoData
    @NotNull
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar inicio;
    // This column is nullable, unlike inicio, so a row can be saved with no end timestamp.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar conclusao;

    // Jackson leaves this property out when it writes JSON. When it reads JSON, it fills the
    // property from the enclosing object that carries the matching produto-tributacao-grupo
    // managed reference, which stops serialization from looping between the two objects.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "produto-tributacao-grupo")
    @JoinColumn(name = "produtoid", referencedColumnName = "id", nullable = false)
    private Produto produto;
    // The nullable=false join column means this row cannot be flushed until an establishment is
    // set. The same rule applies to tributacaoGrupo below.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoRR estabelecimento;
    @NotNull
    @ManyToOne
    @JoinColumn(name = "tributacaogrupoid", referencedColumnName = "id", nullable = false)
    private TributacaoGrupoR tributacaoGrupo;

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

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public EstabelecimentoRR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoRR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public TributacaoGrupoR getTributacaoGrupo() {
        return tributacaoGrupo;
    }

    public void setTributacaoGrupo(TributacaoGrupoR tributacaoGrupo) {
        this.tributacaoGrupo = tributacaoGrupo;
    }
}
