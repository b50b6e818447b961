/*
 * Extends the shared code-and-active DTO with a percentage and a sort position for one progress
 * level. The three-argument constructor passes only id, name and code to the base and leaves
 * percentual and ordem null. The six-argument one sets all values.
 */
package br.com.norterel.modelo.erp.venda.dto;

import br.com.norterel.framework.util.anotacoes.MozaikoDecimalPrecision;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

import java.math.BigDecimal;

/**
 * Progress level row. ordem sorts the opportunity kanban columns.
 */
public class NivelProgressoDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = -4630185520361179846L;

    @MozaikoDecimalPrecision
    private BigDecimal percentual;

    private Integer ordem;

    public NivelProgressoDTO() {
    }

    /**
     * Forma da consulta padrão do repositório (id, nome e código).
     */
    public NivelProgressoDTO(Long id, String nome, String codigo) {
        super(id, nome, codigo);
    }

    /**
     * Argument order differs from what goes to the base: ativo comes last in the list but is
     * passed to super together with id, nome and codigo.
     */
    public NivelProgressoDTO(Long id, String nome, String codigo, BigDecimal percentual, Integer ordem, Boolean ativo) {
        super(id, nome, codigo, ativo);
        this.percentual = percentual;
        this.ordem = ordem;
    }

    public BigDecimal getPercentual() {
        return percentual;
    }

    public void setPercentual(BigDecimal percentual) {
        this.percentual = percentual;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }
}
