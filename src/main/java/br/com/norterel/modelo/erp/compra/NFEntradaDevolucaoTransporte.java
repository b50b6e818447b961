/*
 * JPA entity holding the transport data of an NFEntradaDevolucao, inheriting its transport fields
 * from Transporte and adding only the link back to the owning NFEntradaDevolucao.
 */
package br.com.norterel.modelo.erp.compra;

import br.com.norterel.modelo.comum.Transporte;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Ids come from a dedicated sequence with allocationSize 1, so each insert takes the next sequence
 * value; Envers records every change in the compra_nfentradadevolucaotransporte audit table.
 */
@Entity
@Table(schema = "compras",
        name = "nfentradadevolucaotransporte",
        indexes = {@Index(unique = true, name = "nfentradadevolucaotransporte_pkey", columnList = "id"),
                @Index(name = "nfentradadevolucaotransporte_nfentradadevolucao_fkey", columnList = "nfentradadevolucaoid"),
                @Index(name = "nfentradadevolucaotransporte_tipofrete_fkey", columnList = "tipofreteid"),
                @Index(name = "nfentradadevolucaotransporte_transportador_fkey", columnList = "transportadorid")})
@SequenceGenerator(schema = "compras",
        name = "id",
        sequenceName = "compras.nfentradadevolucaotransporte_id_seq",
        allocationSize = 1)
@Audited
@AuditTable(value = "compra_nfentradadevolucaotransporte")
public class NFEntradaDevolucaoTransporte extends Transporte {
    private static final long serialVersionUID = 8120175677748640858L;
    // Owning side of the relation: the nfentradadevolucaoid column cannot be null, and @NotNull
    // rejects a null at validation. @JsonBackReference omits this field from JSON, so serializing
    // the parent does not loop back; its value must match the parent's managed-reference name.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "nfentradadevolucao-nfentradadevolucaotransporte")
    @JoinColumn(name = "nfentradadevolucaoid", referencedColumnName = "id", nullable = false)
    private NFEntradaDevolucao nfEntradaDevolucao;

    public NFEntradaDevolucao getNfEntradaDevolucao() {
        return nfEntradaDevolucao;
    }

    // The foreign key written on flush comes from this field.
    public void setNfEntradaDevolucao(NFEntradaDevolucao nfEntradaDevolucao) {
        this.nfEntradaDevolucao = nfEntradaDevolucao;
    }
}
