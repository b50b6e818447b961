/*
 * Maps one row of manufatura.recursoprodutivo_operador, which ties a RecursoProdutivo to an
 * OperadorR and carries an optional code and an active flag. Hibernate Envers records every change
 * in manufatura_recursoprodutivo_operador. The sequence has an allocation size of 1, so each
 * insert takes the next sequence value directly.
 */
package br.com.norterel.modelo.erp.manufatura;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.manufatura.reduzido.OperadorR;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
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
@Table(name = "recursoprodutivo_operador", schema = "manufatura", indexes = { 
		@Index(name = "recursoprodutivo_operador_pkey", columnList = "id", unique = true),
		@Index(name = "recursoprodutivo_operador_recursoprodutivo_fkey", columnList = "recursoprodutivoid"),
		@Index(name = "recursoprodutivo_operador_operador_fkey", columnList = "operadorid") })
@SequenceGenerator(name = "id", schema = "manufatura", sequenceName = "manufatura.recursoprodutivo_operador_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "manufatura_recursoprodutivo_operador")
public class RecursoProdutivoOperador extends EntidadeBase<Long>{

    private static final long serialVersionUID = 7702829766127683476L;

    @Column
    private String codigo;
    
    // New links start active. The column is declared not null, so null is not a state that can be
    // stored.
    @Column(nullable = false)
    private Boolean ativo = true;
    
    // Required on two levels, by bean validation and by the not-null join column. As the Jackson
    // back reference named recurso-produtivo-operador, it is left out of JSON output. On input it
    // is filled from the parent that holds the matching managed reference, which keeps
    // serialization from looping.
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "recurso-produtivo-operador")
    @JoinColumn(name = "recursoprodutivoid", referencedColumnName = "id", nullable = false)
    private RecursoProdutivo recursoProdutivo;
    
    // Also required twice over. Unlike the resource, the operator is written in full to JSON and
    // is not cascaded from this side.
    @NotNull
    @ManyToOne
    @JoinColumn(name = "operadorid", referencedColumnName = "id", nullable = false)
    private OperadorR operador;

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

    public RecursoProdutivo getRecursoProdutivo() {
        return recursoProdutivo;
    }

    public void setRecursoProdutivo(RecursoProdutivo recursoProdutivo) {
        this.recursoProdutivo = recursoProdutivo;
    }

    public OperadorR getOperador() {
        return operador;
    }

    public void setOperador(OperadorR operador) {
        this.operador = operador;
    }
}
