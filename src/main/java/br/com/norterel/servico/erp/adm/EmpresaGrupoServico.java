/*
 * Manages company groups: lists them for CSV export and inserts or updates them. Each write stamps
 * the group with the installation id read from the repository. Both writes return a flat
 * EmpresaGrupoDTO built by montarDTO instead of the entity.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.EmpresaGrupo;
import br.com.norterel.modelo.erp.adm.dto.EmpresaGrupoDTO;
import br.com.norterel.repositorio.erp.adm.EmpresaGrupoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EmpresaGrupoServico extends Servico<EmpresaGrupo, EmpresaGrupoRepositorio> {

	@Override
	@Transactional(readOnly = true)
	public String exportarCsv(Object filtro) {
		// The raw cast lets the query result fit the List<Object> parameter; filtro must be a
		// Filtro or a ClassCastException is thrown.
		List<Object> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);

		return this.listarParaCsvEhBase64(lista, EmpresaGrupoDTO.class);
	}

	@Override
	@Transactional
	public Object inserir(EmpresaGrupo empresaGrupo) {
		empresaGrupo.setInstalacaoId(repositorio.retornaInstalacao());
		super.inserir(empresaGrupo);
		return this.montarDTO(empresaGrupo);
	}
	
	@Override
	@Transactional
	public Object atualizar(Long id, EmpresaGrupo empresaGrupoAlterada) {
		EmpresaGrupo empresaGrupo = buscarPorId(id);
		EntidadeBase.merge(empresaGrupoAlterada, empresaGrupo);
		// This runs after the merge, so the repository's installation id replaces whatever value
		// the incoming entity carried.
		empresaGrupo.setInstalacaoId(repositorio.retornaInstalacao());
		super.atualizarBase(empresaGrupo);
		return this.montarDTO(empresaGrupo);
	}

	private Object montarDTO(EmpresaGrupo empresaGrupo) {
		return new EmpresaGrupoDTO(empresaGrupo.getId(), empresaGrupo.getNome(), empresaGrupo.getCodigo(), empresaGrupo.getAtivo());
	}

}
