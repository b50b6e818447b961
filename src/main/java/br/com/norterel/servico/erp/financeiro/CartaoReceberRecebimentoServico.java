/*
 * Handles card-receivable receipt batches through a situacao lifecycle. Saving sets RASCUNHO or
 * ABERTO, autorizar sets AUTORIZADO, desautorizar returns it to ABERTO, and baixar sets
 * BAIXADO_MANUALMENTE. Each transition runs its verifica check, sets the new situacao and writes
 * through repositorio.atualizar. baixar also settles the linked CartaoReceber records and
 * generates financial entries for those without a receivable title, using the sale invoice and
 * NFSaidaFinanceiro. List variants apply the single-item method to each element and rethrow any
 * failure as ValidacaoException with the same message.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.CartaoReceber;
import br.com.norterel.modelo.erp.financeiro.CartaoReceberRecebimento;
import br.com.norterel.modelo.erp.financeiro.dto.CartaoReceberRecebimentoDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.CartaoReceberRecebimentoFiltro;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusRecebimentoCartaoEnum;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.repositorio.erp.financeiro.CartaoReceberRecebimentoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.financeiro.movimento.NFSaidaFinanceiro;
import br.com.norterel.servico.erp.venda.NFSaidaServico;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CartaoReceberRecebimentoServico extends Servico<CartaoReceberRecebimento, CartaoReceberRecebimentoRepositorio> {

	/**
	 * The four injected services serve only baixar: nfSaidaServico finds the invoice, and the
	 * other three are also passed into NFSaidaFinanceiro.
	 */
	@Autowired
	CartaoReceberServico cartaoReceberServico;
	@Autowired
	private OperadoraCartaoServico operadoraCartaoServico;
	@Autowired
	private NFSaidaServico nfSaidaServico;
	@Autowired
	private TituloReceberServico tituloReceberServico;
	
	@Override
	@Transactional
	public CartaoReceberRecebimento buscarPorId(Long id) {
		// Unlike a plain lookup, a missing id raises RegistroNaoEncontradoException, so callers
		// never receive null.
		CartaoReceberRecebimento cartaoReceberRecebimento = repositorio.buscarPorId(id);
		if (Objects.isNull(cartaoReceberRecebimento)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return cartaoReceberRecebimento;
	}
	
	@Override
	@Transactional
	public Object listar() {
		return buscarCartaoReceberRecebimentoComFiltro(new CartaoReceberRecebimentoFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public Object buscarCartaoReceberRecebimentoComFiltro(CartaoReceberRecebimentoFiltro filtro) {
		// Rows come back untyped as Object, both here and in the CSV export.
		List<Object> lista = repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}
	
	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		List<Object> lista = repositorio.listarSemPaginacao((CartaoReceberRecebimentoFiltro) filtro);
		return this.listarParaCsvEhBase64(lista, CartaoReceberRecebimentoDTO.class);
	}
	
	@Transactional
	public List<CartaoReceberRecebimentoDTO> atualizar(List<CartaoReceberRecebimento> catoesReceber) {
		// Items are processed in order, and the first failure stops the loop. Items before it have
		// already been passed to atualizarBase. The rethrow keeps only the message, not the
		// original exception type.
		catoesReceber.forEach(p -> {
			try {
				// With a single argument, this resolves to the void overload, which saves the
				// entity as given without lookup, sequence check or merge.
				atualizar(p);
			} catch (Exception e) {
				throw new ValidacaoException(e.getMessage());
			}

		});
		// DTOs are built from the input objects, not from reloaded entities.
		return catoesReceber.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public List<CartaoReceberRecebimentoDTO> inserir(List<CartaoReceberRecebimento> catoesReceber) {
		catoesReceber.forEach(p -> {
			try {
				// This resolves to the single-entity insert, so each item gets the user stamp and
				// the base insert.
				inserir(p);
			} catch (Exception e) {
				throw new ValidacaoException(e.getMessage());
			}

		});
		return catoesReceber.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Override
	@Transactional
	public CartaoReceberRecebimentoDTO inserir(CartaoReceberRecebimento cartaoReceberRecebimento) {
		removeItemExcluidoComIDIgualANulo(cartaoReceberRecebimento);
		// The logged-in user is attached before the base insert, so it is persisted with the
		// record.
		inserirUsuario(cartaoReceberRecebimento);
		super.inserir(cartaoReceberRecebimento);
		return montarDTO(cartaoReceberRecebimento);
	}

	@Override
	@Transactional
	public CartaoReceberRecebimentoDTO atualizar(Long id, CartaoReceberRecebimento cartaoReceberRecebimentoAlterado) {
		removeItemExcluidoComIDIgualANulo(cartaoReceberRecebimentoAlterado);
		// This calls the base lookup, not the override above, so the not-found behaviour here is
		// whatever the base class applies.
		CartaoReceberRecebimento cartaoReceberRecebimento = super.buscarPorId(id);
		// The sequence is checked against the stored copy before the merge overwrites it.
		entidadeSequenciaServico.validarSequencia(cartaoReceberRecebimento, cartaoReceberRecebimentoAlterado);
		EntidadeBase.merge(cartaoReceberRecebimentoAlterado, cartaoReceberRecebimento);
		super.atualizarBase(cartaoReceberRecebimento);
		return montarDTO(cartaoReceberRecebimento);
	}
	
	@Transactional
	public void atualizar(CartaoReceberRecebimento cartaoReceberRecebimentoAlterado) {
		// Saves the argument exactly as received, with no merge or situacao check.
		super.atualizarBase(cartaoReceberRecebimentoAlterado);
	}

	@Override
	@Transactional
	public void deletar(List<CartaoReceberRecebimento> cartaoReceberRecebimentos) {
		cartaoReceberRecebimentos.forEach(p -> {
			CartaoReceberRecebimento cartaoReceberRecebimento = buscarPorId(p.getId());
			// Only RASCUNHO records may be deleted, and the check runs per item, so one non-draft
			// stops the rest.
			if (cartaoReceberRecebimento.getSituacao() != StatusRecebimentoCartaoEnum.RASCUNHO.getValue()) {
				throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO'.");
			}
			// XOR toggles the low status bit: a status of 0 becomes 1, and 1 becomes 0.
			cartaoReceberRecebimento.setStatus(cartaoReceberRecebimento.getStatus() ^ 1L);
		});
	}

	/**
	 * The returned DTO carries only id, code, movement and situacao.
	 */
	private CartaoReceberRecebimentoDTO montarDTO(CartaoReceberRecebimento cartaoReceberRecebimento) {
		return new CartaoReceberRecebimentoDTO(cartaoReceberRecebimento.getId(), cartaoReceberRecebimento.getCodigo(), cartaoReceberRecebimento.getMovimento(), cartaoReceberRecebimento.getSituacao());
	};

	@Transactional
	public CartaoReceberRecebimentoDTO salvar(CartaoReceberRecebimento cartaoReceberRecebimento) {
		// Forces RASCUNHO and always inserts, whether or not an id is present.
		cartaoReceberRecebimento.setSituacao(StatusRecebimentoCartaoEnum.RASCUNHO.getValue());
		return inserir(cartaoReceberRecebimento);
	}

	@Transactional
	public CartaoReceberRecebimentoDTO alterar(Long id, CartaoReceberRecebimento cartaoReceberRecebimento) {
		// Updates without changing situacao, so the value sent is kept.
		return atualizar(id, cartaoReceberRecebimento);
	}

	@Transactional
	public CartaoReceberRecebimentoDTO salvarEmAberto(CartaoReceberRecebimento cartaoReceberRecebimento) {
		cartaoReceberRecebimento.setSituacao(StatusRecebimentoCartaoEnum.ABERTO.getValue());
		// The presence of an id picks the path. For example, id 7 runs atualizar(7, entity) as
		// ABERTO, and a null id inserts a new ABERTO record.
		return Objects.nonNull(cartaoReceberRecebimento.getId()) ? atualizar(cartaoReceberRecebimento.getId(), cartaoReceberRecebimento) : inserir(cartaoReceberRecebimento);
	}

	@Transactional
	public CartaoReceberRecebimentoDTO salvarEAutorizar(CartaoReceberRecebimento cartaoReceberRecebimento) {
		if (Objects.isNull(cartaoReceberRecebimento.getId())) {
			inserir(cartaoReceberRecebimento);
		} else {
			atualizar(cartaoReceberRecebimento.getId(), cartaoReceberRecebimento);
		}
		// autorizar checks and saves the object passed in, not the merged stored entity, so the
		// situacao it was sent with must already be RASCUNHO or ABERTO.
		return autorizar(cartaoReceberRecebimento);
	}
	
	@Transactional
	public CartaoReceberRecebimentoDTO autorizar(CartaoReceberRecebimento cartaoReceberRecebimento) {
		verificaAutorizacao(cartaoReceberRecebimento);
		cartaoReceberRecebimento.setSituacao(StatusRecebimentoCartaoEnum.AUTORIZADO.getValue());
		// The write goes straight to the repository, bypassing atualizarBase.
		repositorio.atualizar(cartaoReceberRecebimento);
		return montarDTO(cartaoReceberRecebimento);
	}
    
    @Transactional
	public CartaoReceberRecebimentoDTO desautorizar(CartaoReceberRecebimento cartaoReceberRecebimento) {
		verificaDesautorizacao(cartaoReceberRecebimento);
		cartaoReceberRecebimento.setSituacao(StatusRecebimentoCartaoEnum.ABERTO.getValue());
		repositorio.atualizar(cartaoReceberRecebimento);
		return montarDTO(cartaoReceberRecebimento);
	}


	public void verificaAutorizacao(CartaoReceberRecebimento entidade) {
		// The empty branch is the accepted case. For example, AUTORIZADO or BAIXADO_MANUALMENTE
		// falls to the throw.
		if (StatusRecebimentoCartaoEnum.RASCUNHO.getValue() == entidade.getSituacao() || StatusRecebimentoCartaoEnum.ABERTO.getValue() == entidade.getSituacao()) {
		} else {
			throw new ValidacaoException("Operação permitida somente para registros na situação 'RASCUNHO/ABERTO'.");
		}
	}

	public void verificaDesautorizacao(CartaoReceberRecebimento entidade) {
		if (StatusRecebimentoCartaoEnum.AUTORIZADO.getValue() == entidade.getSituacao()) {
		} else {
			throw new ValidacaoException("Operação permitida somente para registro na situação 'AUTORIZADO'.");
		}
	}
	
	@Transactional
	public CartaoReceberRecebimentoDTO baixar(CartaoReceberRecebimento cartaoReceberRecebimento) {
		// Only AUTORIZADO records can be written off.
		verificaBaixa(cartaoReceberRecebimento);
		cartaoReceberRecebimento.setSituacao(StatusRecebimentoCartaoEnum.BAIXADO_MANUALMENTE.getValue());
		repositorio.atualizar(cartaoReceberRecebimento);

		List<CartaoReceber> cartoesReceber = new ArrayList<>();
		// Each linked card is reloaded by id, so settlement works on stored entities rather than
		// the request's copies.
		cartaoReceberRecebimento.getCartaoReceberCartaoReceberRecebimentos().forEach(p->{
			CartaoReceber cartaoReceber = cartaoReceberServico.buscarPorId(p.getCartaoReceber().getId());
			cartoesReceber.add(cartaoReceber);
		});
		
		// The cards are settled before the emptiness check below. A batch with no linked cards
		// calls baixar with an empty list and then throws.
		cartaoReceberServico.baixar(cartoesReceber);
		// Only the first card's establishment and origin document are used for the title and
		// invoice lookups that follow.
		CartaoReceber cartaoReceber = cartoesReceber.stream().findFirst().orElseThrow(()->new AplicacaoException("Deve informar pelo menos um cartão a receber na rotina de baixa."));
		
		// Returns the ids of cards in this batch that already have a linked receivable title.
		List<Long> cartoesAReceberComTitulo = tituloReceberServico.recuperaCartaoReceberVinculadoAoTituloReceber(cartaoReceber.getEstabelecimento().getId(), cartoesReceber.stream().map(EntidadeBase::getId).collect(Collectors.toList()), EntidadeEnum.CARTAO_RECEBER.getValue());
		// If every card in the batch already has a linked receivable title, no financial entries are
		// generated for any of them.
		if (cartoesReceber.stream().allMatch(c -> cartoesAReceberComTitulo.contains(c.getId()))) {
			return montarDTO(cartaoReceberRecebimento);
		}

		// A missing invoice throws only after the situacao and the cards have already been updated
		// in this call.
		NFSaida nfSaida = nfSaidaServico.buscarPorNfSaidaPagamentoCartaoId(cartaoReceber.getEstabelecimento().getId(),cartaoReceber.getDocumentoOrigemId());
		if (Objects.isNull(nfSaida)) {
			throw new AplicacaoException("Desculpe! Não foi possível finalizar a baixa, motivo, não encontrou informações do cartão na tabela de NFSaidaPagamentoCartao da Nota Fiscal de saída.");
		}
		
		NFSaidaFinanceiro lancarFinanceiro = new NFSaidaFinanceiro(nfSaida, tituloReceberServico, cartaoReceberServico, operadoraCartaoServico);
		// Only cards without a title get entries. For example, with cards 1, 2 and 3 where only 2
		// has a title, entries are generated for 1 and 3.
		lancarFinanceiro.gerarFinanceiroDoCartaoReceber(cartoesReceber.stream().filter(f -> !cartoesAReceberComTitulo.contains(f.getId())).collect(Collectors.toList()));
		return montarDTO(cartaoReceberRecebimento);
	}

	@Transactional
	public List<CartaoReceberRecebimentoDTO> baixar(List<CartaoReceberRecebimento> cartaoReceberRecebimento) {
		// The batch is reloaded from the repository, each stored record is written off in turn,
		// and the DTOs come from the reloaded list.
		List<CartaoReceberRecebimento> lista = repositorio.listar(cartaoReceberRecebimento);
		lista.forEach(p -> {
			try {
				baixar(p);
			} catch (Exception e) {
				throw new ValidacaoException(e.getMessage());
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	public void verificaBaixa(CartaoReceberRecebimento entidade) {
		if (StatusRecebimentoCartaoEnum.AUTORIZADO.getValue() == entidade.getSituacao()){
		} else {
			throw new ValidacaoException("Operação permitida somente para registros na situação 'AUTORIZADO'.");
		}
	}

	@Transactional
	public List<CartaoReceberRecebimentoDTO> autorizar(List<CartaoReceberRecebimento> cartoesReceber) {
		// Works like the list write-off: reload, authorize each record, and rethrow the first
		// failure with its message.
		List<CartaoReceberRecebimento> lista = repositorio.listar(cartoesReceber);
		lista.forEach(p -> {
			try {
				autorizar(p);
			} catch (Exception e) {
				throw new ValidacaoException(e.getMessage());
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	@Transactional
	public List<CartaoReceberRecebimentoDTO> desautorizar(List<CartaoReceberRecebimento> cartoesReceber) {
		List<CartaoReceberRecebimento> lista = repositorio.listar(cartoesReceber);
		lista.forEach(p -> {
			try {
				desautorizar(p);
			} catch (Exception e) {
				throw new ValidacaoException(e.getMessage());
			}
		});
		return lista.stream().map(this::montarDTO).collect(Collectors.toList());
	}

	private void inserirUsuario(CartaoReceberRecebimento cartaoReceberRecebimento) {
		// Only the logged-in user's id is taken from the repository, and the other constructor
		// arguments are fixed.
		cartaoReceberRecebimento.setUsuario(new UsuarioR(repositorio.retornaUsuarioLogado().getId(), null, 0L));
	}
}
