/*
 * Stores one entity-type code attached to a ModeloImpressao, with one row per code, through a
 * many-to-one link on modeloimpressaoid. The persisted value is the integer entidadeTipo.
 * entidadeEnum is a separate transient ModeloDTO that callers may fill for display. The Jackson
 * annotations hide the raw code and the parent link when the row is serialized.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * The index on modeloimpressaoid serves lookups of all type rows for one print model, and Envers
 * audits changes into sistema_modeloimpressao_entidadetipo.
 */
@Entity
@Table(schema = "sistema", name = "modeloimpressao_entidadetipo", indexes = {
        @Index(name = "modeloimpressao_entidadetipo_pkey", columnList = "id", unique = true),
        @Index(name = "modeloimpressao_entidadetipo_modeloimpressao_fkey", columnList = "modeloimpressaoid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.modeloimpressao_entidadetipo_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_modeloimpressao_entidadetipo")
public class ModeloImpressaoEntidadeTipo extends EntidadeBase<Long> {

    private static final long serialVersionUID = -2486379136126337043L;

    // @JsonIgnore keeps this integer out of both JSON output and JSON input. The non-null column
    // means a row cannot be inserted without a code.
    @JsonIgnore
    @Column(name = "entidadetipo", nullable = false)
    private Integer entidadeTipo;

    // Because the field is @Transient, JPA neither saves nor loads it. After a load it stays null
    // until setEntidadeEnum is called, and nothing here keeps it in step with entidadeTipo.
    @Transient
    private ModeloDTO entidadeEnum;

    // This is the back half of the modeloimpressao-entidadetipo pair, matching a
    // @JsonManagedReference of the same name. Jackson skips it when writing, which avoids a
    // parent-child cycle, and sets it from the enclosing parent when reading nested JSON.
    @JsonBackReference("modeloimpressao-entidadetipo")
    @ManyToOne
    @JoinColumn(name = "modeloimpressaoid", referencedColumnName = "id", nullable = false)
    private ModeloImpressao modeloImpressao;

    public Integer getEntidadeTipo() {
        return entidadeTipo;
    }

    public void setEntidadeTipo(Integer entidadeTipo) {
        this.entidadeTipo = entidadeTipo;
    }

    public ModeloDTO getEntidadeEnum() {
        return entidadeEnum;
    }

    public void setEntidadeEnum(ModeloDTO entidadeEnum) {
        this.entidadeEnum = entidadeEnum;
    }

    public ModeloImpressao getModeloImpressao() {
        return modeloImpressao;
    }

    public void setModeloImpressao(ModeloImpressao modeloImpressao) {
        this.modeloImpressao = modeloImpressao;
    }

}
