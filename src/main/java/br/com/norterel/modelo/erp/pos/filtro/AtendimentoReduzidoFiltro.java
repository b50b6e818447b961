/*
 * Carries two optional filter criteria, a modality and a reduced service record, on top of the
 * shared Filtro base. Two checks tell callers whether each criterion is really set.
 */
package br.com.norterel.modelo.erp.pos.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.pos.dto.AtendimentoPOSRDTO;

public class AtendimentoReduzidoFiltro extends Filtro {

	private static final long serialVersionUID = -7309688426953682430L;

	private ModeloDTO modalidade;
	private AtendimentoPOSRDTO atendimento;
	
	
	
	public ModeloDTO getModalidade() {
		return modalidade;
	}
	public void setModalidade(ModeloDTO modalidade) {
		this.modalidade = modalidade;
	}
	/**
	 * True only when a modality is present and has a non-null id, so a modality object without an
	 * id counts as absent. temAtendimento applies the same rule using identificador.
	 */
	public Boolean temModalidade() {
		return modalidade != null && modalidade.getId() != null;
	}
	public Boolean temAtendimento() {
		return atendimento != null && atendimento.getIdentificador() != null;
	}
	public AtendimentoPOSRDTO getAtendimento() {
		return atendimento;
	}
	public void setAtendimento(AtendimentoPOSRDTO atendimento) {
		this.atendimento = atendimento;
	}
	
	
}
