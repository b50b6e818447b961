/*
 * Maps one activity of a sales opportunity to the vendas.oportunidade_atividade table, and Envers
 * writes each change to vendas_oportunidade_atividade. The row hangs under an Oportunidade and may
 * point to an OportunidadeProgresso. It names its activity through the reduced AtividadeVendaR,
 * and all state is plain fields behind getters and setters.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.venda.reduzido.AtividadeVendaR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * With allocationSize = 1 no block of ids is cached in memory, so each insert reads the next value
 * of the named sequence.
 */
@Entity
@Table(name = "oportunidade_atividade", schema = "vendas",
    indexes = {
        @Index(name = "oportunidade_atividade_pkey", unique = true, columnList = "id"),
        @Index(name = "oportunidade_atividade_uuid_u", unique = true, columnList = "id"),
        @Index(name = "oportunidade_atividade_oportunidade_fkey", columnList = "oportunidadeid")})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.oportunidade_atividade_id_seq", allocationSize = 1)
@Audited
@AuditTable("vendas_oportunidade_atividade")
public class OportunidadeAtividade extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1201279920388758997L;

    @Column
    private String codigo;

    // Checked twice: @NotNull fails bean validation before flush, and the NOT NULL column rejects
    // it in the database.
    @NotNull
    @Column(nullable = false)
    private Integer situacao;

    @Column
    private String observacao;

    // Loaded on first access, so reading it outside an open session may fail, and the back
    // reference keeps it out of JSON. With no @NotNull here, a missing parent is only caught by
    // the column constraint at insert.
    @JsonBackReference(value = "oportunidade-atividade")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "oportunidadeid", referencedColumnName = "id", nullable =false)
    private Oportunidade oportunidade;

    // Optional and fetched with the row, since a many-to-one with no fetch setting defaults to
    // eager; it is also left out of JSON.
    @ManyToOne
    @JsonBackReference(value = "oportunidade-progresso-oportunidade-atividade")
    @JoinColumn(name = "oportunidadeprogressoid", referencedColumnName = "id")
    private OportunidadeProgresso oportunidadeProgresso;
    
    // Required and eager by default, and unlike the two parent links it is written into JSON.
    @NotNull
    @OneToOne
    @JoinColumn(name = "atividadeid", referencedColumnName = "id", nullable =false)
    private AtividadeVendaR atividade;

    
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }
    
    public Oportunidade getOportunidade() {
        return oportunidade;
    }

    public void setOportunidade(Oportunidade oportunidade) {
        this.oportunidade = oportunidade;
    }

    public OportunidadeProgresso getOportunidadeProgresso() {
        return oportunidadeProgresso;
    }

    public void setOportunidadeProgresso(OportunidadeProgresso oportunidadeProgresso) {
        this.oportunidadeProgresso = oportunidadeProgresso;
    }

    public AtividadeVendaR getAtividade() {
        return atividade;
    }

    public void setAtividade(AtividadeVendaR atividade) {
        this.atividade = atividade;
    }
}
