/*
 * Management chart-of-accounts entry that adds nothing to ModeloComCodigoEAtivoDTO beyond
 * constructors.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class PlanoContaGerencialDTO extends ModeloComCodigoEAtivoDTO {

    private static final long serialVersionUID = 2656974269877726159L;

    public PlanoContaGerencialDTO() {
        super();
    }

    /**
     * Sets the code through the setter after calling the two-argument parent constructor, so ativo
     * stays at whatever the parent leaves it.
     */
    public PlanoContaGerencialDTO(Long id, String nome, String codigo) {
        super(id, nome);
        this.setCodigo(codigo);
    }

    public PlanoContaGerencialDTO(Long id, String nome, String codigo, Boolean ativo) {
        super(id, nome, codigo, ativo);
    }

}
