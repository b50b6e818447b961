package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.comum.dto.ModeloDTO;

/**
 * Product id with the symbol of one of its units of measure.
 */
public class ProdutoIdAndSiglaDTO extends ModeloDTO {

	private static final long serialVersionUID = -7316592265087340118L;

	private String sigla;

	public ProdutoIdAndSiglaDTO() {
	}

	public ProdutoIdAndSiglaDTO(Long id, String sigla) {
		super(id);
		this.sigla = sigla;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

}
