/*
 * Persists one row of vendas.precoregra_estabelecimento, which ties a PrecoRegra to an
 * EstabelecimentoRR and carries an active flag and an optional free code. Each insert draws one
 * value from vendas.precoregra_estabelecimento_id_seq (allocationSize 1). Envers writes every
 * revision of the row into vendas_precoregra_estabelecimento. The accessors only read and write
 * the mapped fields, so every rule lives in the annotations.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
 * Classe de mapeamento da tabela precoregra_estabelecimento
 *
 */
@Entity
@Table(name = "precoregra_estabelecimento", schema = "vendas",
       indexes = { @Index(name = "precoregra_estabelecimento_pkey", columnList = "id", unique = true),
                   @Index(name = "precoregra_estabelecimento_estabelecimento_fkey", columnList = "estabelecimentoid"),
                   @Index(name = "precoregra_estabelecimento_precoregra_fkey", columnList = "precoregraid") })
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.precoregra_estabelecimento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_precoregra_estabelecimento")
public class PrecoRegraEstabelecimento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 2020737825714252990L;

    // Starts as TRUE on each new instance, so a link is active until setAtivo changes it; @NotNull
    // makes bean validation refuse a null.
    @NotNull
    @Column
    private Boolean ativo = Boolean.TRUE;

    @Column
    private String codigo;

    // Required owning rule, stored in precoregraid. It is the back side of the
    // precoregra-estabelecimento reference, so Jackson skips it when writing this object, and a
    // rule that lists its rows does not loop back into itself.
    @NotNull
    @ManyToOne
    @JsonBackReference("precoregra-estabelecimento")
    @JoinColumn(name = "precoregraid", referencedColumnName = "id", nullable = false)
    private PrecoRegra precoRegra;

    // Required establishment, stored in estabelecimentoid; unlike precoRegra, it is written out in
    // full in JSON.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "estabelecimentoid", referencedColumnName = "id", nullable = false)
    private EstabelecimentoRR estabelecimento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public PrecoRegra getPrecoRegra() {
        return precoRegra;
    }

    public void setPrecoRegra(final PrecoRegra precoRegra) {
        this.precoRegra = precoRegra;
    }

    public EstabelecimentoRR getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(final EstabelecimentoRR estabelecimento) {
        this.estabelecimento = estabelecimento;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(final Boolean ativo) {
        this.ativo = ativo;
    }
}
