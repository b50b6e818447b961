/*
 * Groups permission constants into per-form blocks and builds, for each shared lookup box such as
 * Empresa, Pessoa, Produto or the fiscal tables, the list of permissions under which that box may
 * be viewed from other forms. Each getPermissoesVisualizar method passes a fixed set of block
 * arrays reached through EndPoint to EndPoint.getPermissoesArray. It returns the resulting list,
 * sometimes after appending single constants. No method writes to a field of this class, and the
 * methods do not depend on one another, so they can be called in any order.
 */
package br.com.norterel.framework.security.permissoes.modulos;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.List;

public final class PermissoesAdm {
	/**
	 * Cada bloco está associado ao seu formulário no sistema. 
	 * Utilizado no front na inicialização de cada form,
	 * para a verificação de acesso do usuário as permissões 
	 * associadas ao bloco no form em execução.
	 * 
	 *
	 */


	public static final EnumPermissoes[] blocoEmpresaForm =
		{
		EnumPermissoes._20102, EnumPermissoes._20103
		};

	/**
	 * Like every block declared here it holds two constants; the methods below read blocks through
	 * EndPoint, not through these fields by simple name.
	 */
	public static final EnumPermissoes[] blocoPessoaForm =
		{
		EnumPermissoes._20202, EnumPermissoes._20203
		};

	public static final EnumPermissoes[] blocoProdutoForm =
		{
		EnumPermissoes._20302, EnumPermissoes._20303
		};

	
	public static final EnumPermissoes[] blocoOperacaoForm =
		{
		EnumPermissoes._151502, EnumPermissoes._151503
		};

