/*
 * Passes a CEP string from the path to CepServico.buscarPorCep and wraps what it returns with
 * APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.uniao.CepServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao")
public class CepControle {
	@Autowired
	private CepServico cepServico;

	/**
	 * The full URL is api/v1/uniao/cep/{cep}; cep stays a String, so a value such as "00012345"
	 * reaches the service with its leading zeros intact.
	 */
	@GetMapping("/cep/{cep}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorCep(final @PathVariable String cep) {
		return APIRetorno.retornoOk(cepServico.buscarPorCep(cep));
	}
}
