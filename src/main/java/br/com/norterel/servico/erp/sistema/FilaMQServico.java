/*
 * Maintains message-queue records and mirrors each one into a FilaMQPrincipal through
 * FilaMQPrincipalServico, matched by uuid. Insert runs in the repository's transaction template,
 * with the principal insert nested in the other service's template, and takes its codigo from
 * EntidadeSequenciaServico before the duplicate checks run. Updates and status toggles rebuild the
 * principal copy from the local record and send it by uuid. Listings, CSV export, print models and
 * sequences are passed on to the repository and the other services.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.galdedex.modelo.sistema.FilaMQPrincipal;
import br.com.galdedex.servico.sistema.FilaMQPrincipalServico;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.integracao.FilaMQ;
import br.com.norterel.modelo.erp.sistema.dto.FilaMQDTO;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.repositorio.erp.integracao.FilaMQRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class FilaMQServico {

	@Autowired
	private FilaMQRepositorio filaMQRepositorio;

	@Autowired
	private FilaMQPrincipalServico filaMQPrincipalServico;

	@Autowired
	private ModeloImpressaoServico modeloImpressaoServico;

	@Autowired
	private EntidadeSequenciaServico entidadeSequenciaServico;

	@Transactional
	public FilaMQ buscarPorId(Long id) {
		// A missing id throws RegistroNaoEncontradoException, so the update, status-toggle and
		// clone paths stop early on an unknown id.
		FilaMQ filaMQ = filaMQRepositorio.buscarPorId(id);
		if (Objects.isNull(filaMQ)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return filaMQ;
	}

	@Transactional
	public APIRetorno listar() {
		// Starts from a Filtro built with the repository's INIT_GRID value.
		return buscarFilaMQComFiltro(new Filtro(filaMQRepositorio.INIT_GRID));
	}

	@Transactional
	public List<FilaMQDTO> listarPorNome(String nome) {
		List<FilaMQDTO> lista = filaMQRepositorio.listarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	public APIRetorno buscarFilaMQComFiltro(Filtro filtro) {
		List<FilaMQDTO> lista = filaMQRepositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional
	public String exportarCsv(Object filtro) {
		List<FilaMQDTO> lista = filaMQRepositorio.listarSemPaginacao((Filtro) filtro);
		return Servico.listarParaCsvEhBase64(lista, FilaMQDTO.class);
	}

	/**
	 * Page number and total are read from the filtro after the repository call that received it.
	 */
	protected APIRetorno preencherPaginacaoRetorno(Filtro filtro, List<FilaMQDTO> lista) {
		APIRetorno apiRetorno = APIRetorno.retornoOk(lista);
		apiRetorno.setNumeroPagina(filtro.getNumeroPagina());
		apiRetorno.setTotalPagina(filtro.getTotalPagina());
		return apiRetorno;
	}

	/**
	 * Order matters: installation and uuid are set, the sequence writes codigo, and only then
	 * validar checks codigo and nome for duplicates in that installation, so the code drawn from
	 * the sequence is the one checked.
	 */
	public FilaMQ inserir(final FilaMQ filaMQ) {
		TransactionTemplate transactionTemplate = filaMQRepositorio.getMozaikoRepositorioTransactionTemplate();
		TransactionTemplate transactionTemplatePrincipal = filaMQPrincipalServico
				.getMozaikoRepositorioTransactionTemplate();
		return transactionTemplate.execute(transactionStatus -> {
			try {
				filaMQ.setInstalacaoId(filaMQRepositorio.retornaInstalacao());
				filaMQ.setUuid(EntidadeBase.UUID());
				entidadeSequenciaServico.incrementarEntidadeSequencia(filaMQ);
				validar(filaMQ);
				FilaMQ retornoFilaMQ = filaMQRepositorio.inserir(filaMQ);
				// The principal copy is built from the input filaMQ and inserted in the second
				// template; a failure there marks that transaction rollback-only and is rethrown
				// into the outer catch.
				transactionTemplatePrincipal.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
						try {
							FilaMQPrincipal filaMQPrincipal = retornaFilaMQPrincipal(filaMQ);
							filaMQPrincipalServico.inserir(filaMQPrincipal);
						} catch (Exception ex) {
							ex.printStackTrace();
							transactionStatus.setRollbackOnly();
							throw ex;
						}
					}
				});
				return retornoFilaMQ;
			} catch (Exception ex) {
				ex.printStackTrace();
				transactionStatus.setRollbackOnly();
				throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(ex));
			}
		});
	}

	@Transactional
	public FilaMQ atualizar(Long id, FilaMQ filaMQAlterado) {
		FilaMQ filaMQ = buscarPorId(id);
		// Keeps the stored uuid so the merge cannot replace it. The uuid links this record to its
		// FilaMQPrincipal. The JSON never carries instalacaoId, so the stored one is kept for the
		// duplicate checks.
		filaMQAlterado.setUuid(filaMQ.getUuid());
		filaMQAlterado.setInstalacaoId(filaMQ.getInstalacaoId());
		// Everything after this line works on filaMQ, the stored record.
		EntidadeBase.merge(filaMQAlterado, filaMQ);
		FilaMQPrincipal filaMQPrincipalAlterado = retornaFilaMQPrincipal(filaMQ);
		validar(filaMQ);
		// The principal is updated by uuid before the local record, and only after validar has
		// passed.
		filaMQPrincipalServico.atualizar(filaMQ.getUuid(), filaMQPrincipalAlterado);
		return filaMQRepositorio.atualizar(filaMQ);
	}

	@Transactional
	public void deletar(List<FilaMQ> filasMQ) {
		filasMQ.forEach(f -> {
			FilaMQ filaMQ = this.buscarPorId(f.getId());
			// XOR with 1 flips the low bit: status 1 becomes 0 and 0 becomes 1, so the same call
			// also reactivates a record.
			filaMQ.setStatus(filaMQ.getStatus() ^ 1L);
			FilaMQPrincipal filaMQPrincipal = retornaFilaMQPrincipal(filaMQ);
			// retornaFilaMQPrincipal does not pass status, so the toggled value is copied here by
			// hand.
			filaMQPrincipal.setStatus(filaMQ.getStatus());
			filaMQPrincipalServico.atualizar(filaMQ.getUuid(), filaMQPrincipal);
		});
	}

	public List<FilaMQDTO> listarGrid() {
		List<FilaMQDTO> lista = filaMQRepositorio.listarGrid();
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	public Object consultar(Filtro filtro) {
		List<FilaMQDTO> lista = filaMQRepositorio.consultar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional
	public FilaMQ clonar(Long id) {
		FilaMQ fila = null;
		try {
			// Fetching through buscarPorId means an unknown id throws before any clone is made.
			fila = (FilaMQ) this.buscarPorId(id).clone();
		} catch (CloneNotSupportedException e) {
		}
		ObjetoUtilitario.limparIdEUUIDClonar(fila);
		return fila;
	}

	private FilaMQPrincipal retornaFilaMQPrincipal(FilaMQ filaMQ) {
		return new FilaMQPrincipal(filaMQ.getInstalacaoId(), filaMQ.getUuid(), filaMQ.getCodigo(), filaMQ.getNome(),
				filaMQ.getAtivo(), filaMQ.getServidorMQ());
	}

	public Object modeloImpressao() {
		ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
		EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(FilaMQ.class);
		// Returns null when FilaMQ has no EntidadeEnum entry; otherwise the models are filtered by
		// its integer value.
		if (Objects.isNull(entidadeEnum)) {
			return null;
		}
		modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());
		return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
	}

	public Object entidadeSequencia() {
		EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(FilaMQ.class);
		if (Objects.isNull(entidadeEnum)) {
			return null;
		}
		return filaMQRepositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
	}

	public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response)
			throws Exception {
		return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, FilaMQ.class, response);
	}

	private void validar(FilaMQ entidade) {
		// A new record has no id, so 0L is passed to the duplicate queries. A non-null result from
		// either query means the codigo or nome is already in use in that installation, for
		// example an insert whose codigo another record in the same installation already has.
		Long id = Objects.isNull(entidade.getId()) ? 0L : entidade.getId();
		// instalacaoId is read reflectively as an Integer, so a field of another type throws
		// ClassCastException.
		Integer instalacaoId = ObjetoUtilitario.getInstanciaDaPropriedade(entidade, "instalacaoId");
		if(Objects.nonNull(filaMQRepositorio.seCodigoJaCadastrado(entidade.getCodigo(), id, instalacaoId)))
			throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(filaMQRepositorio.getNomeEntidade()));
		if(Objects.nonNull(filaMQRepositorio.seNomeJaCadastro(entidade.getNome(), id, instalacaoId)))
			throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(filaMQRepositorio.getNomeEntidade()));
	}

	@Transactional
	public FilaMQ buscarPorInstalacao(Integer instalacaoId) {
		// Unlike buscarPorId, a missing record comes back as null instead of throwing.
		FilaMQ filaMQ = filaMQRepositorio.buscarPorInstalacao(instalacaoId);
		return filaMQ;
	}

}
