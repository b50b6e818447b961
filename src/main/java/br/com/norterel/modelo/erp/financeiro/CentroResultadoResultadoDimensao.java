/*
 * Maps one link row between a result center and a result dimension, classifying the center along
 * that dimension; an optional code is its only other data. Both references are required through
 * @NotNull and not-null columns. The center reference is the owning side of the center's link
 * list, and the dimension is referenced through its reduced view.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.financeiro.reduzido.ResultadoDimensaoR;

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

/**
 * Classe de mapeamento para relacionamento entre o centro de resultado e a dimensão de resultado.
 *
 */
@Entity
@Table(name = "centroresultado_resultadodimensao", indexes = {
    @Index(name = "centroresultado_resultadodimensao_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "centroresultado_resultadodimensao_resultadodimensao_fkey",
            columnList = "resultadodimensaoid")
    , @Index(name = "centroresultado_resultadodimensao_centroresultado_fkey",
            columnList = "centroresultadoid")}, schema = "financeiro")
@SequenceGenerator(
        name = "id",
        schema = "financeiro",
        sequenceName = "financeiro.centroresultado_resultadodimensao_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("financeiro_centroresultado_resultadodimensao")
public class CentroResultadoResultadoDimensao extends EntidadeBase<Long> {

    private static final long serialVersionUID = -7714516315186984294L;

    /**
     * Codigo do registro.
     */
    @Column
    private String codigo;

    /**
     * Dimensão utilizada para classificar o centro de resultado.
     */
    @NotNull
    @ManyToOne
    @JoinColumn(name = "resultadodimensaoid", referencedColumnName = "id", nullable = false)
    private ResultadoDimensaoR resultadoDimensao;

    /**
     * Centro de resultado.
     */
    @NotNull
    @ManyToOne
    @JsonBackReference(value = "centro-resultado-resultado-dimensao")
    @JoinColumn(name = "centroresultadoid", referencedColumnName = "id", nullable = false)
    private CentroResultado centroResultado;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public ResultadoDimensaoR getResultadoDimensao() {
        return resultadoDimensao;
    }

    // Only the dimension id is written to resultadodimensaoid. No cascade is declared, so the
    // dimension must already be persisted.
    public void setResultadoDimensao(ResultadoDimensaoR resultadoDimensao) {
        this.resultadoDimensao = resultadoDimensao;
    }

    public CentroResultado getCentroResultado() {
        return centroResultado;
    }

    // Writes centroresultadoid and so decides which center's list the row appears in on reload.
    // Jackson leaves it out of JSON output and sets it from the center's managed list when
    // reading.
    public void setCentroResultado(CentroResultado centroResultado) {
        this.centroResultado = centroResultado;
    }

}
