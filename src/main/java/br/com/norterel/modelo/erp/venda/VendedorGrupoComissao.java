/*
 * Holds one commission line of a VendedorGrupo: a percentage and a value, tied to an
 * establishment, a commission rule and a distribution structure. It is the owning side of the link
 * to the group, so its vendedorgrupoid column is what puts it in the group's vendedorGrupoComissao
 * list. Envers audits each change into vendas_vendedorgrupocomissao. Jackson omits the group
 * reference when writing JSON, which breaks the cycle with the group's managed list.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoDistribuicaoEstruturaR;
import br.com.norterel.modelo.erp.venda.reduzido.ComissaoRegraR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Each foreign key column has its own index, id has a unique one, and ids come from
 * vendas.vendedorgrupocomissao_id_seq one at a time.
 */
@Entity
@Table(name = "vendedorgrupocomissao", schema = "vendas", indexes = {
        @Index(name = "vendedorgrupocomissao_pkey", columnList = "id", unique = true)
        , @Index(name = "vendedorgrupocomissao_comissaodistribuicaoestrutura_fkey", columnList = "comissaodistribuicaoestruturaid")
        , @Index(name = "vendedorgrupocomissao_comissaoregra_fkey", columnList = "comissaoregraid")
        , @Index(name = "vendedorgrupocomissao_estabelecimento_fkey", columnList = "estabelecimentoid")
        , @Index(name = "vendedorgrupocomissao_vendedorgrupo_fkey", columnList = "vendedorgrupoid")})
@SequenceGenerator(name = "id", sequenceName = "vendas.vendedorgrupocomissao_id_seq", schema = "vendas", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_vendedorgrupocomissao")
public class VendedorGrupoComissao extends EntidadeBase<Long> {
    private static final long serialVersionUID = 1576280189881188482L;

    @Column
    private String codigo;

    // Unlike VendedorGrupo.ativo, this field has no @Column, so it maps by default naming. Its
    // non-null rule is enforced only by bean validation, not by a declared NOT NULL column.
    @NotNull
    private Boolean ativo = Boolean.TRUE;

    // The column is NOT NULL but the field has no @NotNull, so a missing percentage passes
    // validation and is rejected only by the database on flush.
    @MozaikoDecimalPrecision
    @Column(name = "comissaopercentual", nullable = false, precision = 2)
    private BigDecimal comissaoPercentual;

    // Follows the same null rule as comissaoPercentual: validation does not catch a null, the NOT
    // NULL column does.
    @MozaikoDecimalPrecision
    @Column(name = "comissaovalor", nullable = false, precision = 2)
    private BigDecimal comissaoValor;

    // Required twice, by @NotNull at validation time and by the NOT NULL estabelecimentoid column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoR estabelecimento;

    // Has no @NotNull, so a null rule passes bean validation and fails only at the NOT NULL
    // comissaoregraid column on flush.
    @ManyToOne
    @JoinColumn(name = "comissaoregraid", referencedColumnName = "id", nullable = false)
    private ComissaoRegraR comissaoRegra;

    // This field decides which group the row belongs to, so it must point at the group whose list
    // holds this row. Jackson skips it when writing, and fills it from the enclosing group when
    // reading through the managed side.
    @NotNull
    @ManyToOne
    @JsonBackReference("vendedor-grupo-comissao")
    @JoinColumn(name = "vendedorgrupoid", referencedColumnName = "id", nullable = false)
    private VendedorGrupo vendedorGrupo;

    // Required both by validation and by the NOT NULL comissaodistribuicaoestruturaid column.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "comissaodistribuicaoestruturaid", referencedColumnName = "id", nullable = false)
    private ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura;

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Boolean getAtivo() {
        return this.ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public BigDecimal getComissaoPercentual() {
        return this.comissaoPercentual;
    }

    public void setComissaoPercentual(BigDecimal comissaoPercentual) {
        this.comissaoPercentual = comissaoPercentual;
    }

    public BigDecimal getComissaoValor() {
        return this.comissaoValor;
    }

    public void setComissaoValor(BigDecimal comissaoValor) {
        this.comissaoValor = comissaoValor;
    }

    public EstabelecimentoR getEstabelecimento() {
        return this.estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public ComissaoRegraR getComissaoRegra() {
        return this.comissaoRegra;
    }

    public void setComissaoRegra(ComissaoRegraR comissaoRegra) {
        this.comissaoRegra = comissaoRegra;
    }

    public VendedorGrupo getVendedorGrupo() {
        return this.vendedorGrupo;
    }

    public void setVendedorGrupo(VendedorGrupo vendedorGrupo) {
        this.vendedorGrupo = vendedorGrupo;
    }

    public ComissaoDistribuicaoEstruturaR getComissaoDistribuicaoEstrutura() {
        return this.comissaoDistribuicaoEstrutura;
    }

    public void setComissaoDistribuicaoEstrutura(ComissaoDistribuicaoEstruturaR comissaoDistribuicaoEstrutura) {
        this.comissaoDistribuicaoEstrutura = comissaoDistribuicaoEstrutura;
    }
}
