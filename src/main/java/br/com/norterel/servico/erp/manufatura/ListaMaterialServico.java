/*
 * Manages bills of materials: saving them with their item groups and group-item links, reading
 * them back with those groups attached as DTOs, importing them from a file, and building a cost
 * composition report. Writes persist the list first and then call montaListaMaterialItemGrupo,
 * which needs the list's id to rebuild the groups; read paths call
 * preencheListaMaterialItemGrupoBuscarPorId to attach groups loaded separately by list id.
 * imprimir runs composicao, then classificarGruposDeListaMaterialItem, then hands the rows, a
 * filter summary and a totals map to reportPrinting. Inside composicao the steps must keep their
 * order, because the totals read the item costs set by the cost steps.
 */
package br.com.norterel.servico.erp.manufatura;

import br.com.quademex.custo.CalculoCustoServico;
import br.com.quademex.report.ReportPrinting;
import br.com.norterel.framework.custo.CalculoCustoParam;
import br.com.norterel.framework.custo.CalculoCustoRetorno;
import br.com.norterel.framework.custo.enumerador.CalculoCustoEnum;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.report.enumerator.ReportModelEnum;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;
import br.com.norterel.modelo.comum.enumerador.StatusEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.dto.ProdutoIdAndSiglaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaFatorR;
import br.com.norterel.modelo.erp.manufatura.EtapaMontagem_ListaMaterialItemGrupoItem;
import br.com.norterel.modelo.erp.manufatura.ListaMaterial;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItemGrupo;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItemGrupoItem;
import br.com.norterel.modelo.erp.manufatura.dto.EtapaMontagem_ListaMaterialItemGrupoItemDTO;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialDTO;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialItemDTO;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialItemGrupoDTO;
import br.com.norterel.modelo.erp.manufatura.dto.ListaMaterialItemGrupoItemDTO;
import br.com.norterel.modelo.erp.manufatura.dto.ProdutoUnidadeMedidaFatorImportacao;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialItemGrupoQueryDTO;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialProdutoItemDTO;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialProdutoPrincipalDTO;
import br.com.norterel.modelo.erp.manufatura.dto.composicao.ListaMaterialQueryDTO;
import br.com.norterel.modelo.erp.manufatura.enumerador.TipoListaMaterialEnum;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.modelo.erp.manufatura.filtro.ListaMaterialFiltro;
import br.com.norterel.modelo.erp.manufatura.filtro.RelatorioListaMaterialFiltro;
import br.com.norterel.modelo.erp.manufatura.reduzido.ListaMaterialItemR;
import br.com.norterel.modelo.erp.manufatura.reduzido.ListaMaterialR;
import br.com.norterel.modelo.erp.sistema.ListaMaterialCtrl;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.modelo.erp.venda.dto.EtapaMontagemDTO;
import br.com.norterel.modelo.erp.venda.reduzido.EtapaMontagemR;
import br.com.norterel.repositorio.erp.adm.ProdutoGrupoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.ListaMaterialItemGrupoRepositorio;
import br.com.norterel.repositorio.erp.manufatura.ListaMaterialRepositorio;
import br.com.norterel.repositorio.erp.sistema.ListaMaterialCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Builds on ServicoCtrl, which supplies repositorio, entidadeSequenciaServico and the base insert,
 * update, import and paging helpers used below.
 */
