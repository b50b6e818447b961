/*
 * Serves closing reasons on the controlled-entity base, adding a not-found error to lookup by id,
 * a name search and CSV export. Insert and update answer with an EncerramentoMotivoDTO of id,
 * name, code, order, type and active flag. An update loads the stored reason through the
 * overriding lookup, validates the sequence against the incoming data, merges the changes into the
 * loaded entity, and saves it.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.EncerramentoMotivoCtrl;
import br.com.norterel.modelo.erp.venda.EncerramentoMotivo;
import br.com.norterel.modelo.erp.venda.dto.EncerramentoMotivoDTO;
import br.com.norterel.repositorio.erp.sistema.EncerramentoMotivoCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.EncerramentoMotivoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EncerramentoMotivoServico extends
		ServicoCtrl<EncerramentoMotivo, EncerramentoMotivoCtrl, EncerramentoMotivoRepositorio, EncerramentoMotivoCtrlRepositorio> {

	@Override
	public EncerramentoMotivo buscarPorId(Long id) {
		final EncerramentoMotivo encerramentoMotivo = super.buscarPorId(id);
		// Turns a null from the base lookup into RegistroNaoEncontradoException, so atualizar and
		// other callers never receive null.
		if (Objects.isNull(encerramentoMotivo)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return encerramentoMotivo;
	}

	@Transactional
	public List<EncerramentoMotivoDTO> buscarPorNome(final String nome) {
		final List<EncerramentoMotivoDTO> lista = repositorio.buscarPorNome(nome);
		// The empty-list check runs before the list is returned unchanged.
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// Casting the Object filter to Filtro fails with ClassCastException for any other type;
		// the transaction is read-only because the export only reads.
		final List<EncerramentoMotivoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
		return listarParaCsvEhBase64(lista, EncerramentoMotivoDTO.class);
	}

	@Override
	@Transactional
	public EncerramentoMotivoDTO inserir(EncerramentoMotivo encerramentoMotivo) {
		super.inserir(encerramentoMotivo);
		return new EncerramentoMotivoDTO(
			encerramentoMotivo.getId(),
			encerramentoMotivo.getNome(),
			encerramentoMotivo.getCodigo(),
			encerramentoMotivo.getOrdem(),
			encerramentoMotivo.getTipo(),
			encerramentoMotivo.getAtivo()
		);
	}

	@Override
	@Transactional
	public EncerramentoMotivoDTO atualizar(Long id, EncerramentoMotivo encerramentoMotivoAlterado) {
		// Uses the overridden lookup, so an unknown id fails before any validation or merge.
		final EncerramentoMotivo encerramentoMotivo = buscarPorId(id);
		// Runs before the merge, while the loaded entity still holds the stored values to compare
		// with the incoming ones.
		entidadeSequenciaServico.validarSequencia(encerramentoMotivo, encerramentoMotivoAlterado);
		EntidadeBase.merge(encerramentoMotivoAlterado, encerramentoMotivo);
		// The loaded entity, now holding the merged values, is the one saved, and its order and
		// type go into the DTO along with the other fields.
		atualizarBase(encerramentoMotivo);
		return new EncerramentoMotivoDTO(
			encerramentoMotivo.getId(),
			encerramentoMotivo.getNome(),
			encerramentoMotivo.getCodigo(),
			encerramentoMotivo.getOrdem(),
			encerramentoMotivo.getTipo(),
			encerramentoMotivo.getAtivo()
		);
	}
}
