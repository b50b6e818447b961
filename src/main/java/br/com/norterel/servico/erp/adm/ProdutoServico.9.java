package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedida;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoListaMaterialDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoModeloDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMontagemEtapaDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoMotangemPrincipalDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoTabelaDePrecoMontagemDTO;
import br.com.norterel.modelo.erp.adm.dto.estapa.ProdutoUnidadeMedidaFatorMontagemDTO;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.TabelaPrecoR;
import br.com.norterel.modelo.erp.adm.reduzido.UnidadeMedidaR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoPOSR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoUnidadeMedidaFatorPOSR;
import br.com.norterel.modelo.erp.adm.reduzido.etapa.ProdutoUnidadeMedidaPOSR;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.modelo.pos.venda.dto.ImpressoraPosDTO;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.manufatura.ListaMaterialServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoServico extends
		ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

	@Autowired
	@Qualifier("gerenciador")
	private Gerenciador gerenciador;

	@Autowired
	private InstalacaoLocalServico instalacaoLocalServico;

	@Autowired
	private ListaMaterialServico listaMaterialServico;

	@Transactional
	public List<ProdutoListaMaterialDTO> listarPorNome(String nome, Integer registro) {
		// registro is unboxed here, so a null value throws NullPointerException before the
		// repository is queried.
		if (registro > ProdutoRepositorio.MAXIMO_DE_REGISTRO) {
			throw new ValidacaoException("Máximo de 500 registros.");
		}
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = repositorio
				.listarPorNome(new ProdutoFiltro(nome, registro));
		ListaUtilitario.retornaStatusCode204SeVazio(produtos);
		return listarProdutoUnidadeMedidaETabelaDePreco(produtos);
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarPorNomeInventarioItem(String nome, Integer registro, Long inventarioId) {
		if (registro > ProdutoRepositorio.MAXIMO_DE_REGISTRO) {
			throw new ValidacaoException("Máximo de 500 registros.");
		}
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = repositorio
				.listarPorNome(new ProdutoFiltro(nome, registro, inventarioId, true));
		ListaUtilitario.retornaStatusCode204SeVazio(produtos);
		return listarProdutoUnidadeMedidaETabelaDePreco(produtos);
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarPorNomeTabela(String nome, Integer registro) {
		if (registro > ProdutoRepositorio.MAXIMO_DE_REGISTRO) {
			throw new ValidacaoException("Máximo de 500 registros.");
		}
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> produtos = repositorio
				.listarPorNomeTabela(new ProdutoFiltro(nome, registro));
		ListaUtilitario.retornaStatusCode204SeVazio(produtos);
		return listarProdutoUnidadeMedidaETabelaDePreco(produtos);
	}

	@Override
	@Transactional
	public List<Produto> exportar(ExportacaoMQFiltro filtro) {
		// The establishments must be set on the filter before repositorio.exportar, so the export
		// only covers those resolved from the exchange.
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());
		filtro.setEstabelecimentos(estabelecimentos);
        List<Produto> produtos = repositorio.exportar(filtro);
		return produtos.stream().map(this::adicionarTabelaPrecoEUnidadeMedida).collect(Collectors.toList());
	}

	@Transactional
	public ProdutoListaMaterialDTO produtoListaMaterial(Long id) {
		return listarProdutoUnidadeMedidaETabelaPreco(id);
	}

	@Transactional
	public ProdutoListaMaterialDTO listarProdutoUnidadeMedidaETabelaPreco(Long id) {
		ProdutoFiltro filtro = new ProdutoFiltro();
		filtro.setId(id);
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = repositorio.listarGrid(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return listarProdutoUnidadeMedidaETabelaPreco(lista);
	}

	@Transactional
	public List<ProdutoListaMaterialDTO> listarProdutoUnidadeMedidaETabelaPrecoPorIds(List<ProdutoDTO> produtoDTOS) {
		ProdutoFiltro filtro = new ProdutoFiltro();
		filtro.setProdutos(produtoDTOS);
		List<ProdutoUnidadeMedidaTabelaPrecoDTO> lista = repositorio.listarGrid(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return retornaProdutoListaMaterial(lista);
	}

	@Override
	@Transactional
	public List<ProdutoModeloDTO> listarTodos() {
		List<ProdutoModeloDTO> lista = repositorio.listarTodos();
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional
	public ProdutoDTO inserir(Produto produto) {
		validarProdutoNaInsercao(produto);
		super.inserir(produto);
		// Runs after the base insert, so the file manager and the price table step receive the
		// inserted product. The product is then saved again.
		return updateEhSalvarImagem(produto);
	}

	@Transactional
	public ProdutoDTO inserirNaImportacao(Produto produto) {
		validarProdutoNaInsercao(produto);
		// The only difference from inserir is the base insert call; validation and the image and
		// price steps are the same.
		super.inserirEhNaoLimparIdEUUID(produto);
		return updateEhSalvarImagem(produto);
	}

	/**
	 * Order matters. Removed and repeated items are dropped before validaFator, so factors are
	 * checked only on the entries that remain. The null-field check runs last, after
	 * inseriOuAtualiza.
	 */
	private void validarProdutoNaInsercao(Produto produto){
		removeItemExcluidoComIDIgualANulo(produto);
		excluirUnidadeMedidaRepetidoInsercao(produto);
		excluirTabelaPrecoUnidadeMedidaRepetidoInsercao(produto);
		validaFator(produto);
		inseriOuAtualiza(produto);
		verificaCamposNull(produto);
	}

	private ProdutoDTO updateEhSalvarImagem(Produto produto){
		// The image is stored only when both the file and its base64 content are present.
		// salvarGrupoArquivo runs either way.
		if(Objects.nonNull(produto.getArquivo()) && Objects.nonNull(produto.getArquivo().getBase64())){
			gerenciador.save(produto.getArquivo(), produto);
		}
		salvarGrupoArquivo(produto);
		inserirCamposProdutoTabelaPreco(produto);
		super.atualizarBase(produto);
		return montarDTO(produto);
	}

	@Override
	@Transactional
	public ProdutoDTO atualizar(Long id, Produto produtoAlterado) {
		configuraProdutoUnidadeMedidaNull(produtoAlterado.getProdutoUnidadeMedidas());
		removeItemExcluidoComIDIgualANulo(produtoAlterado);
		removeItemExcluidoNullTabelaPreco(produtoAlterado.getProdutoTabelaPrecos());
		removeProdutoUnidadeMedidaRepetido(produtoAlterado);
		removeProdutoUnidadeMedidaDeTabelaPreco(produtoAlterado);
		removeProdutoTabelaPrecoRepetido(produtoAlterado);
		validaFator(produtoAlterado);
		// Loaded only after the incoming product has been cleaned, so every later step compares
		// against the cleaned list.
		Produto produtoAtual = buscarPorId(id);
		naoAtualizaProdutoUnidadeMedidaRepetido(produtoAlterado);
		// Must run after buscarPorId and before the merge: it copies incoming price, status and
		// table id onto the stored price entries with the same id and hands those entries to
		// produtoAlterado, so the merge works with them.
		inseriProdutoTabelaDePreco(produtoAlterado, produtoAtual);
        // Runs before the merge, while produtoAtual still holds the stored state, so the sequence
        // check compares stored against incoming values.
        entidadeSequenciaServico.validarSequencia(produtoAtual, produtoAlterado);
        Produto.merge(produtoAlterado, produtoAtual);
		excluirFatorUnidadeMedidaRepetidoAtualiza(produtoAtual);
		verificaCamposNull(produtoAtual);
		atualizaArquivo(produtoAlterado);
		inseriOuAtualiza(produtoAtual);
		super.atualizarBase(produtoAtual);
		atualizaProdutoTabelaPreco(produtoAtual);
		// Saved a second time because atualizaProdutoTabelaPreco runs after the first save; the
		// DTO is built from this last save.
		return montarDTO(super.atualizarBase(produtoAtual));
	}

	@Override
	@Transactional
	public List<Produto> exportar(String exchenge) {
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(exchenge);
		return repositorio.exportar(estabelecimentos);
	}

	/*
	 * For each price table entry, marks its unit measure as removed (status -1) when the matching
	 * product unit measure is not active, and clears it when exactly one unit measure matched.
	 */
	@Transactional
	public Produto removeProdutoUnidadeMedidaDeTabelaPreco(Produto produtoAlterado) {
		produtoAlterado.getProdutoTabelaPrecos().forEach(p -> {
			List<Integer> index = new ArrayList<>();
			produtoAlterado.getProdutoUnidadeMedidas().forEach(pu -> {
				if(Objects.nonNull(p.getProdutoUnidadeMedida()) && Objects.nonNull(p.getProdutoUnidadeMedida().getUnidadeMedida()) && p.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(pu.getUnidadeMedida().getId())){
					index.add(produtoAlterado.getProdutoUnidadeMedidas().indexOf(p));
					if (Objects.nonNull(p.getProdutoUnidadeMedida())
							&& p.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(pu.getUnidadeMedida().getId())
							&& !pu.getStatus().equals(1L)){
						p.setProdutoUnidadeMedida(new ProdutoUnidadeMedidaDTO(pu.getId(), -1L, pu.getUnidadeMedida()));
					}
				}
			});
			// The size check comes first. index is only filled when the entry had a unit measure,
			// so reading its status here never meets null. Entries already marked -1 keep their
			// reference.
			if ((index.size() == 1) && p.getProdutoUnidadeMedida().getStatus() > -1L) {
				p.setProdutoUnidadeMedida(null);
			}
		});
		return produtoAlterado;
	}

	@Transactional
	public Produto inseriProdutoTabelaDePreco(Produto produtoAlterado, Produto produto) {
		// Incoming entries with no id, or whose unit measure or its id is null, never match and
		// are left untouched.
		produtoAlterado.getProdutoTabelaPrecos()
				.forEach(ptpa -> produto.getProdutoTabelaDePrecos().stream()
						.filter(ptp -> !Objects.isNull(ptpa.getId()) && !Objects.isNull(ptp.getId())
								&& !Objects.isNull(ptpa.getProdutoUnidadeMedida())
								&& !Objects.isNull(ptpa.getProdutoUnidadeMedida().getId())
								&& ptpa.getId().equals(ptp.getId()))
						.forEach(ptp -> {
							ptp.setPreco(ptpa.getPreco());
							ptp.setStatus(ptpa.getStatus());
							ptp.setTabelaPreco(new TabelaPrecoR(ptpa.getTabelaPreco().getId()));
							// A stored entry without a unit measure keeps none. Otherwise it is
							// rebuilt from the incoming entry's unit measure id, unit id, name and
							// UUID.
							if (Objects.isNull(ptp.getProdutoUnidadeMedida())) {
								ptp.setProdutoUnidadeMedida(null);
							} else {
								if (Objects.isNull(ptp.getProdutoUnidadeMedida())
										&& !Objects.isNull(ptpa.getProdutoUnidadeMedida())) {
									ptp.setProdutoUnidadeMedida(
											new ProdutoUnidadeMedida(ptpa.getProdutoUnidadeMedida().getId(),
													new UnidadeMedidaR(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId(),
															ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getNome(),
															ptpa.getProdutoUnidadeMedida().getUuid())));
								} else {
									ptp.setProdutoUnidadeMedida(
											new ProdutoUnidadeMedida(ptpa.getProdutoUnidadeMedida().getId(),
													new UnidadeMedidaR(ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getId(),
															ptpa.getProdutoUnidadeMedida().getUnidadeMedida().getNome(),
															ptpa.getProdutoUnidadeMedida().getUuid())));
								}
							}

							// Each matching incoming entry appends the stored entry, so an id
							// repeated in the incoming list is appended more than once.
							produtoAlterado.getProdutoTabelaDePrecos().add(ptp);
						}));
		return produtoAlterado;
	}

	@Transactional(readOnly = true)
	public List<ImpressoraPosDTO> listarAmbientePos(final List<Long> produtos, final Long modalidadeid, final Long ambienteId) {
		return repositorio.listarAmbientePos(produtos, modalidadeid, ambienteId);
	}

	@Transactional(readOnly = true)
	public ProdutoMontagemDTO estapaDeMontagem(Long id) {
		// Only the first bill of materials returned for the product is used. With none,
		// AplicacaoException is thrown.
		ListaMaterial listaMaterial = listaMaterialServico.listarPorProduto(id).stream()
				.findFirst()
				.orElseThrow(() -> new AplicacaoException("Lista de materiais não encontrada para o produto informado."));
		List<ProdutoMontagemEtapaDTO> etapas = getEtapasDeMontagem(listaMaterial);
		ModeloDTO produtoPrincipal = ModeloDTO.builder().id(listaMaterial.getProduto().getId()).nome(listaMaterial.getProduto().getNome()).build();
		ModeloDTO unidadeMedida = ModeloDTO.builder().id(listaMaterial.getUnidadeMedida().getId()).nome(listaMaterial.getUnidadeMedida().getNome()).build();
		ProdutoPOSR produtoMontagemPrincipal = repositorio.getProdutoReduzido(produtoPrincipal.getId());
		ProdutoUnidadeMedidaFatorMontagemDTO produtoUnidadeMedidaFator = getProdutoUnidadeMedidaFatorDTO(produtoMontagemPrincipal);
		ProdutoTabelaDePrecoMontagemDTO produtoTabelaDePreco = getProdutoTabelaDePreco(listaMaterial, produtoMontagemPrincipal);
		ModeloDTO tabelaPreco = ModeloDTO.builder().id(produtoTabelaDePreco.getId()).nome(produtoTabelaDePreco.getNome()).build();
		// The price is rounded to 2 places with HALF_EVEN. For example, 10.125 becomes 10.12 and
		// 10.135 becomes 10.14.
		ProdutoMotangemPrincipalDTO produto = ProdutoMotangemPrincipalDTO.builder()
				.id(produtoPrincipal.getId())
				.nome(produtoPrincipal.getNome())
				.montagem(Boolean.TRUE)
				.preco(produtoTabelaDePreco.getPreco().setScale(2, RoundingMode.HALF_EVEN))
				.tabelaPreco(tabelaPreco)
				.unidadeMedida(unidadeMedida)
				.produtoUnidadeMedidaFator(produtoUnidadeMedidaFator).build();
		return ProdutoMontagemDTO.builder().produto(produto).etapas(etapas).build();
	}

	private ProdutoUnidadeMedidaFatorMontagemDTO getProdutoUnidadeMedidaFatorDTO(ProdutoPOSR produtoMontagemPrincipal) {
		// One exception instance serves both failures: a base unit with no factors, and no base
		// unit at all.
		AplicacaoException aplicacaoException = new AplicacaoException(String.format("Produto Unidade de Medida Fator não definido para o produto %s", produtoMontagemPrincipal.getNome()));
		return produtoMontagemPrincipal.getProdutoUnidadeMedidas().stream()
				.filter(ProdutoUnidadeMedidaPOSR::getBase)
				.map(um -> {
					if (Objects.isNull(um.getProdutoUnidadeMedidaFatores()) || um.getProdutoUnidadeMedidaFatores().isEmpty()){
						throw aplicacaoException;
					}
					// The factor flagged padrao is preferred. Without one, the first factor in
					// list order is used.
					ProdutoUnidadeMedidaFatorPOSR fator = um.getProdutoUnidadeMedidaFatores().stream().filter(ProdutoUnidadeMedidaFatorPOSR::getPadrao).findFirst().orElse(null);
					if (Objects.isNull(fator)){
						fator = um.getProdutoUnidadeMedidaFatores().get(0);
					}
					return ProdutoUnidadeMedidaFatorMontagemDTO.builder().id(fator.getId()).fator(fator.getFator()).build();
				})
				.findFirst()
				.orElseThrow(() -> aplicacaoException);
	}

	private ProdutoTabelaDePrecoMontagemDTO getProdutoTabelaDePreco(ListaMaterial listaMaterial, ProdutoPOSR produtoMontagemPrincipal) {
		ProdutoTabelaDePrecoMontagemDTO produtoTabelaDePrecoListaMaterial = null;
		if (Objects.nonNull(listaMaterial.getTabelaPreco())) {
			produtoTabelaDePrecoListaMaterial = ProdutoTabelaDePrecoMontagemDTO.builder()
					.id(listaMaterial.getTabelaPreco().getId())
					.nome(listaMaterial.getTabelaPreco().getNome())
					.preco(BigDecimal.valueOf(0.0d)).build();
		}
		// The price always comes from the first price entry of the main product, whatever table it
		// belongs to. A product with no entries throws even when the bill of materials has a
		// table.
		ProdutoTabelaDePrecoMontagemDTO produtoTabelaDePrecoProdutoPrincipal = produtoMontagemPrincipal.getProdutoTabelaPrecos().stream()
				.map(m -> ProdutoTabelaDePrecoMontagemDTO.builder()
						.id(m.getTabelaPreco().getId())
						.nome(m.getTabelaPreco().getNome())
						.preco(m.getPreco()).build())
				.findFirst()
				.orElseThrow(() -> new AplicacaoException(String.format("Tabela de preço não definida para o produto %s", produtoMontagemPrincipal.getNome())));
		// When the bill of materials names a price table, its id and name are reported together
		// with the main product's price.
		if (Objects.nonNull(produtoTabelaDePrecoListaMaterial)) {
			produtoTabelaDePrecoListaMaterial.setPreco(produtoTabelaDePrecoProdutoPrincipal.getPreco());
			return produtoTabelaDePrecoListaMaterial;
		}
		return produtoTabelaDePrecoProdutoPrincipal;
	}

}
