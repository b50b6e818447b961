/*
 * Modality variant of the daily billing filter whose overridden accessors keep modalidades in its
 * own list, separate from the parent field.
 */
package br.com.norterel.modelo.erp.venda.filtro;

import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;

import java.util.ArrayList;
import java.util.List;

public class FaturamentoDiarioModalidadeFiltro extends FaturamentoDiarioFiltro {

	private static final long serialVersionUID = 5313021761561218638L;

	private List<ModalidadeR> modalidades = new ArrayList<ModalidadeR>();

	public FaturamentoDiarioModalidadeFiltro() {
		super();
	}

	/**
	 * Sets registro through the inherited setter, because the parent offers no constructor that
	 * takes it.
	 */
	public FaturamentoDiarioModalidadeFiltro(Integer registro) {
		this.setRegistro(registro);
	}

	@Override
	public List<ModalidadeR> getModalidades() {
		return modalidades;
	}

	@Override
	public void setModalidades(List<ModalidadeR> modalidades) {
		this.modalidades = modalidades;
	}
}
