/*
 * Exposes sales opportunities under api/v1/kanban as REST endpoints, each delegating to the
 * injected OportunidadeServico and wrapping its result with APIRetorno.retornoOk. GET and PUT
 * requests are routed by the query parameters present, so one path serves lookup by id, full
 * listing, update and moving a card between columns.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.venda.Oportunidade;
import br.com.norterel.servico.erp.venda.OportunidadeServico;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/kanban")
public class KanbanControle {

	@Autowired
	private OportunidadeServico oportunidadeServico;

	/**
	 * Chosen only when the query string carries id; a plain GET on the same path falls through to
	 * buscarOportunidades instead.
	 */
	@GetMapping(params = "id")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarOportunidadePorId(
			@RequestParam Long id) {
		return APIRetorno.retornoOk(oportunidadeServico.buscarPorId(id));
	}

	@GetMapping
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarOportunidades() {
		return APIRetorno.retornoOk(oportunidadeServico.listar());
	}

	/**
	 * Bean validation on the body runs before the service call, so an invalid Oportunidade never
	 * reaches inserir; success answers 201 instead of the default 200.
	 */
	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(2)")
	public APIRetorno inserir(
			@RequestBody @Valid Oportunidade oportunidade) {
		return APIRetorno.retornoOk(
				oportunidadeServico.inserir(oportunidade), "Registro incluído com sucesso.");
	}

	@PutMapping(params = "id")
	@PreAuthorize("autorizar(3)")
	public APIRetorno atualizar(@RequestParam Long id,
			@RequestBody @Valid Oportunidade oportunidade) {
		return APIRetorno.retornoOk(oportunidadeServico.atualizar(id, oportunidade), "Registro atualizado com sucesso.");
	}

	/**
	 * Needs both cartao and coluna in the query string, which keeps it apart from the id-based
	 * update; for example ?cartao=42&coluna=X moves card 42 to column X.
	 */
	@PutMapping(params = {"cartao", "coluna"})
	@PreAuthorize("autorizar(3)")
	public APIRetorno mover(
			@RequestParam("cartao") String cartaoId,
			@RequestParam("coluna") String colunaDestino) {
		// cartaoId arrives as text and is parsed here, so a non-numeric value like abc makes
		// Long.valueOf throw NumberFormatException before the service runs.
		return APIRetorno.retornoOk(oportunidadeServico.mover(Long.valueOf(cartaoId), colunaDestino),
					"Registro atualizado com sucesso.");
	}

}
