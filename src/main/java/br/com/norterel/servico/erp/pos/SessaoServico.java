/*
 * Spring service for POS sessions that wraps the generic entity service: create and update return
 * a compact SessaoDTO, lookup by id adds a computed movement total, and listings run through
 * repository filters with paging. Device operations (open, close, withdrawal, top-up, entry,
 * position, active session, CSV export) are delegated unchanged to SessaoPOSServico inside this
 * class's transactions. Import drops incoming sessions whose stored status has the low bit set,
 * passes the rest to the superclass import, and writes successes and errors back onto the message.
 */
package br.com.norterel.servico.erp.pos;

import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.SituacaoEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.estoque.enumerador.NaturezaEnum;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.pos.SessaoMovimento;
import br.com.norterel.modelo.erp.pos.dto.SessaoDTO;
import br.com.norterel.modelo.erp.pos.dto.SessaoDispositivoDTO;
import br.com.norterel.modelo.erp.pos.filtro.SessaoFiltro;
import br.com.norterel.modelo.erp.pos.filtro.SessaoMovimentosFiltro;
import br.com.norterel.modelo.pos.pos.dto.SessaoAtivaDTO;
import br.com.norterel.modelo.erp.pos.dto.SessaoMovimentoDTO;
import br.com.norterel.repositorio.erp.pos.SessaoRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;
import br.com.norterel.servico.pos.pos.SessaoPOSServico;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.print.PrintException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SessaoServico extends Servico<Sessao, SessaoRepositorio> {

	@Autowired
	private SessaoPOSServico sessaoPOSServico;

	@Override
	@Transactional
	public Sessao buscarPorId(Long id) {
		Sessao sessao = super.buscarPorId(id);
		// The total is set on the loaded entity before it is returned, so callers of this override
		// always see totalMovimento filled in.
		return totalizaMovimentos(sessao);
	}

	@Override
	@Transactional
	public Object inserir(Sessao sessao) {
		super.inserir(sessao);
		// The DTO is built from the same instance passed to super.inserir, so anything that call
		// sets on it appears in the result.
		return montarDTO(sessao);
	}

	@Override
	@Transactional
	public Object atualizar(Long id, Sessao sessaoAlterada) {
		Sessao sessao = super.atualizar(id, sessaoAlterada);
		return montarDTO(sessao);
	}

	@Override
	@Transactional
	public Object listar() {
		return buscarComFiltro(new SessaoFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public Object buscarComFiltro(SessaoFiltro filtro) {
		List<SessaoDTO> lista = (List) repositorio.listar(filtro);
		// The empty check runs on the raw list, before paging is applied.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional
	public Object buscarMovimentosComFiltro(SessaoMovimentosFiltro filtro) {
		List<SessaoMovimentoDTO> lista = (List) repositorio.listarMovimentos(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional
	public String exportarCsv(Object filtro) {
		return sessaoPOSServico.exportarCsv(filtro);
	}

	@Transactional(readOnly = true)
	public SessaoDispositivoDTO sessaoAtiva(SessaoAtivaDTO sessaAtiva) {
		return sessaoPOSServico.sessaoAtiva(sessaAtiva);
	}

	@Transactional(readOnly = true)
	public SessaoDispositivoDTO posicao(Long sessaoId, ModeloDTO impressora) throws PrintException {
		return sessaoPOSServico.posicao(sessaoId, impressora);
	}

	/**
	 * Spring does not roll back on checked exceptions by default, so only abrir undoes its work
	 * when a PrintException is thrown; fechar, sangria, suprimento and lancamento keep their
	 * transaction on that exception.
	 */
	@Transactional(rollbackFor = PrintException.class)
	public SessaoDispositivoDTO abrir(SessaoDispositivoDTO sessao) throws PrintException {
		return sessaoPOSServico.abrir(sessao);
	}

	@Transactional
	public SessaoDispositivoDTO fechar(SessaoDispositivoDTO sessao) throws PrintException {
		return sessaoPOSServico.fechar(sessao);
	}

	@Transactional
	public SessaoDispositivoDTO sangria(SessaoDispositivoDTO sessao) throws PrintException {
		return sessaoPOSServico.sangria(sessao);
	}

	@Transactional
	public SessaoDispositivoDTO suprimento(SessaoDispositivoDTO sessao) throws PrintException {
		return sessaoPOSServico.suprimento(sessao);
	}

	@Transactional
	public SessaoDispositivoDTO lancamento(SessaoDispositivoDTO sessao) throws PrintException {
		return sessaoPOSServico.lancamento(sessao);
	}

	@Override
	protected void removeItemExcluidoComIDIgualANulo(Sessao sessao) {
		// Removal runs only when the value list passes the validity check.
		if (ListaUtilitario.verificarSeListaEstaValida(sessao.getSessaoValores())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(sessao.getSessaoValores());
		}
	}

	/**
	 * Entries include cancelled ones, so cancelled entries are subtracted afterwards; e.g. entries
	 * 100 and 30 (cancelled), exit 20: 130 − 20 − 30 = 80. An empty movement list gives zero. Each
	 * movement needs a non-null natureza, and situacao is read only for ENTRADA movements.
	 */
	private Sessao totalizaMovimentos(Sessao sessao) {
		BigDecimal entrada = sessao.getSessaoMovimentos().stream()
				.filter(f -> f.getNatureza().equals(NaturezaEnum.ENTRADA.getValue())).map(SessaoMovimento::getValor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal saida = sessao.getSessaoMovimentos().stream()
				.filter(f -> f.getNatureza().equals(NaturezaEnum.SAIDA.getValue())).map(SessaoMovimento::getValor)
				.reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal cancelados = sessao.getSessaoMovimentos().stream()
				.filter(f -> f.getNatureza().equals(NaturezaEnum.ENTRADA.getValue())
						&& f.getSituacao().intValue() == SituacaoEnum.CANCELADO.getValue())
				.map(SessaoMovimento::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
		sessao.setTotalMovimento(entrada.subtract(saida).subtract(cancelados));
		return sessao;
	}

	public void importar(MensagemMzk mensagemMzk) {
		// Created on each call so the reported errors hold only this message's discards and
		// whatever super.importar adds.
		List<Sessao> erros = new ArrayList<>();
		List<Sessao> incluidos = new ArrayList<>();
		List<Sessao> atualizados = new ArrayList<>();
		List<Sessao> descartaveis = new ArrayList<>();
		List<Sessao> retorno = new ArrayList<>();

		// entities whose stored status has the first bit set are discarded
		mensagemMzk.getEntidades().forEach(f -> {
			// For example, stored status 3 is discarded while 2 is kept; sessions not found by
			// UUID are never discarded.
			Sessao entidade = repositorio.verificarSeUuidExisteT((Sessao) f);
			if (Objects.nonNull(entidade) && (entidade.getStatus().longValue() & 1L) == 1L)
				descartaveis.add((Sessao) f);
		});

		// Removing from the message's own list keeps discarded sessions out of super.importar;
		// matching depends on Sessao equality.
		mensagemMzk.getEntidades().removeAll(descartaveis);
		erros.addAll(descartaveis);

		// When every entity was discarded the superclass import is skipped and the success list
		// stays empty.
		if (!mensagemMzk.getEntidades().isEmpty()) {
			super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);
			retorno.addAll(incluidos);
			retorno.addAll(atualizados);
		}

		// Successes list inserted sessions first, then updated ones.
		mensagemMzk.setSucessos(retorno);
		mensagemMzk.setErros(erros);
	}

	private Object montarDTO(Sessao sessao) {
		// Only the establishment is null-checked; getPerfil() must be non-null or this method
		// fails.
		String estabelecimentoNome = Objects.nonNull(sessao.getEstabelecimento())
				&& Objects.nonNull(sessao.getEstabelecimento().getNome()) ? sessao.getEstabelecimento().getNome() : "";
		return new SessaoDTO(sessao.getId(), sessao.getCodigo(), sessao.getInicio(), sessao.getConclusao(),
				sessao.getPerfil().getNome(), estabelecimentoNome);
	}

}
