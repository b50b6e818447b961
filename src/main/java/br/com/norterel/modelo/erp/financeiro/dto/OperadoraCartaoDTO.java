/*
 * Subclass of ModeloComCodigoEAtivoDTO that adds no fields; its two constructors pass straight
 * through to the parent's no-arg and four-argument constructors.
 */
package br.com.norterel.modelo.erp.financeiro.dto;

import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;

public class OperadoraCartaoDTO extends ModeloComCodigoEAtivoDTO {
    private static final long serialVersionUID = -3615272944905236339L;
    
    public OperadoraCartaoDTO(){
        super();
    }
    
    public OperadoraCartaoDTO(Long id, String nome, String codigo, Boolean ativo){
        super(id, nome, codigo, ativo);
    }
}