	/**
	 * Relação de permissões para acesso da caixa Empresa em outros formulários e/ou operações/relatórios.
	 * Adicione novas permissões a seguir no padrão: <br/>
	 * `nomeformulario(campoPessoa)` </br>
	 * onde: <br/>
	 * `nome do formulario` deve estar identificado unicamente na descrição da permissão <br/>
	 * `campoPessoa` é o campo do formulário que indica que aquele registro deve ser validado naquele formulário também.      <br/>   
	 * 
	 * @return lista de permissões para validar a caixa de Empresa
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarEmpresa(){
		// Combines 25 blocks, the widest set in this class, covering purchase, sales, finance,
		// stock, manufacturing, point of sale and security forms.
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
						EndPoint.Adm.blocoPessoaForm,
						EndPoint.Compra.blocoPedidoCompraForm,
						EndPoint.Venda.blocoPedidoVendaForm,
						EndPoint.Compra.blocoRecebimentoCompraForm,
						EndPoint.Compra.blocoCotacaoOfertaForm,
						EndPoint.Venda.blocoEntregavendaForm,
						EndPoint.Financeiro.blocoTituloPagarForm,
						EndPoint.Financeiro.blocoTituloReceberForm,
						EndPoint.Seguranca.blocoGrupoPermissaoForm,
						EndPoint.Financeiro.blocoPlanejamentoOrcamentarioForm,
						EndPoint.Estoque.blocoSolicitacaoMaterialForm,
						EndPoint.Estoque.blocoEntradaMercadoriaForm,
						EndPoint.Estoque.blocoSaidaMercadoriaForm,
						EndPoint.Estoque.blocoTransferenciaForm,
						EndPoint.Estoque.blocoInventarioForm,
						EndPoint.Compra.blocoListProdutoForm,
						EndPoint.Manufatura.blocoOperadorForm,
						EndPoint.Manufatura.blocoGrupoOperadorForm,
						EndPoint.Manufatura.blocoMaquinaForm,
						EndPoint.Manufatura.blocoCentroTrabalhoForm,
						EndPoint.Manufatura.blocoRoteiroProducaoForm,
						EndPoint.Pos.blocoAmbienteForm,
						EndPoint.Pos.blocoAtendimentoForm,
						EndPoint.Seguranca.blocoUsuarioForm,
						EndPoint.Seguranca.blocoInstalacaoLocalForm
				);
		// These are appended after the block contents, so they come last; each add grows the list
		// by one without checking for an existing copy, e.g. 40 entries become 45, and the list
		// from getPermissoesArray must accept additions.
		lista.add(EnumPermissoes._110000);
		lista.add(EnumPermissoes._30201);
		lista.add(EnumPermissoes._30301);
		lista.add(EnumPermissoes._30401);
		lista.add(EnumPermissoes._30501);
		return lista;
	}

	/**
	 * Pessoa box: fourteen blocks from purchase, sales, finance, manufacturing, security and
	 * fiscal forms, returned with nothing appended.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarPessoa(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
						EndPoint.Compra.blocoPedidoCompraForm,
						EndPoint.Compra.blocoRecebimentoCompraForm,
						EndPoint.Compra.blocoCotacaoOfertaForm,
						EndPoint.Compra.blocoCotacaoPropostaForm,
						EndPoint.Venda.blocoPedidoVendaForm,
						EndPoint.Venda.blocoEntregavendaForm,
						EndPoint.Financeiro.blocoTituloPagarForm,
						EndPoint.Financeiro.blocoTituloReceberForm,
						EndPoint.Financeiro.blocoPagamentoForm,
						EndPoint.Financeiro.blocoRecebimentoForm,
						EndPoint.Manufatura.blocoOperadorForm,
						EndPoint.Seguranca.blocoUsuarioForm,
						EndPoint.Fiscal.blocoDocumentoFiscalForm,
						EndPoint.Fiscal.blocoMonitorDocumentoFiscal
				);
		return lista;
	}
	
	/**
	 * Produto box: eleven blocks, among them manufacturing and the fiscal document form, then one
	 * appended constant.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarProduto(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Compra.blocoPedidoCompraForm,
			EndPoint.Compra.blocoRecebimentoCompraForm,
			EndPoint.Compra.blocoCotacaoOfertaForm,
			EndPoint.Compra.blocoCotacaoPropostaForm,
			EndPoint.Compra.blocoListProdutoForm,
			EndPoint.Compra.blocoNotaFiscalEntradaForm,
			EndPoint.Venda.blocoPedidoVendaForm,
			EndPoint.Venda.blocoEntregavendaForm,
			EndPoint.Manufatura.blocoRoteiroProducaoForm,
			EndPoint.Manufatura.blocoListaMaterialForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
			);
		// The same constant is appended by the GrupoProduto and Deposito lists.
		lista.add(EnumPermissoes._30101);
		return lista;
	}
	
	/**
	 * Unidade de medida box: six blocks, the product form plus purchase and sales forms, with
	 * nothing appended.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarUnidadeDeMedida(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Compra.blocoPedidoCompraForm,
			EndPoint.Compra.blocoRecebimentoCompraForm,
			EndPoint.Compra.blocoCotacaoOfertaForm,
			EndPoint.Venda.blocoPedidoVendaForm,
			EndPoint.Venda.blocoEntregavendaForm
			);
		return lista;
	}
	
	/**
	 * Grupo de produto box: sixteen blocks spanning product, purchase, sales, stock and
	 * manufacturing forms.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarGrupoProduto(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Compra.blocoCotacaoOfertaForm,
			EndPoint.Compra.blocoPedidoCompraForm,
			EndPoint.Compra.blocoRecebimentoCompraForm,
			EndPoint.Compra.blocoCotacaoPropostaForm,
			EndPoint.Compra.blocoNotaFiscalEntradaForm,
			EndPoint.Venda.blocoPedidoVendaForm,
			EndPoint.Venda.blocoEntregavendaForm,
			EndPoint.Estoque.blocoSolicitacaoMaterialForm,
			EndPoint.Estoque.blocoEntradaMercadoriaForm,
			EndPoint.Estoque.blocoSaidaMercadoriaForm,
			EndPoint.Estoque.blocoTransferenciaForm,
			EndPoint.Estoque.blocoInventarioForm,
			EndPoint.Compra.blocoListProdutoForm,
			EndPoint.Manufatura.blocoRoteiroProducaoForm,
			EndPoint.Manufatura.blocoListaMaterialForm
		);
	
		// Six constants follow the blocks; four of them are also appended to the Empresa list, so
		// a list of 50 block entries returns with 56.
		lista.add(EnumPermissoes._30801);
		lista.add(EnumPermissoes._30201);
		lista.add(EnumPermissoes._30301);
		lista.add(EnumPermissoes._30401);
		lista.add(EnumPermissoes._30501);
		lista.add(EnumPermissoes._30101);
		return lista;
	}
	
	/**
	 * Tabela de preço box: only the product form and the outgoing invoice form.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarTabelaPreco(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Venda.blocoNotaFiscalSaidaForm
		);
		return lista;
	}

	/**
	 * Catálogo box: the company form and the production routing form.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarCatalogo(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoEmpresaForm,
			EndPoint.Manufatura.blocoRoteiroProducaoForm
		);
		return lista;
	}
	
	/**
	 * Depósito box: fifteen blocks from purchase, sales, stock and manufacturing forms.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarDeposito(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Compra.blocoPedidoCompraForm,
			EndPoint.Compra.blocoRecebimentoCompraForm,
			EndPoint.Compra.blocoCotacaoOfertaForm,
			EndPoint.Compra.blocoCotacaoPropostaForm,
			EndPoint.Compra.blocoNotaFiscalEntradaForm,
			EndPoint.Venda.blocoPedidoVendaForm,
			EndPoint.Venda.blocoEntregavendaForm,
			EndPoint.Venda.blocoNotaFiscalSaidaForm,
			EndPoint.Estoque.blocoSolicitacaoMaterialForm,
			EndPoint.Estoque.blocoEntradaMercadoriaForm,
			EndPoint.Estoque.blocoSaidaMercadoriaForm,
			EndPoint.Estoque.blocoTransferenciaForm,
			EndPoint.Estoque.blocoInventarioForm,
			EndPoint.Compra.blocoListProdutoForm,
			EndPoint.Manufatura.blocoListaMaterialForm
		);
		// One appended constant, the same one the Produto list ends with.
		lista.add(EnumPermissoes._30101);
		return lista;
	}
	
	/**
	 * The Email, Endereco, Telefone, Documento and Cep lists are each built from the Pessoa form
	 * block alone.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarEmail(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoPessoaForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarEndereco(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoPessoaForm
		);		
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarTelefone(){
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoPessoaForm
		);		
		return lista;
	}

	public static final List<EnumPermissoes> getPermissoesVisualizarDocumento(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoPessoaForm
		);		
		return lista;
	}
	
	/**
	 * Moeda box: seven purchase and sales blocks, including both incoming and outgoing invoice
	 * forms.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarMoeda(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Compra.blocoPedidoCompraForm,
			EndPoint.Compra.blocoRecebimentoCompraForm,
			EndPoint.Compra.blocoCotacaoPropostaForm,
			EndPoint.Compra.blocoNotaFiscalEntradaForm,
			EndPoint.Venda.blocoPedidoVendaForm,
			EndPoint.Venda.blocoEntregavendaForm,
			EndPoint.Venda.blocoNotaFiscalSaidaForm
		);		
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarCep(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoPessoaForm
		);		
		return lista;
	}
	
	/**
	 * Documento fiscal box: four fiscal blocks.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarDF(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Fiscal.blocoDFSequenciaForm,
			EndPoint.Fiscal.blocoDFParametroForm,
			EndPoint.Fiscal.blocoMonitorDocumentoFiscal
		);
		// One appended constant, added after the fiscal blocks.
		lista.add(EnumPermissoes._140502);
		return lista;
	}
	
	/**
	 * Pairs the fiscal document block with the company block; the NaturezaJuridica list uses the
	 * same two blocks.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarCnae(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Adm.blocoEmpresaForm
		);		
		return lista;
	}
	
	/**
	 * The Cofis, IPI, ICMS and Pis lists all pair the fiscal document block with the tax
	 * combination block.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarCofis(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Fiscal.blocoTributoCombinacaoForm
		);		
		return lista;
	}
	
	/**
	 * The GeneroItem, OrigemMercadoria, NCM, Simp and Cest lists all pair the product block with
	 * the fiscal document block.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarGeneroItem(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);		
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarOrigemMercadoria(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
				
		return lista;
	}
	
	/**
	 * The Cfop and EnquadramentoLegalIPI lists pair the operation block with the fiscal document
	 * block.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarCfop(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoOperacaoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);		
		
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarIPI(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Fiscal.blocoTributoCombinacaoForm
		);
		return lista;
	}

	public static final List<EnumPermissoes> getPermissoesVisualizarICMS(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Fiscal.blocoTributoCombinacaoForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarNaturezaJuridica(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Adm.blocoEmpresaForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarNCM(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarEnquadramentoLegalIPI(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoOperacaoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarSimp(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
		return lista;
	}

	/**
	 * The Tipi and Operacao lists rest on the fiscal document block alone.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarTipi(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarCest(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoProdutoForm,
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
		return lista;
	}

	public static final List<EnumPermissoes> getPermissoesVisualizarPis(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm,
			EndPoint.Fiscal.blocoTributoCombinacaoForm
		);
		return lista;
	}
	
	public static final List<EnumPermissoes> getPermissoesVisualizarOperacao(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Fiscal.blocoDocumentoFiscalForm
		);
		return lista;
	}
	
	/**
	 * The CertificadoDigital and PrioridadeAtividade lists rest on the company block alone.
	 */
	public static final List<EnumPermissoes> getPermissoesVisualizarCertificadoDigital(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoEmpresaForm
		);
		return lista;
	}
	public static final List<EnumPermissoes> getPermissoesVisualizarPrioridadeAtividade(){		
		List<EnumPermissoes> lista = EndPoint.getPermissoesArray(
			EndPoint.Adm.blocoEmpresaForm
		);
		return lista;
	}
}
