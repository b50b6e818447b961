/*
 * Service for EquipamentoCFe records built on ServicoCtrl with a control repository. It offers a
 * paginated filtered listing, a lookup by installation id and an unpaginated CSV export. Its
 * insert and update answer with an EquipamentoCFeDTO. The default listing reuses buscarComFiltro
 * seeded with INIT_GRID, so both listings run the same empty-result check before pagination.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.EquipamentoCFe;
import br.com.norterel.modelo.erp.fiscal.dto.EquipamentoCFeDTO;
import br.com.norterel.modelo.erp.fiscal.filtro.EquipamentoCFeFiltro;
import br.com.norterel.modelo.erp.sistema.EquipamentoCFeCtrl;
import br.com.norterel.repositorio.erp.fiscal.EquipamentoCFeRepositorio;
import br.com.norterel.repositorio.erp.sistema.EquipamentoCFeCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EquipamentoCFeServico extends ServicoCtrl<EquipamentoCFe, EquipamentoCFeCtrl, EquipamentoCFeRepositorio, EquipamentoCFeCtrlRepositorio> {

	@Override
	@Transactional
	public Object listar() {
		return buscarComFiltro(new EquipamentoCFeFiltro(repositorio.INIT_GRID));
	}

	@Transactional
	public Object buscarComFiltro(EquipamentoCFeFiltro filtro) {
		List<Object> lista = (List<Object>) repositorio.listar(filtro);
		// Empty-result handling runs before the paginated response is built.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return preencherPaginacaoRetorno(filtro, lista);
	}

	@Transactional
	public EquipamentoCFe buscarPorInstalacao(Integer instalacaoId) {
		// The repository's result is returned as is, with no empty-result check, unlike the
		// listings.
		final var equipamentoCFe = repositorio.buscarPorInstalacao(instalacaoId);
		return equipamentoCFe;
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// The export is unpaginated and writes every match. The filter must be an
		// EquipamentoCFeFiltro, or the cast throws ClassCastException.
		List<Object> lista = repositorio.listarSemPaginacao((EquipamentoCFeFiltro) filtro);
		return listarParaCsvEhBase64(lista, EquipamentoCFeDTO.class);
	}

	@Override
	@Transactional
	public Object inserir(EquipamentoCFe equipamentoCFe) {
		// The base insert's return value is ignored, and the DTO reads the same instance
		// afterwards.
		super.inserir(equipamentoCFe);
		// The argument order is id, codigo, inicio, conclusao, nome, which differs from the Ecf
		// and POS DTOs, so keep it matched to this constructor.
		return new EquipamentoCFeDTO(
		        equipamentoCFe.getId(),
		        equipamentoCFe.getCodigo(),
		        equipamentoCFe.getInicio(),
		        equipamentoCFe.getConclusao(),
		        equipamentoCFe.getNome());
	}

	@Override
	@Transactional
	public Object atualizar(Long id, EquipamentoCFe equipamentoCFeAlterada) {
		// The result of super.atualizar is cast back to the entity, and the DTO is built from it
		// rather than from the incoming object.
		final var equipamentoCFe = (EquipamentoCFe) super.atualizar(id, equipamentoCFeAlterada);
		return new EquipamentoCFeDTO(
		        equipamentoCFe.getId(),
		        equipamentoCFe.getCodigo(),
		        equipamentoCFe.getInicio(),
		        equipamentoCFe.getConclusao(),
		        equipamentoCFe.getNome());
	}
	
}
