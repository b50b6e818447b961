/*
 * Service for Ecf records built on ServicoCtrl with an EcfCtrl repository. It adds a paginated
 * filtered listing and an unpaginated CSV export. Its insert and update overrides return an EcfDTO
 * rather than the entity. Listing always passes through buscarComFiltro, so the default grid and
 * filtered calls share the same empty-result and paging steps.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.Ecf;
import br.com.norterel.modelo.erp.fiscal.dto.EcfDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.EcfFiltro;
import br.com.norterel.modelo.erp.sistema.EcfCtrl;
import br.com.norterel.repositorio.erp.fiscal.EcfRepositorio;
import br.com.norterel.repositorio.erp.sistema.EcfCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EcfServico extends ServicoCtrl<Ecf, EcfCtrl, EcfRepositorio, EcfCtrlRepositorio> {

	@Override
	@Transactional
	public Object listar() {
		return buscarComFiltro(new EcfFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public Object buscarComFiltro(EcfFiltro filtro) {
		List<Object> lista = (List<Object>) repositorio.listar(filtro);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// The export skips paging, so every match is written. The filter must be an EcfFiltro, or
		// the cast throws ClassCastException.
		List<Object> lista = repositorio.listarSemPaginacao((EcfFiltro) filtro);
		return listarParaCsvEhBase64(lista, EcfDTO.class);
	}

	@Override
	@Transactional
	public Object inserir(Ecf ecf) {
		// The return value of super.inserir is ignored, and the DTO reads the same instance after
		// insertion.
		super.inserir(ecf);
		return new EcfDTO(
		        ecf.getId(),
		        ecf.getCodigo(),
		        ecf.getNome(), 
		        ecf.getNumeroCaixa(), 
		        ecf.getInicio(), 
		        ecf.getConclusao());
	}

	@Override
	@Transactional
	public Object atualizar(Long id, Ecf ecfAlterada) {
		// The base update returns Object, cast here so the DTO is built from what super.atualizar
		// hands back rather than from the incoming ecfAlterada.
		final var ecf = (Ecf) super.atualizar(id, ecfAlterada);
		return new EcfDTO(
		        ecf.getId(),
		        ecf.getCodigo(),
		        ecf.getNome(), 
		        ecf.getNumeroCaixa(), 
		        ecf.getInicio(), 
		        ecf.getConclusao());
	}
}
