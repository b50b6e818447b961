/*
 * Carries a tax row: ModeloDTO keeps id and nome, and this class adds codigo, ativo and the period
 * from inicio to conclusao. It has three constructors: empty, short, and full.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.dto.ModeloDTO;

import java.util.Calendar;

import javax.persistence.Temporal;
import javax.persistence.TemporalType;

public class TributoDTO extends ModeloDTO {

    /**
     * Fixed so that serialized instances stay readable after recompiling while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 4989659708518137596L;

    private String codigo;

    private Boolean ativo;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar inicio;

    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    private Calendar conclusao;

    public TributoDTO() {
        super();
    }

    /**
     * The short form leaves ativo, inicio and conclusao null.
     */
    public TributoDTO(Long id, String nome, String codigo) {
        super(id, nome);
        this.codigo = codigo;
    }

    /**
     * The order is id, nome, codigo, ativo, inicio, conclusao, the same as TributacaoGrupoDTO, for
     * example new TributoDTO(1L, "ICMS", "01", true, inicio, null).
     */
    public TributoDTO(Long id, String nome, String codigo, Boolean ativo, Calendar inicio, Calendar conclusao) {
        super(id, nome);
        this.codigo = codigo;
        this.ativo = ativo;
        this.inicio = inicio;
        this.conclusao = conclusao;
    }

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

    public Calendar getInicio() {
        return inicio;
    }

    public void setInicio(Calendar inicio) {
        this.inicio = inicio;
    }

    public Calendar getConclusao() {
        return conclusao;
    }

    public void setConclusao(Calendar conclusao) {
        this.conclusao = conclusao;
    }

}
