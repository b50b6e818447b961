/*
 * Describes one PDF operation owned by a ModeloImpressao. It has an optional code, a required type
 * code, three required flags, and a required link to a second, related ModeloImpressao. The owner
 * link is a many-to-one hidden from JSON output as a back reference, while the related model is a
 * one-to-one written normally. Both links use non-null columns, so a row needs both print models
 * before it can be saved.
 */
package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.erp.sistema.enumerador.TipoModeloImpressaoOperacaoPDFEnum;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * There are separate indexes on modeloimpressaoid and modeloimpressaorelacionadoid, because each
 * foreign key is queried on its own. Envers audits changes into
 * sistema_modeloimpressaooperacaopdf.
 */
@Entity
@Table(schema = "sistema", name = "modeloimpressaooperacaopdf", indexes = {
        @Index(name = "modeloimpressaooperacaopdf_pkey", columnList = "id", unique = true),
        @Index(name = "modeloimpressaooperacaopdf_modeloimpressao_fkey", columnList = "modeloimpressaoid"),
        @Index(name = "modeloimpressaooperacaopdf_modeloimpressaorelacionado_fkey", columnList = "modeloimpressaorelacionadoid"),
})
@SequenceGenerator(schema = "sistema", name = "id", sequenceName = "sistema.modeloimpressaooperacaopdf_id_seq", allocationSize = 1)
@Audited
@AuditTable(value = "sistema_modeloimpressaooperacaopdf")
public class ModeloImpressaoOperacaoPDF extends EntidadeBase<Long> {

    private static final long serialVersionUID = -5249538364603571341L;

    // The code is optional: it has no @NotNull and a nullable default column.
    @Column
    private String codigo;

    // This field has no @Column, but as a basic entity attribute JPA still maps it to a column
    // named tipo. @MozaikoFormatterEnum links the stored integer to
    // TipoModeloImpressaoOperacaoPDFEnum, yet nothing here checks that the value belongs to that
    // enumeration.
    @NotNull
    @MozaikoFormatterEnum(enumerador = TipoModeloImpressaoOperacaoPDFEnum.class)
    private Integer tipo;

    // The three flags have no default and start as null on a new instance. @NotNull then rejects
    // the row, so each flag must be set explicitly before validation.
    @NotNull
    @Column(name = "mesclarparafrete")
    private Boolean mesclarParaFrete;

    @NotNull
    @Column(name = "renderizarcadapagina")
    private Boolean renderizarCadaPagina;

    @NotNull
    @Column(name = "mesclartododocumento")
    private Boolean mesclarTodoDocumento;

    // This is the back side of the modelo-impressao-operacao-pdf Jackson pair. It is left out when
    // writing JSON and set from the enclosing ModeloImpressao when reading it.
    @JsonBackReference("modelo-impressao-operacao-pdf")
    @ManyToOne
    @JoinColumn(name = "modeloimpressaoid", referencedColumnName = "id", nullable = false)
    private ModeloImpressao modeloImpressao;

    // This link targets the same entity type as modeloImpressao but through its own non-null
    // column. Because it has no Jackson annotation, the related model is included whenever this
    // row is serialized.
    @OneToOne
    @JoinColumn(name = "modeloimpressaorelacionadoid", referencedColumnName = "id", nullable = false)
    private ModeloImpressao modeloImpressaoRelacionado;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Boolean getMesclarParaFrete() {
        return mesclarParaFrete;
    }

    public void setMesclarParaFrete(Boolean mesclarParaFrete) {
        this.mesclarParaFrete = mesclarParaFrete;
    }

    public Boolean getRenderizarCadaPagina() {
        return renderizarCadaPagina;
    }

    public void setRenderizarCadaPagina(Boolean renderizarCadaPagina) {
        this.renderizarCadaPagina = renderizarCadaPagina;
    }

    public Boolean getMesclarTodoDocumento() {
        return mesclarTodoDocumento;
    }

    public void setMesclarTodoDocumento(Boolean mesclarTodoDocumento) {
        this.mesclarTodoDocumento = mesclarTodoDocumento;
    }

    public ModeloImpressao getModeloImpressao() {
        return modeloImpressao;
    }

    public void setModeloImpressao(ModeloImpressao modeloImpressao) {
        this.modeloImpressao = modeloImpressao;
    }

    public ModeloImpressao getModeloImpressaoRelacionado() {
        return modeloImpressaoRelacionado;
    }

    public void setModeloImpressaoRelacionado(ModeloImpressao modeloImpressaoRelacionado) {
        this.modeloImpressaoRelacionado = modeloImpressaoRelacionado;
    }
}
