/*
 * Maps one vendas.nfsaidaresultadodimensao row, which ties a NFSaida to a ResultadoDimensao with
 * an amount and a percentage. It owns two child lists: centro resultado rows and distribution rule
 * rows. Both lists cascade every JPA operation and load eagerly with the parent, and @Valid
 * carries validation into each child. The children hold the foreign key back to this row, so each
 * child's nfSaidaResultadoDimensao must point to this instance before saving; adding a child to a
 * list alone stores no link. Envers audits changes into vendas_nfsaidaresultadodimensao.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.ResultadoDimensao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.math.BigDecimal;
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
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "nfsaidaresultadodimensao", schema = "vendas",
        indexes = {
                @Index(name = "nfsaidaresultadodimensao_pkey", columnList = "id", unique = true),
                @Index(name = "nfsaidaresultadodimensao_nfsaida_fkey", columnList = "nfsaidaid"),
                @Index(name = "nfsaidaresultadodimensao_resultadodimensao_fkey", columnList = "resultadodimensaoid")
        })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas" + ".nfsaidaresultadodimensao_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_nfsaidaresultadodimensao")
public class NFSaidaResultadoDimensao extends EntidadeBase<Long> {
    private static final long serialVersionUID = 4756310767399681325L;

    @Column
    private String codigo;

    // Required by Bean Validation and by a NOT NULL column, as is percentual below.
    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal valor;

    @NotNull
    @Column(nullable = false, precision = 2)
    private BigDecimal percentual;

    // Owning one-to-one: the resultadodimensaoid foreign key lives in this table and may be null.
    @OneToOne
    @MozaikoJoin
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id")
    private ResultadoDimensao resultadoDimensao;

    // Required at both levels, so a row cannot be saved until its NFSaida is set.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "nfsaidaid", referencedColumnName = "id", nullable = false)
    private NFSaida nfSaida;

    // The empty @OrderBy sorts children by ascending primary key. SUBSELECT loads this list for
    // all loaded parents with one extra query rather than a join, which lets both eager lists be
    // fetched together. @Size(min = 1) fails validation when the list is empty. The managed
    // reference name must match the child's @JsonBackReference so that Jackson writes the children
    // without looping back to the parent.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfsaida-resultado-dimensao-centro-resultado")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} centro(s) de resultado(s)")
    @OneToMany(mappedBy = "nfSaidaResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFSaidaResultadoDimensaoCentroResultado> nfSaidaResultadoDimensaoCentroResultados = new ArrayList<NFSaidaResultadoDimensaoCentroResultado>();

    // Follows the same rules as the list above: cascaded, loaded eagerly by subselect, ordered by
    // id, and required to hold at least one entry when validated.
    @Valid
    @OrderBy
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference(value = "nfsaida-resultado-dimensao-resultado-distribuicao-regra")
    @Size(min = 1, message = "Você deve inserir pelo menos {min} distribuição(ões)")
    @OneToMany(mappedBy = "nfSaidaResultadoDimensao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<NFSaidaResultadoDimensaoResultadoDistribuicaoRegra> nfSaidaResultadoDimensaoResultadoDistribuicaoRegras = new ArrayList<NFSaidaResultadoDimensaoResultadoDistribuicaoRegra>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public ResultadoDimensao getResultadoDimensao() {
        return resultadoDimensao;
    }

    public void setResultadoDimensao(ResultadoDimensao resultadoDimensao) {
        this.resultadoDimensao = resultadoDimensao;
    }

    public NFSaida getNfSaida() {
        return nfSaida;
    }

    public void setNfSaida(NFSaida nfSaida) {
        this.nfSaida = nfSaida;
    }

    public List<NFSaidaResultadoDimensaoCentroResultado> getNfSaidaResultadoDimensaoCentroResultados() {
        return nfSaidaResultadoDimensaoCentroResultados;
    }

    // Replaces the whole list reference; each element still needs its own parent reference set
    // before the link is stored.
    public void setNfSaidaResultadoDimensaoCentroResultados(List<NFSaidaResultadoDimensaoCentroResultado> nfSaidaResultadoDimensaoCentroResultados) {
        this.nfSaidaResultadoDimensaoCentroResultados = nfSaidaResultadoDimensaoCentroResultados;
    }

    public List<NFSaidaResultadoDimensaoResultadoDistribuicaoRegra> getNfSaidaResultadoDimensaoResultadoDistribuicaoRegras() {
        return nfSaidaResultadoDimensaoResultadoDistribuicaoRegras;
    }

    public void setNfSaidaResultadoDimensaoResultadoDistribuicaoRegras(List<NFSaidaResultadoDimensaoResultadoDistribuicaoRegra> nfSaidaResultadoDimensaoResultadoDistribuicaoRegras) {
        this.nfSaidaResultadoDimensaoResultadoDistribuicaoRegras = nfSaidaResultadoDimensaoResultadoDistribuicaoRegras;
    }
}
