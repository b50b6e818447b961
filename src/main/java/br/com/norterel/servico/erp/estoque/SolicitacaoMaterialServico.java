/*
 * Service for material requests and their items: listing, CSV export, saving, and moving a request
 * between situations (draft, open, authorized, closed, cancelled). Saving runs a fixed chain. It
 * checks the header, drops removed items, checks the items, copies header defaults (deposit,
 * operation, establishment, situation, dates) onto the items, and then persists. Every write
 * returns a summary DTO from montarDTO. That DTO reloads the establishment through EmpresaServico
 * and totals the active item quantities. The situation methods set the new situation before
 * delegating, so the save chain copies it onto every item.
 */
package br.com.norterel.servico.erp.estoque;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.UnidadeMedidaDTO;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoUnidadeMedidaR;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterialItem;
import br.com.norterel.modelo.erp.estoque.dto.MovimentoMercadoriaDTO;
import br.com.norterel.modelo.erp.estoque.dto.SolicitacaoMaterialDTO;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.repositorio.erp.estoque.SolicitacaoMaterialRepositorio;
import br.com.norterel.servico.comum.SituacaoMovimentoServico;
import br.com.norterel.servico.erp.adm.EmpresaServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SolicitacaoMaterialServico
		extends SituacaoMovimentoServico<SolicitacaoMaterial, SolicitacaoMaterialRepositorio> {

	/**
	 * Used only by montarDTO to load the establishment whose name and company name go into the
	 * DTO.
	 */
	private final EmpresaServico empresaServico;

	public SolicitacaoMaterialServico(EmpresaServico empresaServico) {
		this.empresaServico = empresaServico;
	}

	@Override
	@Transactional
	public SolicitacaoMaterial buscarPorId(Long id) {
		SolicitacaoMaterial solicitacaoMaterial = super.buscarPorId(id);
		// Fills the display text of each item's conversion factor after the base load.
		montaSiglaFator(solicitacaoMaterial.getSolicitacaoMaterialItens());
		return solicitacaoMaterial;
	}

	@Override
	@Transactional
	public Object listar() {
		// With no filter given, lists using a fresh filter built from the repository's INIT_GRID
		// value.
		return buscarEntradaMercadoriaComFiltro(new MovimentoMercadoriaFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public Object buscarEntradaMercadoriaComFiltro(MovimentoMercadoriaFiltro filtro) {
		List<Object> lista = (List<Object>) repositorio.listar(filtro);
		// The utility is called before paging, so an empty result is handled there rather than
		// paged.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional
	public String exportarCsv(Object filtro) {
		// The filter is cast, so any argument that is not a MovimentoMercadoriaFiltro fails with
		// ClassCastException; the listing is unpaged so the CSV holds every match.
		List<Object> lista = (List<Object>) repositorio.listarSemPaginacao((MovimentoMercadoriaFiltro) filtro);
		return listarParaCsvEhBase64(lista, MovimentoMercadoriaDTO.class);
	}

	@Override
	@Transactional
	public MovimentoMercadoriaDTO inserir(SolicitacaoMaterial solicitacaoMaterial) {
		validar(solicitacaoMaterial);
		// Removed items are dropped before the item check, so they cannot satisfy the
		// at-least-one-item rule.
		removeItemExcluidoComIDIgualANulo(solicitacaoMaterial);
		validarSolicitacaoMaterialItem(solicitacaoMaterial);
		inserirEstabelecimentoEDepositoNaSolicitacaoMaterial(solicitacaoMaterial);
		inserirDataNecessidadeEEmissaoNaSolicitacaoMaterial(solicitacaoMaterial);
		// A request that already has an id is not inserted again; it still gets defaults filled
		// and a DTO built.
		if (Objects.isNull(solicitacaoMaterial.getId()))
			super.inserir(solicitacaoMaterial);
		return montarDTO(solicitacaoMaterial);
	}

	@Override
	@Transactional
	public MovimentoMercadoriaDTO atualizar(Long id, SolicitacaoMaterial solicitacaoMaterialAlterado) {
		validar(solicitacaoMaterialAlterado);
		removeItemExcluidoComIDIgualANulo(solicitacaoMaterialAlterado);
		validarSolicitacaoMaterialItem(solicitacaoMaterialAlterado);
		// super.buscarPorId is used here, not this one, so the persisted copy skips the
		// factor-text formatting.
		SolicitacaoMaterial solicitacaoMaterial = super.buscarPorId(id);
		inserirEstabelecimentoEDepositoNaSolicitacaoMaterial(solicitacaoMaterialAlterado);
		inserirDataNecessidadeEEmissaoNaSolicitacaoMaterial(solicitacaoMaterialAlterado);
		// The sequence check compares the stored entity with the incoming one after defaults are
		// filled on the incoming one and before it is merged over the stored one.
		entidadeSequenciaServico.validarSequencia(solicitacaoMaterial, solicitacaoMaterialAlterado);
		EntidadeBase.merge(solicitacaoMaterialAlterado, solicitacaoMaterial);
		// The stored entity, now holding the merged values, is what gets updated and summarized.
		super.atualizar(id, solicitacaoMaterial);
		return montarDTO(solicitacaoMaterial);
	}

	@Override
	@Transactional
	public void deletar(List<SolicitacaoMaterial> solicitacaoMateriais) {
		solicitacaoMateriais.forEach(p -> {
			SolicitacaoMaterial solicitacaoMaterial = super.buscarPorId(p.getId());
			// Any request not in RASCUNHO stops the whole loop with an exception; requests earlier
			// in the list were already marked in memory.
			if (solicitacaoMaterial.getSituacao().intValue() != SituacaoEnum.RASCUNHO.getValue()) {
				throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
			} else {
				// marca o bit de exclusão lógica
				solicitacaoMaterial.setStatus(solicitacaoMaterial.getStatus() | 1L);
			}
		});
	}

	private SolicitacaoMaterialDTO montarDTO(SolicitacaoMaterial solicitacaoMaterial) {
		Long estabelecimentoId = solicitacaoMaterial.getEstabelecimento().getId();
		Estabelecimento estabelecimento = empresaServico.buscarEstabelecimentoPorId(estabelecimentoId);
		// Only items whose status is exactly 0 are summed. For items of quantity 5 with status 0
		// and 3 with status 1, the total is 5. An item with status 2 passes the item check but is
		// not summed.
		BigDecimal quantidadeTotal = solicitacaoMaterial
				.getSolicitacaoMaterialItens()
				.stream()
				.filter(t -> t.getStatus().longValue() == 0L)
				.map(SolicitacaoMaterialItem::getQuantidade)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		return new SolicitacaoMaterialDTO(
				solicitacaoMaterial.getId(),
				solicitacaoMaterial.getCodigo(),
				solicitacaoMaterial.getEmissao(),
				solicitacaoMaterial.getSituacao(),
				quantidadeTotal,
				estabelecimento.getEmpresa().getNome(),
				estabelecimento.getNome(),
				solicitacaoMaterial.getOperacao().getNome());
	}

	private void validarSolicitacaoMaterialItem(SolicitacaoMaterial solicitacaoMaterial) {
		// At least one item must have the low status bit clear, the bit deletar sets. Items with
		// it set don't count.
		if (solicitacaoMaterial
				.getSolicitacaoMaterialItens()
				.stream()
				.noneMatch(p -> (p.getStatus().longValue() & 1L) == 0L)) {
			throw new ValidacaoException("Deve informar no mínimo um item para entrada de mercadoria.");
		}

		// Every item, even one marked removed, must carry a conversion factor.
		if (solicitacaoMaterial
				.getSolicitacaoMaterialItens()
				.stream()
				.anyMatch(p -> Objects.isNull(p.getProdutoUnidadeMedidaFator()))) {
			throw new ValidacaoException("O fator de conversão do produto não foi informado.");
		}
	}

	private SolicitacaoMaterial inserirEstabelecimentoEDepositoNaSolicitacaoMaterial(SolicitacaoMaterial solicitacaoMaterial) { //NOSONAR
		// Pre-check: the header or at least one item must have a deposit. The per-item loop below
		// still rejects an item with no deposit when the header has none.
		if (Objects.isNull(solicitacaoMaterial.getDeposito())
				&& solicitacaoMaterial
				.getSolicitacaoMaterialItens()
				.stream()
				.noneMatch(i -> Objects.nonNull(i.getDeposito()))) {
			throw new ValidacaoException("Depósito não foi informado.");
		}

		// The operation check has the same form as the deposit check, but in the loop the header
		// can adopt an item's operation.
		if (Objects.isNull(solicitacaoMaterial.getOperacao())
				&& solicitacaoMaterial
				.getSolicitacaoMaterialItens()
				.stream()
				.noneMatch(ie -> Objects.nonNull(ie.getOperacao()))) {
			throw new ValidacaoException("Operação não foi informado.");
		}
		solicitacaoMaterial.getSolicitacaoMaterialItens().forEach(i -> {
			if (Objects.isNull(solicitacaoMaterial.getDeposito()) && Objects.isNull(i.getDeposito()))
				throw new ValidacaoException("Depósito não foi informado.");
			if (Objects.isNull(i.getDeposito()))
				i.setDeposito(solicitacaoMaterial.getDeposito());
		});

		// With no header operation, the first item that has one sets it, and later items without
		// one inherit it. Items [A, null] both end with A. Items [null, A] pass the pre-check but
		// fail on the first item, because the header is still null then.
		solicitacaoMaterial.getSolicitacaoMaterialItens().forEach(i -> {
			if (Objects.isNull(solicitacaoMaterial.getOperacao()) && Objects.isNull(i.getOperacao()))
				throw new ValidacaoException("Operação não foi informado.");
			if (Objects.isNull(i.getOperacao()))
				i.setOperacao(solicitacaoMaterial.getOperacao());
			else if (Objects.isNull(solicitacaoMaterial.getOperacao()))
				solicitacaoMaterial.setOperacao(i.getOperacao());
		});

		// Establishment and situation always come from the header and overwrite any value on the
		// items.
		solicitacaoMaterial.getSolicitacaoMaterialItens().forEach(i -> {
			i.setEstabelecimento(solicitacaoMaterial.getEstabelecimento());
			i.setSituacao(solicitacaoMaterial.getSituacao());
		});

		return solicitacaoMaterial;
	}

	private SolicitacaoMaterial inserirDataNecessidadeEEmissaoNaSolicitacaoMaterial(SolicitacaoMaterial solicitacaoMaterial) { //NOSONAR
		// Each item keeps its own necessity and emission dates and takes the header's only when
		// its own is null; if both are null, the request is rejected.
		solicitacaoMaterial.getSolicitacaoMaterialItens().forEach(i -> {
			if (Objects.isNull(solicitacaoMaterial.getNecessidade()) && Objects.isNull(i.getNecessidade()))
				throw new ValidacaoException("Necessidade não foi informada.");
			if (Objects.isNull(i.getNecessidade()))
				i.setNecessidade(solicitacaoMaterial.getNecessidade());
			if (Objects.isNull(solicitacaoMaterial.getEmissao()) && Objects.isNull(i.getEmissao()))
				throw new ValidacaoException("Emissão não foi informada.");
			if (Objects.isNull(i.getEmissao()))
				i.setEmissao(solicitacaoMaterial.getEmissao());
		});
		return solicitacaoMaterial;
	}

	@Transactional
	public MovimentoMercadoriaDTO salvar(SolicitacaoMaterial solicitacaoMaterial) {
		return inserir(solicitacaoMaterial);
	}

	@Transactional
	public MovimentoMercadoriaDTO alterar(Long id, SolicitacaoMaterial solicitacaoMaterial) {
		return atualizar(id, solicitacaoMaterial);
	}

	@Transactional
	public MovimentoMercadoriaDTO salvarEmAberto(SolicitacaoMaterial solicitacaoMaterial) {
		// The situation is set first so that the save chain copies OPEN onto every item.
		solicitacaoMaterial.setSituacao(SituacaoEnum.ABERTO.getValue());
		return Objects.nonNull(solicitacaoMaterial.getId())
				? atualizar(solicitacaoMaterial.getId(), solicitacaoMaterial)
				: inserir(solicitacaoMaterial);
	}

	@Transactional
	public MovimentoMercadoriaDTO salvarEAutorizar(SolicitacaoMaterial solicitacaoMaterial) {
		// The permission check runs on the incoming object before its situation becomes
		// AUTORIZADO.
		super.verificaAutorizacao(solicitacaoMaterial);
		solicitacaoMaterial.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		return Objects.isNull(solicitacaoMaterial.getId())
				? inserir(solicitacaoMaterial)
				: atualizar(solicitacaoMaterial.getId(), solicitacaoMaterial);
	}

	@Transactional
	public MovimentoMercadoriaDTO autorizar(SolicitacaoMaterial solicitacaoMaterial) {
		super.verificaAutorizacao(solicitacaoMaterial);
		solicitacaoMaterial.setSituacao(SituacaoEnum.AUTORIZADO.getValue());
		// Unlike salvarEAutorizar, this skips validation and default filling and updates the
		// object as received.
		super.atualizar(solicitacaoMaterial.getId(), solicitacaoMaterial);
		return montarDTO(solicitacaoMaterial);
	}

	@Transactional
	public MovimentoMercadoriaDTO desautorizar(SolicitacaoMaterial solicitacaoMaterial) {
		super.verificaDesautorizacao(solicitacaoMaterial);
		solicitacaoMaterial.setSituacao(SituacaoEnum.ABERTO.getValue());
		super.atualizar(solicitacaoMaterial.getId(), solicitacaoMaterial);
		return montarDTO(solicitacaoMaterial);
	}

	private void validarEstabelecimento(SolicitacaoMaterial solicitacaoMaterial) {
		if (Objects.isNull(solicitacaoMaterial.getEstabelecimento()))
			throw new ValidacaoException("Estabelecimento não informado!");
	}

	@Transactional
	public List<MovimentoMercadoriaDTO> autorizar(List<SolicitacaoMaterial> solicitacaoMateriais) {
		// Requests are reloaded from the repository, and those loaded objects are the ones
		// authorized and summarized.
		List<SolicitacaoMaterial> lista = repositorio.listar(solicitacaoMateriais);
		lista.forEach(p -> {
			try {
				autorizar(p);
			} catch (ValidacaoException e) {
				// The first failure ends the loop. A validation error keeps its message; any other
				// error is replaced with a fixed message.
				throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
			} catch (Exception e) {
				throw new ValidacaoException("Não foi possível autorizar a(s) entrada(s) de mercadorias, "
						+ "verifique os dados e tente novamente.");
			}
		});

		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public List<MovimentoMercadoriaDTO> desautorizar(List<SolicitacaoMaterial> solicitacaoMateriais) {
		List<SolicitacaoMaterial> lista = repositorio.listar(solicitacaoMateriais);
		lista.forEach(p -> {
			try {
				desautorizar(p);
			} catch (ValidacaoException e) {
				throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
			} catch (Exception e) {
				throw new ValidacaoException("Não foi possível desautorizar a(s) entrada(s) de mercadorias, "
						+ "verifique os dados e tente novamente.");
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public MovimentoMercadoriaDTO fechar(SolicitacaoMaterial solicitacaoMaterial) {
		super.verificaFechamento(solicitacaoMaterial);
		solicitacaoMaterial.setSituacao(SituacaoEnum.FECHADO.getValue());
		// Written straight through the repository rather than super.atualizar.
		repositorio.atualizar(solicitacaoMaterial);
		return montarDTO(solicitacaoMaterial);
	}

	@Transactional
	public List<MovimentoMercadoriaDTO> fechar(List<SolicitacaoMaterial> solicitacaoMateriais) {
		List<SolicitacaoMaterial> lista = repositorio.listar(solicitacaoMateriais);
		// Unlike the batch authorize and unauthorize methods, every exception here is rewrapped
		// the same way, through montarMensagemErro.
		lista.forEach(p -> {
			try {
				fechar(p);
			} catch (Exception e) {
				throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(e));
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public MovimentoMercadoriaDTO cancelar(SolicitacaoMaterial solicitacaoMaterial) {
		// Reloads through this class's buscarPorId, so only the id of the argument is used and the
		// factor text gets formatted.
		SolicitacaoMaterial _solicitacaoMaterial = buscarPorId(solicitacaoMaterial.getId());
		super.verificaCancelamento(_solicitacaoMaterial);
		// The edit timestamp is set to the current UTC time before the situation changes.
		_solicitacaoMaterial.setEdicao(DataHoraUtilitario.dataUTC());
		_solicitacaoMaterial.setSituacao(SituacaoEnum.CANCELADO.getValue());
		repositorio.atualizar(_solicitacaoMaterial);
		return montarDTO(_solicitacaoMaterial);
	}

	@Transactional
	public List<MovimentoMercadoriaDTO> cancelar(List<SolicitacaoMaterial> solicitacaoMateriais) {
		List<MovimentoMercadoriaDTO> lista = new ArrayList<>();
		// No batch reload here; each call to cancelar reloads its own request by id, in list
		// order.
		solicitacaoMateriais.forEach(r -> lista.add(this.cancelar(r)));
		return lista;
	}

	private void montaSiglaFator(List<SolicitacaoMaterialItem> solicitacaoMaterialItens) {
		solicitacaoMaterialItens.forEach(item -> {
			// Items whose product has a null or empty unit list are left unchanged.
			if (Objects.nonNull(item.getProduto().getProdutoUnidadeMedidas())
					&& !item.getProduto().getProdutoUnidadeMedidas().isEmpty()) {
				// Takes the first unit flagged as base. For example, a factor of 12 with base
				// sigla UN yields the text "12 UN".
				UnidadeMedidaDTO unidadeMedida = item.getProduto().getProdutoUnidadeMedidas()
						.stream()
						.filter(ProdutoUnidadeMedidaR::getBase)
						.map(mpf -> new UnidadeMedidaDTO(
								mpf.getUnidadeMedida().getId(),
								mpf.getUnidadeMedida().getNome(),
								mpf.getUnidadeMedida().getSigla(),
								mpf.getBase()))
						.findFirst()
						.get();
				item.setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
				// The same text is written to the item's factor object, so it is assumed non-null,
				// as the item check requires on save.
				item.getProdutoUnidadeMedidaFator().setFatorStr(item.getFator() + " " + unidadeMedida.getSigla());
			}
		});
	}

	@Override
	protected void removeItemExcluidoComIDIgualANulo(SolicitacaoMaterial solicitacaoMaterial) {
		// The removal utility runs only when verificarSeListaEstaValida accepts the item list.
		if (ListaUtilitario.verificarSeListaEstaValida(solicitacaoMaterial.getSolicitacaoMaterialItens()))
			ListaUtilitario.removerItensExcluidosComIdNulo(solicitacaoMaterial.getSolicitacaoMaterialItens());
	}

	private void validar(SolicitacaoMaterial entidade) {
		// This runs first in both inserir and atualizar, before any item or default processing.
		if (Objects.isNull(entidade.getEstabelecimento()))
			throw new ValidacaoException("Estabelecimento não informado!");
	}

}
