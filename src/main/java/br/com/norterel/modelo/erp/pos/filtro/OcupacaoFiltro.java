/*
 * Extends the shared Filtro base with two list criteria, establishments and statuses, for
 * occupancy queries; it only holds state and applies no logic of its own.
 */
package br.com.norterel.modelo.erp.pos.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;

import java.util.ArrayList;
import java.util.List;

public class OcupacaoFiltro extends Filtro {
	
	private static final long serialVersionUID = 190985744389547002L;
	
	/**
	 * Both lists start empty rather than null, so callers can add to them at once; a setter can
	 * still replace either one with null.
	 */
	private List<EstabelecimentoR> estabelecimentos = new ArrayList<EstabelecimentoR>();
	private List<StatusDTO> situacoes = new ArrayList<StatusDTO>();

	public OcupacaoFiltro() {
		
	}
	
	public OcupacaoFiltro(Integer paginacao) {
		super(paginacao);
	}

	public List<EstabelecimentoR> getEstabelecimentos() {
		return estabelecimentos;
	}

	public void setEstabelecimentos(List<EstabelecimentoR> estabelecimentos) {
		this.estabelecimentos = estabelecimentos;
	}

	public List<StatusDTO> getSituacoes() {
		return situacoes;
	}

	public void setSituacoes(List<StatusDTO> situacoes) {
		this.situacoes = situacoes;
	}
}
