/*
 * A JPA entity, audited by Envers, for the vendas.nfsaidaendereco table, adding to the address
 * fields inherited from VendaEndereco the required link to the NFSaida it belongs to. Its
 * nfsaidaid column is indexed so that addresses can be looked up by their note.
 */
package br.com.norterel.modelo.erp.venda;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "nfsaidaendereco", schema = "vendas", indexes = {
        @Index(columnList = "id", name = "nfsaidaendereco_pkey", unique = true),
        @Index(columnList = "nfsaidaid", name = "nfsaidaendereco_nfsaida_fkey")
})
@SequenceGenerator(name = "id", schema = "vendas", sequenceName = "vendas.nfsaidaendereco_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "vendas_nfsaidaendereco")
public class NFSaidaEndereco extends VendaEndereco {
    private static final long serialVersionUID = 57094157328727144L;

    // @JsonIgnore drops this link both when writing and when reading JSON, so a deserialized
    // address has null here and must be linked in code before validation, which @NotNull enforces.
    @NotNull
    @ManyToOne
    @JsonIgnore
    @JoinColumn(name = "nfsaidaid", referencedColumnName = "id")
    private NFSaida nfSaida;

    public NFSaida getNfSaida() {
        return nfSaida;
    }

    public void setNfSaida(NFSaida nfSaida) {
        this.nfSaida = nfSaida;
    }
}
