/*
 * Maps the transport details of one CotacaoVenda into vendas.cotacaotransporte. On top of what
 * Transporte maps, it adds only a required one-to-one link to the quotation. The cotacaoid foreign
 * key lives in this table, so this entity owns the link, and JSON output leaves the link out to
 * avoid a cycle. Identifiers come one at a time from its own sequence, and Envers records
 * revisions in vendas_cotacaotransporte.
 */
package br.com.norterel.modelo.erp.venda;

import br.com.norterel.modelo.comum.Transporte;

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
@Table(
        name = "cotacaotransporte",
        schema = "vendas",
        indexes = {
                @Index(name = "cotacaotransporte_pkey", columnList = "id", unique = true),
                @Index(name = "cotacaotransporte_uuid_u", columnList = "uuid", unique = true),
                @Index(name = "cotacaotransporte_cotacao_fkey", columnList = "cotacaoid"),
                @Index(name = "cotacaotransporte_tipofrete_fkey", columnList = "tipofreteid"),
                @Index(name = "cotacaotransporte_transportador_fkey", columnList = "transportadorid")
        }
)
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.cotacaotransporte_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_cotacaotransporte")
public class CotacaoVendaTransporte extends Transporte {

    private static final long serialVersionUID = 8187537489864406659L;

    // cotacaoid is written from this field and is required by validation and by the column, so set
    // it before saving the transport row.
    @NotNull
    @OneToOne
    @JsonBackReference("cotacao-cotacaotransporte")
    @JoinColumn(name = "cotacaoid", referencedColumnName = "id", nullable = false)
    private CotacaoVenda cotacaoVenda;

    public CotacaoVenda getCotacaoVenda() {
        return cotacaoVenda;
    }

    public void setCotacaoVenda(CotacaoVenda cotacao) {
        this.cotacaoVenda = cotacao;
    }
}
