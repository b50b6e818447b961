/*
 * Service for EquipamentoPOS records built on ServicoCtrl. Insert and update both go through
 * montarDTO, so they return the same EquipamentoPOSDTO shape. Listing, CSV export, name search and
 * installation lookup delegate to the repository. The listing and the name search run the shared
 * empty-result check before they return, but the installation lookup does not.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.EquipamentoPOS;
import br.com.norterel.modelo.erp.fiscal.dto.EquipamentoPOSDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.EquipamentoPOSFiltro;
import br.com.norterel.modelo.erp.sistema.EquipamentoPOSCtrl;
import br.com.norterel.repositorio.erp.fiscal.EquipamentoPOSRepositorio;
import br.com.norterel.repositorio.erp.sistema.EquipamentoPOSCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EquipamentoPOSServico extends ServicoCtrl<EquipamentoPOS, EquipamentoPOSCtrl, EquipamentoPOSRepositorio, EquipamentoPOSCtrlRepositorio> {

	@Override
	@Transactional
	public EquipamentoPOSDTO inserir(EquipamentoPOS equipamentopos) {
		// The base insert's return value is discarded, and the DTO is built from the same instance
		// after it has been inserted.
		super.inserir(equipamentopos);
		return montarDTO(equipamentopos);
	}

	@Override
	@Transactional
	public EquipamentoPOSDTO atualizar(Long id, EquipamentoPOS equipamentoposAlterado) {
		// The base update returns Object, so it is cast back to EquipamentoPOS before mapping.
		final var equipamentopos = (EquipamentoPOS) super.atualizar(id, equipamentoposAlterado);
		return montarDTO(equipamentopos);
	}

	/**
	 * The single mapping used by both insert and update, so a field added to the DTO only needs
	 * changing here. The argument order is id, codigo, nome, inicio, conclusao.
	 */
	private EquipamentoPOSDTO montarDTO(EquipamentoPOS equipamentoPOS) {
		return new EquipamentoPOSDTO(
		        equipamentoPOS.getId(),
		        equipamentoPOS.getCodigo(),
		        equipamentoPOS.getNome(),
		        equipamentoPOS.getInicio(),
		        equipamentoPOS.getConclusao());
	}

	@Override
	@Transactional
	public APIRetorno listar() {
		// The default listing is a filtered search seeded with the repository's INIT_GRID value.
		return buscarComFiltro(new EquipamentoPOSFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public APIRetorno buscarComFiltro(EquipamentoPOSFiltro filtro) {
		List<Object> lista = repositorio.listar(filtro);
		// Empty-result handling runs before pagination is assembled.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// The export is unpaginated and writes every match. The filter must be an
		// EquipamentoPOSFiltro, or the cast throws ClassCastException.
		List<Object> lista = repositorio.listarSemPaginacao((EquipamentoPOSFiltro) filtro);
		return listarParaCsvEhBase64(lista, EquipamentoPOSDTO.class);
	}

	@Transactional
	public List<EquipamentoPOSDTO> buscarPorNome(String nome) {
		List<EquipamentoPOSDTO> lista = repositorio.buscarPorNome(nome);
		// The same empty-result check as the listings, applied to the name search before the DTO
		// list is returned.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}
	
	@Transactional
	public EquipamentoPOS buscarPorInstalacao(Integer instalacaoId) {
		// Returned exactly as the repository yields it, with no empty-result check.
		final var equipamentoPOS = repositorio.buscarPorInstalacao(instalacaoId);
		return equipamentoPOS;
	}
}
