/*
 * Maps one pagamento entry of a payable title, extending TituloBaixaItem with a movement
 * timestamp, the required TituloPagar it belongs to and an optional PagamentoR. Rows are saved and
 * removed through the cascaded list on TituloPagar, and Envers records revisions in
 * financeiro_titulopagar_pagamento.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.erp.financeiro.reduzido.PagamentoR;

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
@Table(name = "titulopagar_pagamento", schema = "financeiro", indexes = {
        @Index(name = "titulopagar_pagamento_pkey", columnList = "id", unique = true),
        @Index(name = "titulopagar_pagamento_conta_fkey", columnList = "contaid"),
        @Index(name = "titulopagar_pagamento_forma_pagamento_fkey", columnList = "formapagamentoid"),
        @Index(name = "titulopagar_pagamento_pagamento_fkey", columnList = "pagamentoid"),
        @Index(name = "titulopagar_pagamento_titulopagar_fkey", columnList = "titulopagarid") })
@SequenceGenerator(name = "id", schema = "financeiro", sequenceName = "financeiro.titulopagar_pagamento_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "financeiro_titulopagar_pagamento")
public class TituloPagarPagamento extends TituloBaixaItem {

    private static final long serialVersionUID = -8000522697256134820L;

    // Stored as a full timestamp, so the time of day is kept along with the date; the field may be
    // null.
    @MozaikoData
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "movimento")
    private Calendar movimento;

    // Writes titulopagarid and must point at the owning title before saving. Jackson omits this
    // field from output and sets it while reading the parent list.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "titulo-pagar-pagamento")
    @JoinColumn(name = "titulopagarid", referencedColumnName = "id", nullable = false)
    private TituloPagar tituloPagar;

    // Optional and not cascaded, so a referenced PagamentoR must already exist. Many-to-one
    // fetches eagerly by default, so loading this entry loads the pagamento, and several entries
    // may share one pagamento.
    @ManyToOne
    @MozaikoJoin
    @JoinColumn(name = "pagamentoid", referencedColumnName = "id")
    private PagamentoR pagamento;

    public Calendar getMovimento() {
        return movimento;
    }

    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public TituloPagar getTituloPagar() {
        return tituloPagar;
    }

    public void setTituloPagar(TituloPagar tituloPagar) {
        this.tituloPagar = tituloPagar;
    }

    public PagamentoR getPagamento() {
        return pagamento;
    }

    public void setPagamento(PagamentoR pagamento) {
        this.pagamento = pagamento;
    }
}
