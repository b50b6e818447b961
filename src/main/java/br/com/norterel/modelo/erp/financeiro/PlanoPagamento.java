/*
 * Maps a payment plan in financeiro.planopagamento as an audited JPA entity. A plan has a code, a
 * name, a parcel count, an active flag, due-date rules held as integers, and a list of
 * PlanoPagamentoParcela children validated to between 1 and 20 entries. Bean validation reaches
 * into the children through @Valid, and Jackson writes them inside the plan and fills each child's
 * back reference on reading. Persist, merge and remove cascade to the children, which own the
 * planopagamentoid foreign key. Two of the integer rules are normalised through their enums on get
 * and set, and the rest pass through unchanged.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.financeiro.enumerador.VencimentoDataBaseEnum;
import br.com.norterel.modelo.erp.financeiro.enumerador.VencimentoInicioPeriodoMesEnum;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "planopagamento", schema = "financeiro", indexes = {
    @Index(columnList = "id", name = "planopagamento_pkey", unique = true),
    @Index(columnList = "entidadesequenciaid", name = "planopagamento_entidadesequencia_fkey") })
@SequenceGenerator(allocationSize = 1, schema = "financeiro", name = "id", sequenceName = "financeiro.planopagamento_id_seq")
@Audited
@AuditTable(value = "financeiro_planopagamento")
public class PlanoPagamento extends EntidadeBaseCadastro {

    // As a compile-time constant it can serve as the @Size message below. It is reported both for
    // an empty parcel list and for one with more than 20 entries.
    public static final String MENSAGEM_PLANO_PAGAMENTO_PARCELA = "Deve informar no mínimo 1 registro na plano de pagamento parcela.";

    private static final long serialVersionUID = 2322297477805666814L;

    // @NotBlank rejects null, empty or whitespace-only codes during validation, and the column
    // also forbids null.
    @NotBlank
    @Column(nullable = false)
    private String codigo;

    @NotBlank
    @Column(nullable = false)
    private String nome;

    // Required, but no code here compares it with the number of entries in planoPagamentoParcelas,
    // so the two can disagree.
    @NotNull
    @Column(name = "totalparcela", nullable = false)
    private Integer totalParcela;

    // New plans start active. The column is NOT NULL, but there is no @NotNull, so setAtivo(null)
    // passes validation and fails at insert.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // Defaults to the integer of VencimentoDataBaseEnum.DATA_SISTEMA. Getter and setter pass
    // through fromValue(...).getValue(), so whatever that lookup does with an unknown code happens
    // on both paths.
    @NotNull
    @Column(name = "vencimentodatabase", nullable = false)
    private Integer vencimentoDataBase = VencimentoDataBaseEnum.DATA_SISTEMA.getValue();

    // Defaults to the integer of VencimentoInicioPeriodoMesEnum.NENHUM and is normalised the same
    // way.
    @NotNull
    @Column(name = "vencimentoinicioperiodomes", nullable = false)
    private Integer vencimentoInicioPeriodoMes = VencimentoInicioPeriodoMesEnum.NENHUM.getValue();

    // This day offset and the month offset below are required and have no default, so a new plan
    // fails @NotNull until both are set. Each PlanoPagamentoParcela carries its own pair of the
    // same offsets, and nothing here combines the two levels.
    @NotNull
    @Column(name = "vencimentoquantidadedia", nullable = false)
    private Integer vencimentoQuantidadeDia;

    @NotNull
    @Column(name = "vencimentoquantidademes", nullable = false)
    private Integer vencimentoQuantidadeMes;

    // @Valid makes validating the plan also validate each parcel, so a parcel missing numero or
    // its offsets fails the plan. @Size counts entries only: 0 or 21 or more fail with the message
    // above, and a null list passes @Size. The empty @OrderBy sorts parcels by id, not by numero.
    // SUBSELECT loads the parcels of all loaded plans in one extra query.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "plano-pagamento-parcela")
    @Size(min = 1, max = 20, message = MENSAGEM_PLANO_PAGAMENTO_PARCELA)
    @OneToMany(mappedBy = "planoPagamento", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SUBSELECT)
    private List<PlanoPagamentoParcela> planoPagamentoParcelas = new ArrayList<>();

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

    public Integer getTotalParcela() {
        return totalParcela;
    }

    public void setTotalParcela(Integer totalParcela) {
        this.totalParcela = totalParcela;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Integer getVencimentoDataBase() {
        return VencimentoDataBaseEnum.fromValue(vencimentoDataBase).getValue();
    }

    public void setVencimentoDataBase(Integer vencimentoDataBase) {
        this.vencimentoDataBase = VencimentoDataBaseEnum.fromValue(vencimentoDataBase).getValue();
    }

    public Integer getVencimentoInicioPeriodoMes() {
        return VencimentoInicioPeriodoMesEnum.fromValue(vencimentoInicioPeriodoMes).getValue();
    }

    public void setVencimentoInicioPeriodoMes(Integer vencimentoInicioPeriodoMes) {
        this.vencimentoInicioPeriodoMes = VencimentoInicioPeriodoMesEnum.fromValue(vencimentoInicioPeriodoMes).getValue();
    }

    public Integer getVencimentoQuantidadeDia() {
        return vencimentoQuantidadeDia;
    }

    public void setVencimentoQuantidadeDia(Integer vencimentoQuantidadeDia) {
        this.vencimentoQuantidadeDia = vencimentoQuantidadeDia;
    }

    public Integer getVencimentoQuantidadeMes() {
        return vencimentoQuantidadeMes;
    }

    public void setVencimentoQuantidadeMes(Integer vencimentoQuantidadeMes) {
        this.vencimentoQuantidadeMes = vencimentoQuantidadeMes;
    }


    // Returns the live list. A parcel added here needs setPlanoPagamento(this), since the parcel
    // owns the join column and its planoPagamento is also @NotNull.
    public List<PlanoPagamentoParcela> getPlanoPagamentoParcelas() {
        return planoPagamentoParcelas;
    }

    public void setPlanoPagamentoParcelas(List<PlanoPagamentoParcela> planoPagamentoParcelas) {
        this.planoPagamentoParcelas = planoPagamentoParcelas;
    }

}
