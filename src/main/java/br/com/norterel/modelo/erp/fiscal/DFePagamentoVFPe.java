/*
 * Joins one payment of a fiscal document to one SolicitacaoPagamentoVFPe, each through its own
 * not-null, indexed foreign key column. The payment side is typed as the reduced DFePagamentoR
 * rather than DFePagamento. Envers audits rows into fiscal_dfepagamentovfpe.
 */
package br.com.norterel.modelo.erp.fiscal;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.fiscal.reduzido.DFePagamentoR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "dfepagamentovfpe", schema = "fiscal", indexes = {
        @Index(name = "dfepagamentovfpe_pkey", columnList = "id", unique = true),
        @Index(name = "dfepagamentovfpe_dfepagamento_fkey", columnList = "dfepagamentoid"),
        @Index(name = "dfepagamentovfpe_solicitacaopagamentovfpe_fkey", columnList = "solicitacaopagamentovfpeid")
})
@SequenceGenerator(name = "id", schema = "fiscal",
        sequenceName = "fiscal.dfepagamentovfpe_id_seq", allocationSize = 1)
@Audited
@AuditTable("fiscal_dfepagamentovfpe")
public class DFePagamentoVFPe extends EntidadeBase<Long> {

    private static final long serialVersionUID = 8730461458512646460L;
    // This field has no Jackson annotation, so the reduced payment is serialized inside this
    // entity. DFePagamento, for its part, hides its list of these links with JsonIgnore.
    @NotNull
    @OneToOne
    @JoinColumn(name = "dfepagamentoid", referencedColumnName = "id", nullable = false)
    private DFePagamentoR dFePagamento;

    // Back reference named solicitacao-pagamento-vfpe. It is skipped when this entity is
    // serialized and filled when the entity is read as a child of the object that holds the
    // matching managed reference.
    @NotNull
    @OneToOne
    @JsonBackReference("solicitacao-pagamento-vfpe")
    @JoinColumn(name = "solicitacaopagamentovfpeid", referencedColumnName = "id", nullable = false)
    private SolicitacaoPagamentoVFPe solicitacaoPagamentoVFPe;

    public DFePagamentoR getdFePagamento() {
        return dFePagamento;
    }

    public void setdFePagamento(DFePagamentoR dFePagamento) {
        this.dFePagamento = dFePagamento;
    }

    public SolicitacaoPagamentoVFPe getSolicitacaoPagamentoVFPe() {
        return solicitacaoPagamentoVFPe;
    }

    public void setSolicitacaoPagamentoVFPe(SolicitacaoPagamentoVFPe solicitacaoPagamentoVFPe) {
        this.solicitacaoPagamentoVFPe = solicitacaoPagamentoVFPe;
    }
}
