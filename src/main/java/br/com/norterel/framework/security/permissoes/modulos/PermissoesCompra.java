package br.com.norterel.framework.security.permissoes.modulos;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.List;

public final class PermissoesCompra {
	
	
	/**
	 * Document forms such as orders, receipts, quotations and invoices carry eight entries each;
	 * list and buyer forms carry two.
	 */
	public static final EnumPermissoes[] blocoPedidoCompraForm =
		{
		EnumPermissoes._40102, EnumPermissoes._40103, EnumPermissoes._40104, EnumPermissoes._40105,
		EnumPermissoes._40106, EnumPermissoes._40107, EnumPermissoes._40109, EnumPermissoes._40110
		};
	
	public static final EnumPermissoes[] blocoRecebimentoCompraForm =
		{
		EnumPermissoes._40202, EnumPermissoes._40203, EnumPermissoes._40204, EnumPermissoes._40205,
		EnumPermissoes._40206, EnumPermissoes._40207, EnumPermissoes._40209, EnumPermissoes._40210
		};
	
	public static final EnumPermissoes[] blocoCotacaoOfertaForm =
		{
		EnumPermissoes._40302, EnumPermissoes._40303, EnumPermissoes._40304, EnumPermissoes._40305,
		EnumPermissoes._40306, EnumPermissoes._40307, EnumPermissoes._40309, EnumPermissoes._40310
		};
	
	public static final EnumPermissoes[] blocoCotacaoPropostaForm =
		{
		EnumPermissoes._40502, EnumPermissoes._40503, EnumPermissoes._40504,EnumPermissoes._40505, 
		EnumPermissoes._40506, EnumPermissoes._40507, EnumPermissoes._40509, EnumPermissoes._40510
		};

	public static final EnumPermissoes[] blocoCotacaoEncerramentoForm = 
		{
		EnumPermissoes._40602, EnumPermissoes._40603, EnumPermissoes._40604, EnumPermissoes._40605,
		EnumPermissoes._40606, EnumPermissoes._40607, EnumPermissoes._40609, EnumPermissoes._40610	
		};
	
	public static final EnumPermissoes[] blocoListProdutoForm = 
		{
			EnumPermissoes._40402, EnumPermissoes._40403
		};

	public static final EnumPermissoes[] blocoCompradorForm = 
		{
			EnumPermissoes._40802, EnumPermissoes._40803
		};

	public static final EnumPermissoes[] blocoCompradorGrupoForm = 
		{
			EnumPermissoes._40802, EnumPermissoes._40803
		};

	public static final EnumPermissoes[] blocoNotaFiscalEntradaForm = 
		{
		EnumPermissoes._40702, EnumPermissoes._40703, EnumPermissoes._40704, EnumPermissoes._40705,
		EnumPermissoes._40706, EnumPermissoes._40707, EnumPermissoes._40709, EnumPermissoes._40710
		};
	
	/**
	 * Relação de permissões para acesso da caixa Cotação de Oferta em outros formulários e/ou operações/relatórios.
	 * Adicione novas permissões a seguir no padrão: <br/>
	 * `nomeformulario(campoCoatacao)` </br>
	 * onde: <br/>
	 * `nome do formulario` deve estar identificado unicamente na descrição da permissão <br/>
	 * `campoCotacao` é o campo do formulário que indica que aquele registro deve ser validado naquele formulário também.      <br/>   
	 * 
	 * @return lista de permissões para validar a caixa de Cotação de Oferta
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarCotacaoOferta(){
		// Viewing a Cotação de Oferta is granted through the proposal and closing forms, not
		// through blocoCotacaoOfertaForm itself. Nothing is appended, so this list is never
		// modified here.
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Compra.blocoCotacaoPropostaForm,
			EndPoint.Compra.blocoCotacaoEncerramentoForm
			);
		return lista;
	}


}
