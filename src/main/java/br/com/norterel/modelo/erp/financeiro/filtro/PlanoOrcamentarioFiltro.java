/*
 * Carries budget plan query criteria using only what Filtro provides: it declares no fields of its
 * own, and each of its three constructors passes its arguments straight to the Filtro constructor
 * with the same parameters.
 */
package br.com.norterel.modelo.erp.financeiro.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

/**
 * Filtro auxiliar referente aos dados do PlanoOrcamentario.
 * 
 */
public class PlanoOrcamentarioFiltro extends Filtro
{

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = -3121091149666112780L;

  public PlanoOrcamentarioFiltro() {
    super();
  }

  public PlanoOrcamentarioFiltro(Integer registro) {
    super(registro);
  }

  public PlanoOrcamentarioFiltro(String codigo, String nome, StatusCheckBoxDTO status, Integer registro) {
    super(codigo, nome, status, registro);
  }
}
