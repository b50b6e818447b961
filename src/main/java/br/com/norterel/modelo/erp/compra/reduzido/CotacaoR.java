package br.com.norterel.modelo.erp.compra.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of compras.cotacao, used only to point at a quotation by id. Envers writes each
 * change to compras_cotacao.
 */
@Entity
@Table(name = "cotacao", schema = "compras")
@Audited
@AuditTable(value = "compras_cotacao")
public class CotacaoR extends EntidadeBaseR {

    private static final long serialVersionUID = -5019326187345760348L;

    public CotacaoR() {
    }

    public CotacaoR(final Long id) {
        super(id);
    }
}
