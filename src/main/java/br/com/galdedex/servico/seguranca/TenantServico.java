/*
 * Manages Tenant records through TenantRepositorio under the default transaction manager. Lookups
 * by id or UUID throw RegistroNaoEncontradoException instead of returning null. inserir stamps the
 * inclusion time. atualizar loads the stored tenant, stamps the edit time and merges the changes
 * into it. deletar flips the status of each listed tenant instead of removing it.
 */
package br.com.galdedex.servico.seguranca;

import br.com.galdedex.modelo.sistema.Tenant;
import br.com.galdedex.repositorio.seguranca.TenantRepositorio;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TenantServico implements Serializable{
	
	private static final long serialVersionUID = -1621635419211796121L;

	@Autowired
	private TenantRepositorio tenantRepositorio;

	@Transactional
	public Tenant buscarPorId(final Long id) {
		Tenant tenant = tenantRepositorio.buscarPorId(id);
		if (null == tenant) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return tenant;
	}
	
	@Transactional
	public Tenant buscarPorUUID(final String uuid) {
		Tenant tenant = tenantRepositorio.buscarPorUUID(uuid);
		if (null == tenant) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
		return tenant;
	}
	
	@Transactional
	public List<Tenant> listar() {
		return tenantRepositorio.listar();
	}
	
	@Transactional
	public Tenant inserir(Tenant tenant) {
		tenant.setInclusao(DataHoraUtilitario.dataUTC());
		tenantRepositorio.inserir(tenant);
		// Returns the same instance that was passed in, not a value from the repository.
		return tenant;
	}
	
	@Transactional
	public Tenant atualizar(final Long id, Tenant tenant) {
		// Loading first makes an unknown id fail before any merge or save.
		final Tenant _tenant = buscarPorId(id);
		_tenant.setEdicao(DataHoraUtilitario.dataUTC());
		EntidadeBase.merge(tenant, _tenant);
		return tenantRepositorio.atualizar(_tenant);
	}
	
    @Transactional
    public List<ModeloDTO> deletar(final List<Tenant> tenants) {
        final List<ModeloDTO> lista = new ArrayList<>();
        // Only each entry's id is used; the stored tenant is reloaded, and an unknown id stops the
        // loop with RegistroNaoEncontradoException.
        tenants.stream().forEach(f -> {
        	Tenant tenant = buscarPorId(f.getId());
        	// XOR with 1 flips the lowest bit: status 1 becomes 0, 0 becomes 1, and 2 becomes 3,
        	// so calling this twice restores the original status.
        	tenant.setStatus(tenant.getStatus() ^ 1L);
        	tenant.setEdicao(DataHoraUtilitario.dataUTC());
        	// DTOs are built from the saved tenants and follow the input order.
        	lista.add(ModeloDTO.fromEntidade(tenantRepositorio.atualizar(tenant)));
        });
        return lista;
    }
}
