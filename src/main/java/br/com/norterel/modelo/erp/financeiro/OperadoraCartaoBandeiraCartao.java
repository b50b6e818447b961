/*
 * Maps the settings one card operator applies to one card brand onto
 * financeiro.operadoracartao_bandeiracartao, audited by Envers. These settings cover the fixed and
 * percentage fee, whether installments are allowed, the installment maximum and suggestion, and
 * how receipts are scheduled. Each row belongs to an OperadoraCartao, which loads and cascades it.
 * In turn, each row owns a list of OperadoraCartaoBandeiraCartaoParcelamento rows that are loaded
 * eagerly and cascaded in the same way. The operator type code passes through TipoOperadoraEnum on
 * both read and write.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.BandeiraCartaoR;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoOperadoraEnum;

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
@Table(
        name = "operadoracartao_bandeiracartao",
        schema = "financeiro",
        indexes = {
                @Index(name = "operadoracartao_bandeiracartao_pkey", columnList = "id", unique = true),
                @Index(name = "operadoracartao_bandeiracartao_bandeiracartao_fkey", columnList = "bandeiracartaoid"),
                @Index(name = "operadoracartao_bandeiracartao_operadoracartao_fkey", columnList = "operadoracartaoid")
        }
)
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.operadoracartao_bandeiracartao_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_operadoracartao_bandeiracartao")
public class OperadoraCartaoBandeiraCartao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -1556360993249821841L;

    @Column
    private String codigo;

    // Defaults to true; the column forbids null, but no @NotNull is present.
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;

    // This is the only mapped setting here that may be null at the column and has no validation
    // annotation.
    @Column(name = "operadoratipo")
    private Integer operadoraTipo;

    // Required Double fees. NFSaidaPagamentoCartao has fields with the same names in its own
    // table, but nothing in these classes copies values between the two.
    @NotNull
    @Column(name = "taxaadministrativafixa", nullable = false, precision = 2)
    private Double taxaAdministrativaFixa;

    @NotNull
    @Column(name = "taxaadministrativapercentual", nullable = false, precision = 2)
    private Double taxaAdministrativaPercentual;

    // Defaults to false and is not null at the column. Nothing in this class ties it to
    // quantidadeMaximaParcela or parcelamentoSugestao.
    @Column(nullable = false)
    private Boolean parcelamento = Boolean.FALSE;

    // Both counts are required, but no range is enforced: zero, negatives, or a suggestion above
    // the maximum all pass validation here.
    @NotNull
    @Column(name = "quantidademaximaparcela", nullable = false)
    private Integer quantidadeMaximaParcela;

    @NotNull
    @Column(name = "parcelamentosugestao", nullable = false)
    private Integer parcelamentoSugestao;

    // Defaults to false and is not null at the column, with no @NotNull.
    @Column(name = "recebimentodiafixo", nullable = false)
    private Boolean recebimentodiaFixo = Boolean.FALSE;

    @NotNull
    @Column(name = "recebimentoprimeiraparcela", nullable = false)
    private Integer recebimentoPrimeiraParcela;

    // Like recebimentoPrimeiraParcela, this is only checked for null, so any integer, including 0,
    // is accepted.
    @NotNull
    @Column(name = "intervalodiaparcela", nullable = false)
    private Integer intervalodiaParcela;

    // Owning side of the link to the operator: the operadoracartaoid column is written from this
    // field, so children added to the operator's list need it set. Jackson skips this back
    // reference when serializing, which breaks the cycle with OperadoraCartao's managed list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "operadora-cartao-bandeira-cartao")
    @JoinColumn(name = "operadoracartaoid", referencedColumnName = "id", nullable = false)
    private OperadoraCartao operadoraCartao;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "bandeiracartaoid", referencedColumnName = "id", nullable = false)
    private BandeiraCartaoR bandeiraCartao;

    // Inverse side, mapped by the child's operadoraCartaoBandeiraCartao field, which must point
    // here for the child's foreign key to be written. Saves and removals cascade to the list.
    // SUBSELECT fetching loads the lists of all rows from one query with a second query, and the
    // OrderBy with no value sorts them by primary key.
    @Valid
    @OrderBy
    @JsonManagedReference(value = "operadora-cartao-bandeira-cartao-parcelamento")
    @OneToMany(mappedBy = "operadoraCartaoBandeiraCartao", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<OperadoraCartaoBandeiraCartaoParcelamento> operadoraCartaoBandeiraCartaoParcelamentos = new ArrayList<>();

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

    // Resolves the raw column through TipoOperadoraEnum on every read, so a value loaded from the
    // database that never went through the setter is still mapped by the enum.
    public Integer getOperadoraTipo() {
        return TipoOperadoraEnum.fromValue(this.operadoraTipo).getValue();
    }

    // Stores the value the matched enum constant reports, not the argument itself.
    public void setOperadoraTipo(Integer operadoraTipo) {
        this.operadoraTipo = TipoOperadoraEnum.fromValue(operadoraTipo).getValue();
    }

    public Double getTaxaAdministrativaFixa() {
        return taxaAdministrativaFixa;
    }

    public void setTaxaAdministrativaFixa(Double taxaAdministrativaFixa) {
        this.taxaAdministrativaFixa = taxaAdministrativaFixa;
    }

    public Double getTaxaAdministrativaPercentual() {
        return taxaAdministrativaPercentual;
    }

    public void setTaxaAdministrativaPercentual(Double taxaAdministrativaPercentual) {
        this.taxaAdministrativaPercentual = taxaAdministrativaPercentual;
    }

    public Boolean getParcelamento() {
        return parcelamento;
    }

    public void setParcelamento(Boolean parcelamento) {
        this.parcelamento = parcelamento;
    }

    public Integer getQuantidadeMaximaParcela() {
        return quantidadeMaximaParcela;
    }

    public void setQuantidadeMaximaParcela(Integer quantidadeMaximaParcela) {
        this.quantidadeMaximaParcela = quantidadeMaximaParcela;
    }

    public Integer getParcelamentoSugestao() {
        return parcelamentoSugestao;
    }

    public void setParcelamentoSugestao(Integer parcelamentoSugestao) {
        this.parcelamentoSugestao = parcelamentoSugestao;
    }

    public Boolean getRecebimentodiaFixo() {
        return recebimentodiaFixo;
    }

    public void setRecebimentodiaFixo(Boolean recebimentodiaFixo) {
        this.recebimentodiaFixo = recebimentodiaFixo;
    }

    public Integer getRecebimentoPrimeiraParcela() {
        return recebimentoPrimeiraParcela;
    }

    public void setRecebimentoPrimeiraParcela(Integer recebimentoPrimeiraParcela) {
        this.recebimentoPrimeiraParcela = recebimentoPrimeiraParcela;
    }

    public Integer getIntervalodiaParcela() {
        return intervalodiaParcela;
    }

    public void setIntervalodiaParcela(Integer intervalodiaParcela) {
        this.intervalodiaParcela = intervalodiaParcela;
    }

    public OperadoraCartao getOperadoraCartao() {
        return operadoraCartao;
    }

    // Only assigns this side; the operator's list has to receive this object as well for the
    // cascade to reach it.
    public void setOperadoraCartao(OperadoraCartao operadoraCartao) {
        this.operadoraCartao = operadoraCartao;
    }

    public BandeiraCartaoR getBandeiraCartao() {
        return bandeiraCartao;
    }

    public void setBandeiraCartao(BandeiraCartaoR bandeiraCartao) {
        this.bandeiraCartao = bandeiraCartao;
    }

    public List<OperadoraCartaoBandeiraCartaoParcelamento> getOperadoraCartaoBandeiraCartaoParcelamentos() {
        return operadoraCartaoBandeiraCartaoParcelamentos;
    }

    // Replaces the whole list, and each new element still needs its back reference set to this
    // object.
    public void setOperadoraCartaoBandeiraCartaoParcelamentos(List<OperadoraCartaoBandeiraCartaoParcelamento> operadoraCartaoBandeiraCartaoParcelamentos) {
        this.operadoraCartaoBandeiraCartaoParcelamentos = operadoraCartaoBandeiraCartaoParcelamentos;
    }

}
