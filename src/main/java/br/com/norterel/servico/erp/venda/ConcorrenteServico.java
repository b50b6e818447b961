/*
 * Serves competitors on the controlled-entity base, adding a not-found error to lookup by id, a
 * name search and CSV export. Insert and update answer with a ConcorrenteDTO of id, name, code and
 * active flag. An update loads the stored competitor through that lookup, validates the sequence
 * against the incoming data, merges the changes, and saves the loaded entity.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.ConcorrenteCtrl;
import br.com.norterel.modelo.erp.venda.Concorrente;
import br.com.norterel.modelo.erp.venda.dto.ConcorrenteDTO;
import br.com.norterel.repositorio.erp.sistema.ConcorrenteCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.ConcorrenteRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ConcorrenteServico extends
		ServicoCtrl<Concorrente, ConcorrenteCtrl, ConcorrenteRepositorio, ConcorrenteCtrlRepositorio> {

	@Override
	public Concorrente buscarPorId(Long id) {
		final Concorrente concorrente = super.buscarPorId(id);
		// Turns a null from the base lookup into RegistroNaoEncontradoException, so atualizar and
		// other callers never receive null.
		if (Objects.isNull(concorrente)) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return concorrente;
	}

	@Transactional
	public List<ConcorrenteDTO> buscarPorNome(final String nome) {
		final List<ConcorrenteDTO> lista = repositorio.buscarPorNome(nome);
		ListaUtilitario.retornaStatusCode204SeVazio(lista);
		return lista;
	}

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// Casting the Object filter to Filtro fails with ClassCastException for any other type.
		final List<ConcorrenteDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
		return listarParaCsvEhBase64(lista, ConcorrenteDTO.class);
	}

	@Override
	@Transactional
	public ConcorrenteDTO inserir(Concorrente concorrente) {
		super.inserir(concorrente);
		return new ConcorrenteDTO(
			concorrente.getId(),
			concorrente.getNome(),
			concorrente.getCodigo(),
			concorrente.getAtivo()
		);
	}

	@Override
	@Transactional
	public ConcorrenteDTO atualizar(Long id, Concorrente concorrenteAlterado) {
		// Uses the overridden lookup, so an unknown id fails before any validation or merge.
		final Concorrente concorrente = buscarPorId(id);
		// Runs before the merge, while the loaded entity still holds the stored values to compare
		// with the incoming ones.
		entidadeSequenciaServico.validarSequencia(concorrente, concorrenteAlterado);
		EntidadeBase.merge(concorrenteAlterado, concorrente);
		// The loaded entity, now holding the merged values, is the one saved and mapped to the
		// DTO.
		atualizarBase(concorrente);
		return new ConcorrenteDTO(
			concorrente.getId(),
			concorrente.getNome(),
			concorrente.getCodigo(),
			concorrente.getAtivo()
		);
	}
}
