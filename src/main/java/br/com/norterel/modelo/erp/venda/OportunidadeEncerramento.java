/*
 * Maps the closing of a sales opportunity to vendas.oportunidadeencerramento, audited by Envers
 * into vendas_oportunidadeencerramento. A closing belongs to one Oportunidade and owns the
 * OportunidadeEncerramentoMotivo rows that record its reasons. Those rows are persisted, merged
 * and removed with it by the cascade and are loaded eagerly through a subselect.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;

import com.fasterxml.jackson.annotation.JsonBackReference;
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
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "oportunidadeencerramento", schema = "vendas",
    indexes = {
        @Index(name = "oportunidadeencerramento_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidadeencerramento_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidadeencerramento_oportunidade_fkey", columnList = "oportunidadeid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidadeencerramento_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidadeencerramento")
public class OportunidadeEncerramento extends EntidadeBase<Long> {

    private static final long serialVersionUID = 6240510157854126220L;

    @Column
    private String codigo;

    @Column
    private String observacao;

    // Required both by @NotNull and by the NOT NULL column.
    @NotNull
    @Column(nullable = false)
    private Integer situacao;

    // Required parent, loaded lazily and omitted from JSON.
    @NotNull
    @JsonBackReference(value = "oportunidade-encerramento")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeid", referencedColumnName = "id", nullable = false)
    private Oportunidade oportunidade;

    // Managed side of the "oportunidade-encerramento-motivo" pair, so the reasons are written into
    // JSON and each reason's back link is not. The reason's oportunidadeEncerramento field owns
    // the foreign key, so each entry must point back here before saving. The unique index declared
    // on the reason table rejects a second entry with the same encerramentoMotivo in this list
    // when the cascade inserts it. @OrderBy without a value sorts by the reasons' primary key.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "oportunidade-encerramento-motivo")
    @Fetch(FetchMode.SUBSELECT)
    @OneToMany(mappedBy = "oportunidadeEncerramento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<OportunidadeEncerramentoMotivo> oportunidadeEncerramentoMotivos = new ArrayList<>();

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public Oportunidade getOportunidade() {
        return oportunidade;
    }

    public void setOportunidade(Oportunidade oportunidade) {
        this.oportunidade = oportunidade;
    }

    public List<OportunidadeEncerramentoMotivo> getOportunidadeEncerramentoMotivos() {
        return oportunidadeEncerramentoMotivos;
    }

    // Keeps the given list itself, and its entries still need their back link set.
    public void setOportunidadeEncerramentoMotivos(List<OportunidadeEncerramentoMotivo> oportunidadeEncerramentoMotivos) {
        this.oportunidadeEncerramentoMotivos = oportunidadeEncerramentoMotivos;
    }
}
