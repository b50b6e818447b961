/*
 * Material-request DTO that adds no fields or behaviour to MovimentoMercadoriaDTO; both
 * constructors only forward to the parent, and the eight-argument one passes its values in the
 * same order.
 */
package br.com.norterel.modelo.erp.estoque.dto;

import java.math.BigDecimal;
import java.util.Calendar;

public class SolicitacaoMaterialDTO extends MovimentoMercadoriaDTO {

	private static final long serialVersionUID = 44405029772516976L;
	
	public SolicitacaoMaterialDTO() {
		super();
	}
	
	public SolicitacaoMaterialDTO(Long id, String codigo, 
			Calendar emissao, Integer situacao, BigDecimal quantidadeTotal,
			String empresa, String estabelecimento, String operacao) {
		super(id, codigo,  
				emissao, situacao, quantidadeTotal,
				empresa, estabelecimento, 
				operacao);
	}

}
