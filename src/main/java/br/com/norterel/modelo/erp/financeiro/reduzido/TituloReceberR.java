/*
 * Maps the financeiro.tituloreceber table to an entity with no columns of its own beyond what
 * EntidadeBaseR supplies, and Envers records its changes in financeiro_tituloreceber.
 */
package br.com.norterel.modelo.erp.financeiro.reduzido;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.modelo.comum.EntidadeBaseR;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "tituloreceber", schema = "financeiro")
@Audited
@AuditTable(value = "financeiro_tituloreceber")
@MozaikoAtributoPrincipal("id")
public class TituloReceberR extends EntidadeBaseR {

    private static final long serialVersionUID = 6871725233255855530L;

    public TituloReceberR() {
        super();
    }

    /**
     * Fills only id and uuid through the inherited setters and leaves everything else at its
     * default.
     */
    public TituloReceberR(Long id, String uuid) {
        setId(id);
        setUuid(uuid);
    }
}
