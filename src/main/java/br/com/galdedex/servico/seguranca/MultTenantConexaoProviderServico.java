/*
 * Reads and removes Hikari connection pools kept in the shared static
 * MultiTenantConexaoProvider.dataSourcesMap, which is keyed by tenant. pool and ListarPool only
 * read the map. removerPool requires the current tenant user to exist and to be an administrator,
 * then closes the pool and removes its entry. When a tenant has no pool, the methods return a
 * formatted message instead of throwing.
 */
package br.com.galdedex.servico.seguranca;

import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.repositorio.sistema.MultTenantConexaoProviderRepositorio;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.repositorio.base.multitenant.MultiTenantConexaoProvider;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MultTenantConexaoProviderServico {

	@Autowired
	private MultTenantConexaoProviderRepositorio multTenantConexaoProviderRepositorio;
	
	public String pool(final String tenant) {
		HikariDataSource ds = MultiTenantConexaoProvider.dataSourcesMap.get(tenant);
		return Objects.nonNull(ds) ? ds.getPoolName() : mensagem(tenant);
	}
	
	public Object ListarPool() {
		// Returns the map's key set view, not a copy, so it reflects later additions and removals.
		return MultiTenantConexaoProvider.dataSourcesMap.keySet();
	}
	
	public String removerPool(final String tenant) {
		// The permission check uses the tenant user from the repository, not the tenant argument.
		UsuarioInstalacao usuarioInstalacao = multTenantConexaoProviderRepositorio.getTenantUsuario();
		
		if (Objects.isNull(usuarioInstalacao)) {
    		throw new RegistroNaoEncontradoException("Usuário não encontrado.");
    	} 
		
    	// Only the administrator user type passes; any other type is rejected before the pool is
    	// touched.
    	if (usuarioInstalacao.getTipoUsuario() != UsuarioEnum.ADMINISTRADOR.getValue()) {
    		throw new AplicacaoException("Recurso permitido somente para o administrador do tenant.");
    	} 
	
		String retorno = "";
		HikariDataSource ds = MultiTenantConexaoProvider.dataSourcesMap.get(tenant);
		
		if (Objects.nonNull(ds)) {
			// The pool is closed before it leaves the map.
			ds.close();
			// The entry is removed using the pool's own name as key, so it leaves the map only
			// when that name matches the tenant key it was found under.
			MultiTenantConexaoProvider.dataSourcesMap.remove(ds.getPoolName());
			retorno = "Pool de conexão removido.";
		} else {
			retorno = mensagem(tenant);
		}
		return retorno;
	}
	
	private String mensagem(final String tenant) {
		return String.format("Não foi possível encontrar o pool de conexão para o tenant informado: %s", tenant);
	}
}
