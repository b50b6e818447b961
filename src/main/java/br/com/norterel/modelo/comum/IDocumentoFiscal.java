/*
 * Marker type for fiscal documents that adds nothing to EntidadeRegraComissao.
 */
package br.com.norterel.modelo.comum;

import br.com.norterel.modelo.comum.interfaces.EntidadeRegraComissao;

public interface IDocumentoFiscal extends EntidadeRegraComissao {}
