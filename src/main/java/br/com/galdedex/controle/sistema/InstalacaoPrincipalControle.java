/*
 * Exposes installation records over REST under api/v1/instalacao. Each handler calls
 * InstalacaoPrincipalServico and answers through APIRetorno.retornoOk, in some cases adding a
 * fixed confirmation message. The controller keeps no state beyond the injected service. Access
 * rules are declared per method with @PreAuthorize expressions, which Spring Security evaluates
 * before the handler body runs.
 */
package br.com.galdedex.controle.sistema;

import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.servico.seguranca.InstalacaoPrincipalServico;
import br.com.norterel.modelo.comum.APIRetorno;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "api/v1/instalacao")
public class InstalacaoPrincipalControle {
	@Autowired
	private InstalacaoPrincipalServico instalacaoServico;

	/**
	 * Passes the numeric path id straight to the service and wraps whatever comes back as JSON.
	 */
	@GetMapping(path = "/{id}" , produces = "application/json")
	public APIRetorno buscarPorId(@PathVariable Integer id) {
		return APIRetorno.retornoOk(instalacaoServico.buscarPorId(id));
	}

	/**
	 * If the authorization expression denies access, Spring Security stops the call before the
	 * service is reached.
	 */
	@PreAuthorize("autorizar(1)")
	@GetMapping(path = "/uuid")
	public APIRetorno gerarUUID() {
		return APIRetorno.retornoOk(instalacaoServico.uuid());
	}

	/**
	 * The status annotation makes a successful insert answer 201 instead of the default 200, with
	 * the inserted result and a confirmation message.
	 */
	@ResponseStatus(HttpStatus.CREATED)
	@PostMapping(path = "" , consumes = "application/json", produces = "application/json")
	public APIRetorno inserir(@RequestBody InstalacaoPrincipal instalacao) {
		return APIRetorno.retornoOk(instalacaoServico.inserir(instalacao), "Registro incluído com sucesso.");
	}

	@PreAuthorize("autorizar(3)")
	@PutMapping(path = "/{id}" , consumes = "application/json", produces = "application/json")
	public APIRetorno atualizar(@PathVariable Integer id, @RequestBody @Valid InstalacaoPrincipal instalacao) {
		return APIRetorno.retornoOk(instalacaoServico.atualizar(id, instalacao), "Registro atualizado com sucesso.");
	}

	/**
	 * The response carries only the fixed message, so the caller learns of a failure only if
	 * bloquearInstalacao throws.
	 */
	@PreAuthorize("autorizar(3)")
	@PutMapping(path = "/bloquear/{id}" , produces = "application/json")
	public APIRetorno bloquearInstalacao(@PathVariable Integer id) {
		instalacaoServico.bloquearInstalacao(id);
		return APIRetorno.retornoOk("Instalação bloqueada com sucesso.");
	}
}
