/*
 * Builds the view-permission list for the PlanoContaGerencial box from five purchase and sales
 * form blocks passed to EndPoint.getPermissoesArray, returning it with nothing appended.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.List;

public class PermissoesContabil {

	public static final List<EnumPermissoes> getPermissoesVisualizarPlanoContaGerencial(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
							EndPoint.Compra.blocoPedidoCompraForm,
							EndPoint.Compra.blocoRecebimentoCompraForm,
							EndPoint.Compra.blocoCotacaoOfertaForm,
							EndPoint.Venda.blocoPedidoVendaForm,
							EndPoint.Venda.blocoEntregavendaForm
							);
		return lista;
	}
}
