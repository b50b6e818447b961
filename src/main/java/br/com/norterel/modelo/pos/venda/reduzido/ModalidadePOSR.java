/*
 * Read-only JPA view of the modality table for the point of sale. It shares the table and Envers
 * audit table with ModalidadeR and adds the atendimentos linked by their modalidade property.
 * There are no setters, so values come only from loading.
 */
package br.com.norterel.modelo.pos.venda.reduzido;

import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.erp.pos.reduzido.AtendimentoPOSR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Reduced mapping of vendas.modalidade for the point of sale, with its atendimentos. tipo holds a
 * ModalidadeEnum code.
 */
@Entity
@Table(name = "modalidade", schema = "vendas")
@Audited
@AuditTable(value = "vendas_modalidade")
public class ModalidadePOSR extends EntidadeBaseR {

    private static final long serialVersionUID = 1L;

    @Column(nullable = false)
    private String nome;

    /**
     * tipo, like nome and ativo, is NOT NULL in the mapping.
     */
    @Column(nullable = false)
    private Integer tipo;

    @Column(nullable = false)
    private Boolean ativo;

    @JsonManagedReference(value = "mod-atendimento")
    @OneToMany(mappedBy = "modalidade")
    private List<AtendimentoPOSR> atendimentos = new ArrayList<>();

    /**
     * No-argument constructor used by JPA when loading rows.
     */
    public ModalidadePOSR() {
    }

    public String getNome() {
        return nome;
    }

    public Integer getTipo() {
        return tipo;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    /**
     * Returns the live list; it starts as an empty ArrayList and has no setter.
     */
    public List<AtendimentoPOSR> getAtendimentos() {
        return atendimentos;
    }

}
