/*
 * Exposes REST endpoints under api/v1/estoque/solicitacao-material for material requests: filter,
 * export, save, authorize, close and cancel. The routes, verbs and permission numbers match the
 * goods-out controller one for one, with only the entity and service types differing. Every
 * handler makes a single call into the inherited servico, a SolicitacaoMaterialServico, and wraps
 * the result in APIRetorno.retornoOk with a fixed message. The controller keeps no state, so
 * validation beyond @Valid and every state rule belong to the service.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.servico.erp.estoque.SolicitacaoMaterialServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Binds MovimentacaoControle's type arguments to SolicitacaoMaterialServico and
 * SolicitacaoMaterial, which fixes the type of the inherited servico.
 */
@RestController
@RequestMapping(value = "api/v1/estoque/solicitacao-material")
public class SolicitacaoMaterialControle extends MovimentacaoControle<SolicitacaoMaterialServico, SolicitacaoMaterial>{

	/**
	 * Calls the service method named buscarEntradaMercadoriaComFiltro, passing a
	 * MovimentoMercadoriaFiltro read from the POST body.
	 */
	@PostMapping(value="/filtro" )
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarEntradaMercadoriaComFiltro(@RequestBody MovimentoMercadoriaFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarEntradaMercadoriaComFiltro(filtro));
	}

	/**
	 * Shares the filter type with /filtro and wraps whatever exportarCsv returns.
	 */
	@PostMapping(value="/exportar" )
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody MovimentoMercadoriaFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid SolicitacaoMaterial solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.salvar(solicitacaoMaterial), "Registro incluído com sucesso.");
	}

	/**
	 * POST and PUT here both call salvarEmAberto and differ only in permission (8 vs 11), status
	 * and message. The service, not the HTTP verb, separates insert from update.
	 */
	@PostMapping(value = "/salvar-aberto")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(8)")
	public APIRetorno inserirAberto(@RequestBody @Valid SolicitacaoMaterial solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(solicitacaoMaterial), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-aberto")
	@PreAuthorize("autorizar(11)")
	public APIRetorno editarAberto(@RequestBody @Valid SolicitacaoMaterial solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(solicitacaoMaterial), "Registro alterado com sucesso.");
	}

	/**
	 * Same pairing as /salvar-aberto, with permission 9 for POST and 12 for PUT.
	 */
	@PostMapping(value = "/salvar-e-autorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(9)")
	public APIRetorno inserirAutorizar(@RequestBody @Valid SolicitacaoMaterial solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(solicitacaoMaterial), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno editarAutorizar(@RequestBody @Valid SolicitacaoMaterial solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(solicitacaoMaterial), "Registro alterado com sucesso.");
	}

	/**
	 * Single and -lote authorize routes share servico.autorizar and permission 12. Both answer 201
	 * Created despite being PUT.
	 */
	@PutMapping(value = "/autorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.autorizar(solicitacaoMaterial), "Registro(s) alterado(s) com sucesso.");
	}

	/**
	 * Reverting authorization is guarded by 44, and the list body is not bean-validated here.
	 */
	@PutMapping(value = "/desautorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.desautorizar(solicitacaoMaterial), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping(value = "/autorizar-lote")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.autorizar(solicitacaoMaterial), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping(value = "/desautorizar-lote")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.desautorizar(solicitacaoMaterial), "Registro(s) alterado(s) com sucesso.");
	}

	/**
	 * /fechar-lote and /fechar perform the same servico.fechar call under permission 16, with an
	 * inclusion-style message.
	 */
	@PutMapping(value = "/fechar-lote")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fecharLote(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.fechar(solicitacaoMaterial), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/fechar")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fechar(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.fechar(solicitacaoMaterial), "Registro incluído com sucesso.");
	}

	/**
	 * Cancelling requires permission 17 and sends the whole list to servico.cancelar at once.
	 */
	@PutMapping(value = "/cancelar")
	@PreAuthorize("autorizar(17)")
	public APIRetorno cancelar(@RequestBody List<SolicitacaoMaterial> solicitacaoMaterial) {
		return APIRetorno.retornoOk(servico.cancelar(solicitacaoMaterial), "Registro incluído com sucesso.");
	}

}
