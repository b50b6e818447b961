/*
 * Carries a manifestation request: its id, numeric code, a justification text, the fiscal document
 * model and the origin record.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.uniao.ModeloDF;

import javax.validation.constraints.Size;

public class ManifestacaoDTO {
    private Long id;
    private Integer codigo;
    /**
     * Bean Validation counts a null value as valid for Size, so motivo is checked for at least 15
     * characters only when present and only when a validator runs.
     */
    @Size(min = 15)
    private String motivo;
    private ModeloDF modeloDF;
    private ModeloDTO origem;

    public ManifestacaoDTO() {
        super();
    }

    /**
     * Leaves motivo and modeloDF null, which still passes the size rule on motivo.
     */
    public ManifestacaoDTO(Long id, Integer codigo, ModeloDTO origem) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.origem = origem;
    }

    /**
     * Stores every argument as given; the length rule on motivo is not applied here.
     */
    public ManifestacaoDTO(Long id, Integer codigo, String motivo, ModeloDF modeloDF, ModeloDTO origem) {
        super();
        this.id = id;
        this.codigo = codigo;
        this.motivo = motivo;
        this.modeloDF = modeloDF;
        this.origem = origem;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public ModeloDF getModeloDF() {
        return modeloDF;
    }

    public void setModeloDF(ModeloDF modeloDF) {
        this.modeloDF = modeloDF;
    }

    public ModeloDTO getOrigem() {
        return origem;
    }

    public void setOrigem(ModeloDTO origem) {
        this.origem = origem;
    }
}
