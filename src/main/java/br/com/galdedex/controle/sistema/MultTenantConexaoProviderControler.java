/*
 * Exposes the service's per-tenant connection pools under api/v1/pool through GET requests: one
 * tenant's pool, the full listing, and removal by tenant name, each answer wrapped by
 * APIRetorno.retornoOk.
 */
package br.com.galdedex.controle.sistema;

import br.com.galdedex.servico.seguranca.MultTenantConexaoProviderServico;
import br.com.norterel.modelo.comum.APIRetorno;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "api/v1/pool")
public class MultTenantConexaoProviderControler {

	@Autowired
	private MultTenantConexaoProviderServico multTenantConexaoProviderServico;

	@GetMapping(path = "/{tenant}")
	public APIRetorno pool(@PathVariable String tenant) {
		return APIRetorno.retornoOk(this.multTenantConexaoProviderServico.pool(tenant));
	}

	@GetMapping
	public APIRetorno listarPool() {
		return APIRetorno.retornoOk(this.multTenantConexaoProviderServico.ListarPool());
	}

	/**
	 * Removal is mapped to GET, so every plain GET to this path, including a repeated one, calls
	 * removerPool for that tenant.
	 */
	@GetMapping(path = "/remove/{tenant}")
	public APIRetorno removePoolDeConexao(@PathVariable String tenant) {
		return APIRetorno.retornoOk(this.multTenantConexaoProviderServico.removerPool(tenant));
	}
}
