/*
 * Manages WebServiceDFeAutorizador records as a standalone Spring service that holds its own
 * injected repository instead of extending Servico, borrowing only Servico's static paging helper.
 * buscarPorId turns a missing row into RegistroNaoEncontradoException, and atualizar, deletar and
 * clonar all load through it, so they fail the same way on an unknown id. Paged listing builds a
 * Filtro and wraps the repository result with the paging helper, while print models and printing
 * go to ModeloImpressaoServico, keyed by this entity's class or its EntidadeEnum value.
 */
package br.com.norterel.servico.erp.uniao;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.modelo.erp.uniao.WebServiceDFeAutorizador;
import br.com.norterel.modelo.erp.uniao.dto.WebServiceDFeAutorizadorDTO;
import br.com.norterel.repositorio.erp.uniao.WebServiceDFeAutorizadorRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.sistema.EntidadeSequenciaServico;
import br.com.norterel.servico.erp.sistema.ModeloImpressaoServico;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WebServiceDFeAutorizadorServico {

	@Autowired
	private WebServiceDFeAutorizadorRepositorio	repositorio;
	@Autowired
	private ModeloImpressaoServico				modeloImpressaoServico;
	@Autowired
	private EntidadeSequenciaServico			entidadeSequenciaServico;

	@Transactional
	public WebServiceDFeAutorizador buscarPorId(final Long id) {
		WebServiceDFeAutorizador webServiceDFeAutorizador = repositorio.buscarPorId(id);

		// A null from the repository becomes an exception here, so callers of this method never
		// receive null.
		if (null == webServiceDFeAutorizador) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}

		return webServiceDFeAutorizador;
	}

	@Transactional
	public APIRetorno listar() {
		// Starts from the default grid settings in repositorio.INIT_GRID and reuses the filtered
		// search, so both paths return the same paged APIRetorno shape.
		return buscarWebServiceDFeAutorizadorComFiltro(new Filtro(repositorio.INIT_GRID));
	}

	public Object consultar(Filtro filtro) {
		List<Object> lista = (List<Object>) repositorio.consultar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return Servico.preencherPaginacaoRetorno(filtro, lista);
	}

	public List<WebServiceDFeAutorizadorDTO> buscarPorNome(final String nome) {
		final List<WebServiceDFeAutorizadorDTO> lista = repositorio.buscarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Transactional
	public APIRetorno buscarWebServiceDFeAutorizadorComFiltro(final Filtro filtro) {
		final List<WebServiceDFeAutorizadorDTO> lista = (List<WebServiceDFeAutorizadorDTO>) repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return Servico.preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional
	public WebServiceDFeAutorizador inserir(final WebServiceDFeAutorizador webServiceDFeAutorizador) {
		// Installation id and a fresh UUID are set before the sequence step, so
		// incrementarEntidadeSequencia already sees them; any values the caller sent for these two
		// fields are overwritten.
		webServiceDFeAutorizador.setInstalacaoId(repositorio.retornaInstalacao());
		webServiceDFeAutorizador.setUuid(EntidadeBase.UUID());
		entidadeSequenciaServico.incrementarEntidadeSequencia(webServiceDFeAutorizador);
		return repositorio.inserir(webServiceDFeAutorizador);
	}

	@Transactional
	public WebServiceDFeAutorizador atualizar(final Long id, final WebServiceDFeAutorizador webServiceDFeAutorizadorAlterado) {
		WebServiceDFeAutorizador webServiceDFeAutorizador = buscarPorId(id);
		// Carrying the stored UUID onto the incoming object keeps the merge from replacing it with
		// whatever UUID the caller sent; the loaded entity, not the incoming one, is what gets
		// passed to the repository.
		webServiceDFeAutorizadorAlterado.setUuid(webServiceDFeAutorizador.getUuid());
		EntidadeBase.merge(webServiceDFeAutorizadorAlterado, webServiceDFeAutorizador);
		return repositorio.atualizar(webServiceDFeAutorizador);
	}

	@Transactional
	public void deletar(final List<WebServiceDFeAutorizador> webServiceDFeAutorizadores) {
		webServiceDFeAutorizadores.forEach(s -> {
			WebServiceDFeAutorizador webServiceDFeAutorizador = buscarPorId(s.getId());
			// Each record's status is flipped by XOR with 1 instead of the row being removed: 1
			// becomes 0 and 0 becomes 1, so running this twice on the same list restores the
			// original values. No save call follows the change, and an unknown id throws from
			// buscarPorId inside the same transaction.
			webServiceDFeAutorizador.setStatus(Long.valueOf(1 ^ webServiceDFeAutorizador.getStatus()));
		});
	}

	@Transactional
	public WebServiceDFeAutorizador clonar(final Long id) {
		WebServiceDFeAutorizador webServiceDFeAutorizador = null;

		try {
			// Copies the loaded record with clone(); the copy is then handed to the helper that
			// clears its identifiers and returned without being inserted.
			webServiceDFeAutorizador = WebServiceDFeAutorizador.class.cast(buscarPorId(id).clone());
		} catch (CloneNotSupportedException ignored) {
		}

		ObjetoUtilitario.limparIdEUUIDClonar(webServiceDFeAutorizador);
		return webServiceDFeAutorizador;
	}

	public Object modeloImpressao() {
		final ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
		final EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(WebServiceDFeAutorizador.class);
		// When no EntidadeEnum matches this class the method returns null instead of querying
		// print models.
		if (Objects.isNull(entidadeEnum)) {
			return null;
		}
		modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());
		return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
	}

	public Object entidadeSequencia() {
		final EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(WebServiceDFeAutorizador.class);
		if (Objects.isNull(entidadeEnum)) {
			return null;
		}
		return repositorio.listarSequenciaPorEntidade(entidadeEnum.getValue());
	}

	public InputStream imprimir(Long idModelo, List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
		return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, WebServiceDFeAutorizador.class, response);
	}

}
