/*
 * Persists links between a company and a company group and answers each insert or update with a
 * DTO instead of the entity. Both write methods run in a transaction and hand persistence to the
 * shared base service. They then pass the resulting entity to montarDTO, which copies the
 * company's and the group's summary fields into nested DTOs.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.erp.adm.EmpresaGrupoEmpresa;
import br.com.norterel.modelo.erp.adm.dto.EmpresaDTO;
import br.com.norterel.modelo.erp.adm.dto.EmpresaGrupoDTO;
import br.com.norterel.modelo.erp.adm.dto.EmpresaGrupoEmpresaDTO;
import br.com.norterel.repositorio.erp.adm.EmpresaGrupoEmpresaRepositorio;
import br.com.norterel.servico.comum.Servico;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EmpresaGrupoEmpresaServico extends Servico<EmpresaGrupoEmpresa, EmpresaGrupoEmpresaRepositorio> {

	@Override
	@Transactional
	public Object inserir(EmpresaGrupoEmpresa empresaGrupoEmpresa) {
		// The value returned by super.inserir is not used; the response is built from the same
		// instance that was passed in.
		super.inserir(empresaGrupoEmpresa);
		return this.montarDTO(empresaGrupoEmpresa);
	}

	@Override
	@Transactional
	public Object atualizar(Long id, EmpresaGrupoEmpresa entidadeAlterada) {
		// The assignment assumes super.atualizar returns the updated EmpresaGrupoEmpresa.
		EmpresaGrupoEmpresa empresaGrupoEmpresa = super.atualizar(id, entidadeAlterada);
		return this.montarDTO(empresaGrupoEmpresa);
	}

	@Override
	protected String exportarCsv(Object filtro) {
		return null;
	}

	/**
	 * Both getEmpresa() and getEmpresaGrupo() must be non-null here, otherwise building the DTO
	 * throws a NullPointerException.
	 */
	private Object montarDTO(EmpresaGrupoEmpresa empresaGrupoEmpresa) {
		return new EmpresaGrupoEmpresaDTO(new EmpresaDTO(empresaGrupoEmpresa.getEmpresa().getId(), empresaGrupoEmpresa.getEmpresa().getCodigo(), empresaGrupoEmpresa.getEmpresa().getRazaoSocial(), empresaGrupoEmpresa.getEmpresa().getAtivo()),
				new EmpresaGrupoDTO(empresaGrupoEmpresa.getEmpresaGrupo().getId(), empresaGrupoEmpresa.getEmpresaGrupo().getNome(), empresaGrupoEmpresa.getEmpresaGrupo().getAtivo()));
	}

}