@Service
public class ListaMaterialServico
		extends ServicoCtrl<ListaMaterial, ListaMaterialCtrl, ListaMaterialRepositorio, ListaMaterialCtrlRepositorio> {

	@Autowired private ListaMaterialItemGrupoRepositorio listaMaterialItemGrupoRepositorio;
	@Autowired private InstalacaoLocalServico instalacaoLocalServico;
	@Autowired private ProdutoRepositorio produtoRepositorio;
	/**
	 * Called only with CalculoCustoEnum.MEDIO_PONDERADO_FIXO, for both principal products and item
	 * products.
	 */
	@Autowired private CalculoCustoServico calculoCustoServico;
	@Autowired private ReportPrinting reportPrinting;
	@Autowired private ProdutoGrupoRepositorio produtoGrupoRepositorio;

	@Transactional
	@Override
	public ListaMaterial buscarPorId(Long id) {
		// The repository may return null for an unknown id, which becomes a
		// RegistroNaoEncontradoException here rather than an empty result.
		ListaMaterial listaMaterial = repositorio.buscarPorId(id);
		if (Objects.isNull(listaMaterial)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		// Groups are loaded by the list's id in a separate query and replace the entity's group
		// list with DTOs, while group items are appended to each material item.
		preencheListaMaterialItemGrupoBuscarPorId(listaMaterial, id);
		return listaMaterial;
	}

	@Transactional
	public List<ListaMaterialDTO> buscarPorNome(String nome) {
		List<ListaMaterialDTO> lista = repositorio.buscarPorNome(nome);
		// The empty case goes through retornaStatusCode204SeVazio before the list is returned.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	public List<ListaMaterialDTO> listarPorNomeEProduto(String nome, Long idProduto) {
		List<ListaMaterialDTO> lista = repositorio.buscarPorNomeEProduto(nome, idProduto);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	@Override
	public Object listar() {
		// The default listing is the same paged query as a filtered search, started from the
		// repository's INIT_GRID filter.
		return buscarListaMaterialComFiltro(new FiltroManufatura(repositorio.INIT_GRID));
	}

	@Transactional
	public List<ListaMaterial> listarPorProduto(Long produtoId) {
		List<ListaMaterial> lista = repositorio.listarPorProduto(produtoId);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		// Each list gets its own group query, so a product with N lists costs N extra queries.
		lista.forEach(l -> preencheListaMaterialItemGrupoBuscarPorId(l, l.getId()));
		return lista;
	}

	/**
	 * Same query and group filling as listarPorProduto, but an empty result is returned as an
	 * empty list instead of going through retornaStatusCode204SeVazio, and no transaction
	 * annotation is declared here.
	 */
	public List<ListaMaterial> listarPorProdutoFiscal(Long produtoId) {
		List<ListaMaterial> lista = repositorio.listarPorProduto(produtoId);
		if (!lista.isEmpty()) {
			lista.forEach(l -> preencheListaMaterialItemGrupoBuscarPorId(l, l.getId()));
		}
		return lista;
	}

	public Object consultarPorProduto(FiltroManufatura filtro) {
		// Any status the caller put on the filter is overwritten with StatusCheckBoxDTO(true,
		// false) before querying.
		filtro.setStatus(new StatusCheckBoxDTO(true, false));
		List<ListaMaterial> lista = (List<ListaMaterial>) repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		// preencherPaginacaoRetorno wraps the page of entities with the paging data held by the
		// filter.
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional(readOnly = true)
	public Object buscarListaMaterialComFiltro(FiltroManufatura filtro) {
		List<ListaMaterial> lista = (List<ListaMaterial>) repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional(readOnly = true)
	public List<ListaMaterialProdutoPrincipalDTO> composicao(ListaMaterialFiltro listaMaterialFiltro) {
		// Each query row pairs one item product with its principal product and its list, so a list
		// with three items arrives as three rows.
		List<ListaMaterialQueryDTO> listaMaterialQuery = repositorio.listarListaMateriais(listaMaterialFiltro);
		if (listaMaterialQuery.isEmpty()) {
			return new ArrayList<>();
		}
		// The steps below fill listaRetorno in place: build one DTO per principal product and
		// list, set principal costs, set item costs and per-list totals, then set per-product
		// totals from those item costs.
		List<ListaMaterialProdutoPrincipalDTO> listaRetorno = new ArrayList<>();
		prepararListaDeRetorno(listaMaterialQuery, listaRetorno, listaMaterialFiltro);
		calcularCustoProdutoPrincipal(listaMaterialFiltro, listaRetorno, listaMaterialQuery);
		calculcarCustoProdutoListaMaterialItem(listaMaterialFiltro, listaRetorno, listaMaterialQuery);
		totalizadoresPorProdutoPrincipal(listaRetorno);
		return listaRetorno;
	}

	@Transactional(readOnly = true)
	@Override
	public String exportarCsv(Object filtro) {
		// The cast requires the caller to pass a FiltroManufatura; any other type fails with
		// ClassCastException.
		List<ListaMaterial> lista = (List<ListaMaterial>) repositorio.listarSemPaginacao((FiltroManufatura) filtro);
		return listarParaCsvEhBase64(lista, ListaMaterial.class);
	}

	@Transactional(readOnly = true)
	public String imprimir(RelatorioListaMaterialFiltro filtro) throws IOException, JRException {
		// Translates the report filter into the composition filter: optional type, list status,
		// item product status, and product and group ids, with empty id lists when nothing is
		// selected.
		var tipo = getTipoListaMaterialEnum(filtro);
		var listaEnum = getListaStatusEnum(filtro);
		var produtoEnum = getStatusEnum(filtro);
		var produtosId = extrairProdutosId(filtro);
		var gruposId = extrairGruposId(filtro);
		// Report mode always shows the principal product name, keeps every list of a product and
		// computes item costs; principal product costs are left to the builder's default.
		var lista = composicao(new ListaMaterialFiltro.Builder()
				.grupos(gruposId)
				.produtos(produtosId)
				.listaMaterial(listaEnum)
				.listaMaterialItemProduto(produtoEnum)
				.tipo(tipo)
				.exibirNomeDoProdutoPrincipal(true)
				.exibirTodasAsListasDeMateriais(true)
				.calcularCustoProdutoItem(true).build());
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		// Items are tagged with their group and reordered before export so the report prints
		// ungrouped items first.
		classificarGruposDeListaMaterialItem(lista);
		// The totals map built by totalizadorGeral supplies ROW_COUNT, ROW_ITEM_COUNT and the
		// quantity and cost sums to the report model.
		return reportPrinting.exportReport(ReportModelEnum.LISTA_MATERIAL, lista, getResumo(filtro), totalizadorGeral(lista), filtro.getModeloImpressao());
	}

	@Transactional
	@Override
	public ListaMaterialDTO inserir(ListaMaterial listaMaterial) {
		// Cleanup and duplicate checks run before the base insert; groups are rebuilt only
		// afterwards, because montaListaMaterialItemGrupo links each group to the list by its new
		// id.
		removeItemExcluidoComIDIgualANulo(listaMaterial);
		validarCodigoEhNomeDuplicado(listaMaterial);
		super.inserir(listaMaterial);
		montaListaMaterialItemGrupo(listaMaterial);
		return new ListaMaterialDTO(listaMaterial.getId(), listaMaterial.getCodigo(), listaMaterial.getNome(), listaMaterial.getAtivo(), listaMaterial.getQuantidadeBase());
	}

	@Transactional
	public List<ListaMaterialDTO> lote(List<ListaMaterial> listaMateriais) {
		validaListaMaterial(listaMateriais);
		List<ListaMaterialDTO> listarMateriaisDto = new ArrayList<>();
		listaMateriais.forEach(l -> {
			if (Objects.nonNull(l.getId()) && l.getId() > 0L) {
				listarMateriaisDto.add(atualizar(l.getId(), l));
			} else {
				listarMateriaisDto.add(inserir(l));
			}
		});
		return listarMateriaisDto;
	}

	@Transactional
	@Override
	public ListaMaterialDTO atualizar(Long id, ListaMaterial listaMaterialAlterado) {
		// Order matters: load the stored list (throws if missing), check its sequence, merge the
		// submitted values into it, flush, then reattach group items and rebuild groups.
		removeItemExcluidoComIDIgualANulo(listaMaterialAlterado);
		ListaMaterial listaMaterial = buscarPorId(id);
		entidadeSequenciaServico.validarSequencia(listaMaterial, listaMaterialAlterado);
		EntidadeBase.merge(listaMaterialAlterado, listaMaterial);
		// Snapshot of the submitted items taken before the flush, so that submitted items without
		// an id can afterwards be matched by uuid to the saved items and hand over their group
		// items.
		List<ListaMaterialItem> listaMaterialItem = new ArrayList<>(listaMaterialAlterado.getListaMaterialItens());
		atualizarBaseFlush(listaMaterial);
		preencheListaMaterialItemGrupoItem(listaMaterial, listaMaterialItem);
		montaListaMaterialItemGrupo(listaMaterial);
		return new ListaMaterialDTO(listaMaterial.getId(), listaMaterial.getCodigo(), listaMaterial.getNome(), listaMaterial.getAtivo());
	}

	@Transactional
	@Override
	public List<ListaMaterial> exportar(ExportacaoMQFiltro filtro) {
		// Establishments resolved from the message exchange name are stored in the filter so the
		// export query can restrict by them.
		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());
		filtro.setEstabelecimentos(estabelecimentos);
		List<ListaMaterial> listaDeMateriais = repositorio.exportar(filtro);
		listaDeMateriais.forEach(f -> preencheListaMaterialItemGrupoBuscarPorId(f, f.getId()));
		return listaDeMateriais;
	}

	@Transactional
	@Override
	public Object importar(MultipartFile file, boolean save) throws IOException {
		// Parses the file through the base importer with the save flag off; each parsed list is
		// then completed and saved through inserir, so it gets the same validation as a manual
		// insert.
		List<ListaMaterial> lista = (List<ListaMaterial>) super.importar(file, Boolean.FALSE);
		lista.forEach(f -> {
			var produtoIds = f.getListaMaterialItens().stream().map(m -> m.getProduto().getId()).collect(Collectors.toList());
			var unidadeMedidaUuids = f.getListaMaterialItens().stream().map(m -> m.getUnidadeMedida().getUuid()).collect(Collectors.toList());
			// One factor query per list, covering all of that list's items, rather than one per
			// item.
			List<ProdutoUnidadeMedidaFatorImportacao> produtoUnidadeMedidaFatorImportacaos = produtoRepositorio.buscarFatorPorProdutoEhUnidadeMedida(produtoIds, unidadeMedidaUuids);
			f.getListaMaterialItens().forEach(i -> {
				// A factor matches only when both product id and unit uuid agree; the first match
				// is kept as a reference by id.
				var produtoUnidadeMedidaFator = produtoUnidadeMedidaFatorImportacaos.stream()
						.filter(ft -> ft.getProdutoId().equals(i.getProduto().getId()) && ft.getUnidademedidaUuid().equals(i.getUnidadeMedida().getUuid()))
						.map(m -> new ProdutoUnidadeMedidaFatorR(m.getProdutoUnidadeMedidaFatorId())).findFirst().orElse(null);
				if (Objects.isNull(produtoUnidadeMedidaFator)) {
					// One item without a factor stops the whole import with a message naming that
					// product.
					throw new RegistroNaoEncontradoException(String.format("Fator da unidade de medida não encontrado para o produto %s.", i.getProduto().getNome()));
				}
				i.setProdutoUnidadeMedidaFator(produtoUnidadeMedidaFator);
				if (Objects.isNull(i.getInicio())) {
					// Items without a start date get the current UTC date.
					i.setInicio(DataHoraUtilitario.dataUTC());
				}
			});
			inserir(f);
		});
		return Boolean.TRUE;
	}

	@Transactional
	public ListaMaterial montaListaMaterialItemGrupo(ListaMaterial listaMaterial) {
		List<ListaMaterialItemGrupo> listaMaterialItemGrupo = preencheListaMaterialItemGrupo(listaMaterial);
		inseriListaMaterialItemGrupo(listaMaterialItemGrupo);

		// Matching uses seq, not id, because groups in the request may not have an id until they
		// are inserted above. Example: an item entry pointing at a group with seq 2 lands in the
		// copy with seq 2.
		listaMaterialItemGrupo.forEach(lmig -> {
			listaMaterial.getListaMaterialItens()
					.forEach(lmi -> {
						lmig.getListaMaterialItemGrupoItens().addAll(lmi.getListaMaterialItemGrupoItens().stream()
								.filter(lmigif -> lmigif.getListaMaterialItemGrupos().getSeq().equals(lmig.getSeq()))
								.map(lmigi -> {
											ListaMaterialItemGrupoItem listaMaterialItemGrupoItem =
													new ListaMaterialItemGrupoItem(lmigi.getId(), lmigi.getStatus(), lmigi.getInclusao(), lmigi.getCodigo(),
															lmigi.getQuantidadeMaxima(), lmigi.getQuantidadeMinima(), new ListaMaterialItemR(lmi.getId()),
															lmig, lmigi.getEtapaMontagemListaMaterialItemGrupoItens().stream()
															.map(emlmigi -> new EtapaMontagem_ListaMaterialItemGrupoItem(emlmigi.getId(), emlmigi.getStatus(), emlmigi.getInclusao(),
																	emlmigi.getOrdem(), emlmigi.getQuantidadeMaxima(), emlmigi.getQuantidadeMinima(), new EtapaMontagemR(emlmigi.getEtapaMontagem().getId()),
																	emlmigi.getCobrancaTipo(), emlmigi.getQuantidadeMinimaCobranca())).collect(Collectors.toList()));
											// The stage links are built before the group item
											// exists, so each back-reference is set here once the
											// parent is created.
											listaMaterialItemGrupoItem.getEtapaMontagemListaMaterialItemGrupoItens().forEach(em -> em.setListaMaterialItemGrupoItem(listaMaterialItemGrupoItem));
											return listaMaterialItemGrupoItem;
										}
								).collect(Collectors.toList()));
					});
		});

		// Second save per group, now carrying the group items collected above.
		listaMaterialItemGrupo.forEach(lm -> {
			listaMaterialItemGrupoRepositorio.atualizar(lm);
		});

		return listaMaterial;
	}

	/**
	 * Groups without an id are inserted, the others updated; this is what gives new groups the id
	 * used by their group items.
	 */
	public void inseriListaMaterialItemGrupo(List<ListaMaterialItemGrupo> listaMaterialItemGrupo) {
		listaMaterialItemGrupo.forEach(lm -> {
			if (Objects.isNull(lm.getId())) {
				listaMaterialItemGrupoRepositorio.inserir(lm);
			} else {
				listaMaterialItemGrupoRepositorio.atualizar(lm);
			}
		});
	}

	/**
	 * Each copy keeps id, status, code, name, active flag, note and seq, and points to the list
	 * only through a reference built from its id.
	 */
	public List<ListaMaterialItemGrupo> preencheListaMaterialItemGrupo(ListaMaterial listaMaterial) {
		List<ListaMaterialItemGrupo> listaMIGrupo = listaMaterial.getListaMaterialItemGrupos().stream()
				.map(lmig -> new ListaMaterialItemGrupo(lmig.getId(), lmig.getStatus(), lmig.getInclusao(), lmig.getCodigo(),
						lmig.getNome(), lmig.getAtivo(), lmig.getObservacao(), new ListaMaterialR(listaMaterial.getId()), lmig.getSeq()))
				.collect(Collectors.toList());
		return listaMIGrupo;
	}

	/**
	 * Despite the name, the id passed to the group repository is the list's id and the result is
	 * every group of that list.
	 */
	public ListaMaterial preencheListaMaterialItemGrupoBuscarPorId(ListaMaterial listaMaterial, Long id) {
		List<ListaMaterialItemGrupo> listaMaterialItemGrupos = listaMaterialItemGrupoRepositorio.buscarPorId(id);
		preencheListaMaterialItemGrupoDTO(listaMaterialItemGrupos, listaMaterial);

		return listaMaterial;
	}

	private void preencheListaMaterialItemGrupoDTO(List<ListaMaterialItemGrupo> listaMaterialItemGrupos, ListaMaterial listaMaterial) {
		// Groups are numbered 1, 2, 3 in the order the repository returns them; the number goes
		// into the DTO constructor in the position where montaListaMaterialItemGrupo reads seq.
		AtomicInteger cont = new AtomicInteger(1);
		List<ListaMaterialItemGrupoDTO> listaMaterialItemGrupo = listaMaterialItemGrupos.stream()
				.map(lmig -> new ListaMaterialItemGrupoDTO(lmig.getId(), lmig.getStatus(), lmig.getInclusao(), lmig.getUuid(), lmig.getCodigo(),
						lmig.getNome(), lmig.getAtivo(), lmig.getObservacao(), cont.getAndIncrement(), new ListaMaterialDTO(lmig.getListaMaterial().getId()))
				).collect(Collectors.toList());
		listaMaterial.setListaMaterialItemGrupos(listaMaterialItemGrupo);
		// For every item and every group, the group's items that belong to this item are appended,
		// each linked to the group DTO with the same id; that DTO always exists because it was
		// built from the same group list.
		listaMaterial.getListaMaterialItens()
				.forEach(lmi -> {
					listaMaterialItemGrupos.forEach(lmig -> {
						lmi.getListaMaterialItemGrupoItens().addAll(lmig.getListaMaterialItemGrupoItens().stream()
								.filter(lmigf -> lmigf.getListaMaterialItem().getId().equals(lmi.getId()))
								.map(lmigis -> new	ListaMaterialItemGrupoItemDTO(lmigis.getId(), lmigis.getUuid(), lmigis.getStatus(), lmigis.getInclusao(),
										lmigis.getCodigo(), lmigis.getQuantidadeMaxima(), lmigis.getQuantidadeMinima(),
										new ListaMaterialItemDTO(lmigis.getListaMaterialItem().getId(), lmigis.getListaMaterialItem().getUuid(), lmigis.getListaMaterialItem().getStatus()),
										listaMaterialItemGrupo.stream().filter(lmigf -> lmigf.getId().equals(lmig.getId())).findFirst().get(),
										lmigis.getEtapaMontagemListaMaterialItemGrupoItens().stream()
												.map(emlm -> new EtapaMontagem_ListaMaterialItemGrupoItemDTO(emlm.getId(), emlm.getStatus(), emlm.getInclusao(),
														emlm.getOrdem(), emlm.getQuantidadeMaxima(), emlm.getQuantidadeMinima(),
														new EtapaMontagemDTO(emlm.getEtapaMontagem().getUuid(), emlm.getEtapaMontagem().getId(), emlm.getEtapaMontagem().getNome()),
														emlm.getCobrancaTipo(), emlm.getQuantidadeMinimaCobranca())).collect(Collectors.toList())))
								.collect(Collectors.toList()));
					});
				});
	}

	/**
	 * Only submitted items with no id and the same uuid as a saved item take part: their group
	 * items are repointed to the saved item by its id and appended to it.
	 */
	public void preencheListaMaterialItemGrupoItem(ListaMaterial listaMaterial, List<ListaMaterialItem> listaMaterialItem) {
		listaMaterial.getListaMaterialItens().forEach(lmi -> {
			listaMaterialItem.stream()
					.filter(lmif -> lmif.getUuid().equals(lmi.getUuid()) && Objects.isNull(lmif.getId()))
					.forEach(lmii -> {
						lmii.getListaMaterialItemGrupoItens().forEach(lmigi -> lmigi.setListaMaterialItem(new ListaMaterialItemDTO(lmi.getId(), lmi.getUuid(), lmi.getStatus())));
						lmi.getListaMaterialItemGrupoItens().addAll(lmii.getListaMaterialItemGrupoItens());
					});
		});
	}

	private void validaListaMaterial(List<ListaMaterial> listaMateriais) {
		// A null list fails with NullPointerException here, before this check can throw.
		if (listaMateriais.isEmpty()) {
			throw new ValidacaoException("Adicione pelo menos um item a lista de materiais!");
		}
	}

	@Transactional(readOnly = true)
	public List<ListaMaterial> listarPorProdutoIds(List<Long> produtos) {
		return repositorio.listarPorProdutoIds(produtos);
	}

	@Transactional(readOnly = true)
	public List<ListaMaterial> listarPorIds(List<Long> produtos) {
		return repositorio.listarPorIds(produtos);
	}

	@Override
	protected void removeItemExcluidoComIDIgualANulo(ListaMaterial listaMaterial) {
		// Items are only filtered when verificarSeListaEstaValida accepts the list.
		if (ListaUtilitario.verificarSeListaEstaValida(listaMaterial.getListaMaterialItens())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(listaMaterial.getListaMaterialItens());
		}
	}

	private void validarCodigoEhNomeDuplicado(ListaMaterial entidade) {
		// A new list uses 0 as its id in both lookups.
		Long id = Objects.isNull(entidade.getId()) ? 0 : entidade.getId();
		// When the entity has an entidadeSequencia, the code is not checked for duplicates; the
		// name always is.
		EntidadeSequenciaR entidadeSequencia = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, "entidadeSequencia");
		// Both checks are scoped to the list's product, so the same code or name can repeat under
		// another product; a non-null lookup result counts as a duplicate.
		if (Objects.isNull(entidadeSequencia) && Objects.nonNull(repositorio.seCodigoJaCadastrado(entidade.getCodigo(), id, entidade.getProduto().getId()))) {
			throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
		}
		if (Objects.nonNull(repositorio.seNomeJaCadastro(entidade.getNome(), id, entidade.getProduto().getId()))) {
			throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(repositorio.getNomeEntidade()));
		}
	}

	/**
	 * Prepara a lista de objeto de retorno {@link ListaMaterialProdutoPrincipalDTO} para manter as listas de materiais dos produtos principais.
	 *
	 * @param listaMaterialQuery
	 * @param listaRetorno
	 */
	private void prepararListaDeRetorno(List<ListaMaterialQueryDTO> listaMaterialQuery,
										List<ListaMaterialProdutoPrincipalDTO> listaRetorno,
										ListaMaterialFiltro listaMaterialFiltro) {
		// The row id is the item product id, which is why it is used to look up unit symbols here
		// and as the item product below.
		List<Long> ids = listaMaterialQuery.stream().map(ListaMaterialQueryDTO::getId).collect(Collectors.toList());
		List<ProdutoIdAndSiglaDTO> produtoIdAndSiglas = produtoRepositorio.listarProdutoUnidadeMedidaPorProduto(ids);
		// Rows are grouped by principal product and then by list inside each product.
		Map<ModeloComCodigoEAtivoDTO, List<ListaMaterialQueryDTO>> listaAgrupadaPorProdutoPrincipal = listaMaterialQuery.stream()
				.collect(Collectors.groupingBy(ListaMaterialQueryDTO::getProdutoPrincipal, Collectors.toList()));
		listaAgrupadaPorProdutoPrincipal.forEach((k, v) -> {
			Map<ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO, List<ListaMaterialQueryDTO>> listaAgrupadaPorListaMaterial = v.stream()
					.collect(Collectors.groupingBy(ListaMaterialQueryDTO::getListaMaterial, Collectors.toList()));
			// Unless all lists are wanted, a principal product with more than one list keeps just
			// one: the first key in the grouping map's iteration order.
			if (!listaMaterialFiltro.isExibirTodasAsListasDeMateriais() && listaAgrupadaPorListaMaterial.keySet().size() > 1) {
				var listaMaterialIdIndexZero = (ModeloComCodigoEhAtivoEhTipoEhQuantidadeBaseDTO) listaAgrupadaPorListaMaterial.keySet().toArray()[0];
				listaAgrupadaPorListaMaterial.entrySet().removeIf(r -> !r.getKey().equals(listaMaterialIdIndexZero));
			}
			listaAgrupadaPorListaMaterial.forEach((listaMaterial, itens) -> {
						itens.forEach(f -> {
							// Items whose product has no unit symbol in the lookup keep "N/I".
							AtomicReference<String> sigla = new AtomicReference<>("N/I");
							produtoIdAndSiglas.stream()
									.filter(s -> s.getId().equals(f.getId()))
									.findFirst().ifPresent(p -> sigla.set(p.getSigla()));

							// The first row of a principal product and list pair creates that
							// pair's DTO with the row as its first item; later rows of the same
							// pair are appended to its items.
							if (listaRetorno.stream().noneMatch(ff -> ff.getProdutoPrincipal().getId().equals(f.getProdutoPrincipal().getId()) && ff.getListaMaterialId().equals(listaMaterial.getId()))) {
								listaRetorno.add(new ListaMaterialProdutoPrincipalDTO(listaMaterial.getId(), listaMaterial.getCodigo(),
										listaMaterial.getNome(), listaMaterial.getTipo(), listaMaterial.getQuantidadeBase(), f.getProdutoPrincipal(),
										new ListaMaterialProdutoItemDTO(new ModeloComCodigoEAtivoDTO(f.getId(), f.getNome(), f.getCodigo()),
												f.getListaMaterialItemId(), f.getQuantidade(), f.getValorUnitario(), sigla.get())));
							} else {
								listaRetorno.stream()
										.filter(ff -> ff.getProdutoPrincipal().getId().equals(f.getProdutoPrincipal().getId()) && ff.getListaMaterialId().equals(listaMaterial.getId()))
										.findFirst()
										.ifPresent(p -> p.getItens().add(new ListaMaterialProdutoItemDTO(new ModeloComCodigoEAtivoDTO(f.getId(), f.getNome(), f.getCodigo()),
												f.getListaMaterialItemId(), f.getQuantidade(), f.getValorUnitario(), sigla.get())));
							}
						});
					}
			);
		});
	}

	/**
	 * Faz o calculo de custo do produto principal da lista de material.
	 *
	 * @param listaMaterialFiltro
	 * @param lista
	 * @param listaMaterialQuery
	 */
	private void calcularCustoProdutoPrincipal(ListaMaterialFiltro listaMaterialFiltro,
											   List<ListaMaterialProdutoPrincipalDTO> lista,
											   List<ListaMaterialQueryDTO> listaMaterialQuery) {
		// Skipped unless the filter asks for principal product costs.
		if (listaMaterialQuery.isEmpty() || !listaMaterialFiltro.isCalcularCustoProdutoPrincipal()) return;
		// The id list is not deduplicated, so a principal product with several rows appears
		// several times in the cost request.
		List<Long> listaProdutoPrincipalID = listaMaterialQuery.stream().map(m -> m.getProdutoPrincipal().getId()).collect(Collectors.toList());
		List<CalculoCustoRetorno> listaCustoProdutoPrincipal = calculoCustoServico
				.getValor(new CalculoCustoParam.Builder(CalculoCustoEnum.MEDIO_PONDERADO_FIXO).produtos(listaProdutoPrincipalID).build());
		// Every DTO of the same principal product gets the same weighted average cost, whichever
		// list it belongs to.
		listaCustoProdutoPrincipal.forEach(f -> lista.stream().filter(ff -> ff.getProdutoPrincipal().getId().equals(f.getProduto().getId()))
				.forEach(p -> p.setCusto(f.getMediaPonderada())));
	}

	/**
	 * Faz o calculo de custo do produto <b>ITEM</b> da lista de material.
	 *
	 * @param listaMaterialFiltro
	 * @param lista
	 * @param listaMaterialQuery
	 */
	private void calculcarCustoProdutoListaMaterialItem(ListaMaterialFiltro listaMaterialFiltro,
														List<ListaMaterialProdutoPrincipalDTO> lista, List<ListaMaterialQueryDTO> listaMaterialQuery) {
		// Skipped unless the filter asks for item costs; when skipped, the per-list totals below
		// are not set either.
		if (listaMaterialQuery.isEmpty() || !listaMaterialFiltro.isCalcularCustoProdutoItem()) return;
		List<Long> listaProdutoID = listaMaterialQuery.stream().map(ListaMaterialQueryDTO::getId).distinct().collect(Collectors.toList());
		List<CalculoCustoRetorno> listaCustoProdutoItem = calculoCustoServico.getValor(new CalculoCustoParam.Builder(CalculoCustoEnum.MEDIO_PONDERADO_FIXO).produtos(listaProdutoID).build());
		listaCustoProdutoItem.forEach(f -> {
			// For each costed product, every DTO that contains it contributes the first item
			// carrying that product.
			Predicate<? super ListaMaterialProdutoPrincipalDTO> predicateFilter = p -> p.getItens().stream().anyMatch(m -> m.getProduto().getId().equals(f.getProduto().getId()));
			Function<? super ListaMaterialProdutoPrincipalDTO, ? extends ListaMaterialProdutoItemDTO> functionMap =
					m -> m.getItens().stream().filter(ff -> ff.getProduto().getId().equals(f.getProduto().getId())).findFirst().get();
			lista.stream().filter(predicateFilter).map(functionMap).collect(Collectors.toList()).forEach(p -> {
				// Produced items use the unit cost, others the weighted average; the line total is
				// quantity times that cost. Example: quantity 2 and cost 3.50 give a total of
				// 7.00.
				if (Objects.nonNull(f.getProducao()) && f.getProducao()) {
					p.setCusto(f.getCustoUnitario());
					p.setCustoTotal(p.getQuantidade().multiply(f.getCustoUnitario()));
				} else {
					p.setCusto(f.getMediaPonderada());
					p.setCustoTotal(p.getQuantidade().multiply(f.getMediaPonderada()));
				}
			});
		});

		lista.forEach(f -> {
			var quantidadeBase = f.getListaMaterialQuantidadeBase();
			var custoTotalDaLista = f.getItens().stream().map(ListaMaterialProdutoItemDTO::getCustoTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
			// The division keeps the scale of the total, rounding half up. Example: total 12.50
			// over base quantity 4 gives 3.125, stored as 3.13; a zero total or zero base yields
			// 0.0 without dividing.
			var custoUnitarioDaLista = (custoTotalDaLista.signum() != 0 && quantidadeBase.signum() != 0) ? custoTotalDaLista.divide(quantidadeBase, RoundingMode.HALF_UP) : BigDecimal.valueOf(0.0);
			// Each item repeats its list's base quantity, unit cost and total cost.
			f.getItens().forEach(p -> {
				p.setQuantidadeBase(quantidadeBase);
				p.setCustoUnitarioDaLista(custoUnitarioDaLista);
				p.setCustoTotalDaLista(custoTotalDaLista);
			});
		});
	}

	/**
	 * Faz o calculo dos totalizadores por produto principal.
	 *
	 * @param listaRetorno
	 */

	private void totalizadoresPorProdutoPrincipal(List<ListaMaterialProdutoPrincipalDTO> listaRetorno) {
		// DTOs are grouped by principal product, so several lists of one product share one set of
		// totals.
		Map<ModeloComCodigoEAtivoDTO, List<ListaMaterialProdutoPrincipalDTO>> listaAgrupadaProProdutoPrincipal = listaRetorno.stream()
				.collect(Collectors.groupingBy(ListaMaterialProdutoPrincipalDTO::getProdutoPrincipal, Collectors.toList()));
		listaAgrupadaProProdutoPrincipal.forEach((produto, itens) -> {
			if (itens.size() > 0) {
				// Sums the base quantities of the product's lists and the item line totals across
				// all of them; the ratio gives a cost per unit of base quantity. Example: lists
				// with base 10 and 5 and totals 30.00 and 15.00 give 45.00 / 15 = 3.00.
				var quantidadeDosProdutos = itens.stream().map(ListaMaterialProdutoPrincipalDTO::getListaMaterialQuantidadeBase)
						.reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
				var custoTotalDosProdutos = itens.stream().map(m -> m.getItens().stream().map(ListaMaterialProdutoItemDTO::getCustoTotal)
								.reduce(BigDecimal.ZERO, BigDecimal::add)).reduce(BigDecimal.valueOf(0.0), BigDecimal::add);
				var custoDosProdutos = (custoTotalDosProdutos.signum() != 0 && quantidadeDosProdutos.signum() != 0) ? custoTotalDosProdutos.divide(quantidadeDosProdutos, RoundingMode.HALF_UP) : BigDecimal.valueOf(0.0);
				// Every DTO of that principal product gets the same three totals.
				listaRetorno.stream().filter(m -> m.getProdutoPrincipal().equals(produto)).collect(Collectors.toList()).forEach(p -> {
					p.setQuantidadeDosProdutos(quantidadeDosProdutos);
					p.setCustoDosProdutos(custoDosProdutos);
					p.setCustoTotalDosProdutos(custoTotalDosProdutos);
				});
			}
		});
	}

	private TipoListaMaterialEnum getTipoListaMaterialEnum(RelatorioListaMaterialFiltro filtro) {
		// A missing type means no type filter; otherwise the raw value is converted through
		// fromValue.
		return Objects.nonNull(filtro.getTipo()) ? TipoListaMaterialEnum.fromValue(filtro.getTipo()) : null;
	}

	private StatusEnum getListaStatusEnum(RelatorioListaMaterialFiltro filtro) {
		// Missing status, both flags null, both true or both false all mean AMBOS; otherwise the
		// active flag picks ATIVO or INATIVO.
		return (Objects.isNull(filtro.getListaStatus()) || Objects.isNull(filtro.getListaStatus().getAtivo()) && Objects.isNull(filtro.getListaStatus().getInativo()))
				||
				(filtro.getListaStatus().getAtivo() && filtro.getListaStatus().getInativo()) || (!filtro.getListaStatus().getAtivo() && !filtro.getListaStatus().getInativo()) ?
				StatusEnum.AMBOS : filtro.getListaStatus().getAtivo() ? StatusEnum.ATIVO : StatusEnum.INATIVO;
	}

	private StatusEnum getStatusEnum(RelatorioListaMaterialFiltro filtro) {
		// Same mapping as getListaStatusEnum, applied to the item product status.
		return (Objects.isNull(filtro.getStatus()) || Objects.isNull(filtro.getStatus().getAtivo()) && Objects.isNull(filtro.getStatus().getInativo()))
				||
				(filtro.getStatus().getAtivo() && filtro.getStatus().getInativo()) || (!filtro.getStatus().getAtivo() && !filtro.getStatus().getInativo()) ?
				StatusEnum.AMBOS : filtro.getStatus().getAtivo() ? StatusEnum.ATIVO : StatusEnum.INATIVO;
	}

	private List<Long> extrairProdutosId(RelatorioListaMaterialFiltro filtro) {
		List<Long> produtosId = new ArrayList<>();
		// No selected products gives an empty list rather than null.
		if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
			produtosId = filtro.getProdutos().stream().map(ModeloDTO::getId).collect(Collectors.toList());
		}
		return produtosId;
	}

	private List<Long> extrairGruposId(RelatorioListaMaterialFiltro filtro) {
		List<Long> gruposId = new ArrayList<>();
		if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
			gruposId = filtro.getProdutoGrupos().stream().map(ModeloDTO::getId).collect(Collectors.toList());
			// The selected group ids are extended with the ids that listarOsProdutoGruposPaiId
			// returns for them.
			var outrosGruposId = produtoGrupoRepositorio.listarOsProdutoGruposPaiId(gruposId);
			if (!outrosGruposId.isEmpty()) {
				gruposId.addAll(outrosGruposId);
			}
		}
		return gruposId;
	}

	private void classificarGruposDeListaMaterialItem(List<ListaMaterialProdutoPrincipalDTO> lista) {
		var ids = lista.stream().map(ListaMaterialProdutoPrincipalDTO::getListaMaterialId).collect(Collectors.toList());
		// Groups come from one query for all lists in the result and are matched per list id and
		// item id.
		var grupos = listaMaterialItemGrupoRepositorio.listarItemGrupoPorListaMaterial(ids);
		var gruposAgrupadosPorlistaMaterialId = grupos.stream().collect(Collectors.groupingBy(ListaMaterialItemGrupoQueryDTO::getListaMaterialId, Collectors.toList()));
		gruposAgrupadosPorlistaMaterialId.forEach((k, v) -> {
			v.forEach(value -> {
				// Each group row sets the group on the matching item of the first DTO with that
				// list id that contains the item.
				lista.stream().filter(f -> f.getListaMaterialId().equals(k) && f.getItens().stream().anyMatch(all -> all.getId().equals(value.getListaMaterialItemId())))
						.findFirst().ifPresent(p ->
								p.getItens().stream().filter(ff -> ff.getId().equals(value.getListaMaterialItemId())).findFirst().ifPresent(pp -> pp.setGrupo(value.getGrupo())));
			});
		});

		lista.forEach(f -> {
			// Grouped items are sorted by group name and ungrouped ones by id.
			var itensComGrupo = f.getItens().stream().filter(r -> Objects.nonNull(r.getGrupo())).sorted((i1, i2) -> i1.getGrupo().getNome().compareTo(i2.getGrupo().getNome())).collect(Collectors.toList());
			var itensSemGrupo = f.getItens().stream().filter(r -> Objects.isNull(r.getGrupo())).sorted((i1, i2) -> i1.getId().compareTo(i2.getId())).collect(Collectors.toList());
			// The item list is rewritten only when at least one item has a group, so lists with no
			// grouped item keep their original order.
			if (!itensComGrupo.isEmpty()) {
				itensSemGrupo.addAll(itensComGrupo);
				f.getItens().clear();
				f.getItens().addAll(itensSemGrupo);
			}
		});
	}

	private String getResumo(RelatorioListaMaterialFiltro filtro) {
		// Builds the human-readable filter summary printed on the report, one clause per filter
		// that was set.
		var resumo = new StringBuilder("Filtro(s):");
		if (Objects.nonNull(filtro.getProdutos()) && !filtro.getProdutos().isEmpty()) {
			resumo.append(" Produto(s): ").append(filtro.getProdutos().stream()
					.map(ModeloDTO::getNome).collect(Collectors.joining(", "))).append("; ");
		}

		if (Objects.nonNull(filtro.getProdutoGrupos()) && !filtro.getProdutoGrupos().isEmpty()) {
			resumo.append(" Grupos de Produto: ").append(filtro.getProdutoGrupos().stream()
					.map(ModeloDTO::getNome).collect(Collectors.joining(", "))).append("; ");
		}

		if (Objects.nonNull(filtro.getTipo())) {
			// The type's description comes from TipoListaMaterialEnum, not the raw value sent in
			// the filter.
			resumo.append(" Tipo: ").append(TipoListaMaterialEnum.fromValue(filtro.getTipo()).getDescricao()).append("; ");
		}

		// AMBOS is written as ATIVOS/INATIVOS; other values are written by enum name.
		var listaEnum = getListaStatusEnum(filtro);
		if (listaEnum.equals(StatusEnum.AMBOS)) {
			resumo.append(" Status da lista: ATIVOS/INATIVOS;");
		} else {
			resumo.append(" Status produto da lista: ").append(listaEnum.name()).append("; ");
		}

		var produtoEnum = getStatusEnum(filtro);
		if (produtoEnum.equals(StatusEnum.AMBOS)) {
			resumo.append(" Status produto da lista: ATIVOS/INATIVOS;");
		} else {
			resumo.append(" Status produto da lista: ").append(produtoEnum.name()).append("; ");
		}

		return resumo.toString();
	}

	private Map<String, Object> totalizadorGeral(List<ListaMaterialProdutoPrincipalDTO> lista) {
		// Report-wide totals passed to the report as parameters under fixed keys.
		Map<String, Object> params = new HashMap<>();
		AtomicReference<Integer> totalCount = new AtomicReference<>(0);
		// Counts distinct item ids per DTO and adds the counts, so an item id shared by two DTOs
		// is counted twice. Math.toIntExact throws ArithmeticException if a count exceeds int
		// range.
		lista.forEach(f -> totalCount.updateAndGet(v -> v + Math.toIntExact(f.getItens().stream().map(ListaMaterialProdutoItemDTO::getId).distinct().count())));
		// Counts distinct list ids, so a list shown under several principal products counts once.
		Integer count = Math.toIntExact(lista.stream().map(ListaMaterialProdutoPrincipalDTO::getListaMaterialId).distinct().count());
		var qdeGeral = lista.stream().map(ListaMaterialProdutoPrincipalDTO::getListaMaterialQuantidadeBase).reduce(BigDecimal.ZERO, BigDecimal::add);
		// Each DTO contributes its base quantity times its principal product's cost per unit,
		// which spreads the per-product totals back over the lists.
		var custoTotalGeral = lista.stream().map(m -> m.getListaMaterialQuantidadeBase().multiply(m.getCustoDosProdutos())).reduce(BigDecimal.ZERO, BigDecimal::add);
		// Same scale and half-up rounding as the per-list cost; a zero quantity or zero cost gives
		// 0.0.
		var custoGeral = (qdeGeral.signum() != 0 && custoTotalGeral.signum() != 0) ? custoTotalGeral.divide(qdeGeral, RoundingMode.HALF_UP) : BigDecimal.valueOf(0.0);
		params.put("ROW_COUNT", count);
		params.put("ROW_ITEM_COUNT", totalCount.get());
		params.put("QDE_GERAL_SUM", qdeGeral);
		params.put("CUSTO_GERAL_SUM", custoGeral);
		params.put("CUSTO_TOTAL_GERAL_SUM", custoTotalGeral);
		return params;
	}

}
