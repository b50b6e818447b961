/*
 * Maps the lifecycle of EntradaMercadoria records under api/v1/estoque/entrada-mercadoria onto the
 * servico inherited from MovimentacaoControle. Single-record endpoints check the body with @Valid
 * and then save it plainly, save it as open, or save and authorize it. List endpoints authorize,
 * unauthorize, close or cancel several records at once. Every handler wraps the service result in
 * APIRetorno.retornoOk and adds a fixed message, and each route is gated by its own autorizar
 * code.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.servico.erp.estoque.EntradaMercadoriaServico;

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

@RestController
@RequestMapping("api/v1/estoque/entrada-mercadoria")
public class EntradaMercadoriaControle extends MovimentacaoControle<EntradaMercadoriaServico, EntradaMercadoria> {
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarEntradaMercadoriaComFiltro(@RequestBody MovimentoMercadoriaFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarEntradaMercadoriaComFiltro(filtro));
	}

	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody MovimentoMercadoriaFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	/**
	 * Does a plain save through servico.salvar with permission 7; the save-open and
	 * save-and-authorize variants below use separate routes and codes.
	 */
	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid EntradaMercadoria entradaMercadoria) {
		return APIRetorno.retornoOk(servico.salvar(entradaMercadoria), "Registro incluído com sucesso.");
	}

	/**
	 * POST and PUT on /salvar-aberto both call salvarEmAberto. The verb only selects the
	 * permission (8 to create, 11 to edit), the status code and the reply message, so any
	 * new-versus-existing distinction is left to the service.
	 */
	@PostMapping("/salvar-aberto")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(8)")
	public APIRetorno inserirAberto(@RequestBody @Valid EntradaMercadoria entradaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(entradaMercadoria), "Registro incluído com sucesso.");
	}

	@PutMapping("/salvar-aberto")
	@PreAuthorize("autorizar(11)")
	public APIRetorno editarAberto(@RequestBody @Valid EntradaMercadoria entradaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(entradaMercadoria), "Registro alterado com sucesso.");
	}

	/**
	 * Follows the same pattern as /salvar-aberto: POST needs code 9 and answers 201, PUT needs
	 * code 12, and both reach salvarEAutorizar.
	 */
	@PostMapping("/salvar-e-autorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(9)")
	public APIRetorno inserirAutorizar(@RequestBody @Valid EntradaMercadoria entradaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(entradaMercadoria), "Registro incluído com sucesso.");
	}

	@PutMapping("/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno editarAutorizar(@RequestBody @Valid EntradaMercadoria entradaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(entradaMercadoria), "Registro alterado com sucesso.");
	}

	@PutMapping("/autorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.autorizar(entradaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping("/desautorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.desautorizar(entradaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}

	/**
	 * /autorizar-lote repeats /autorizar with the same code 12 and the same servico.autorizar
	 * call, so both routes behave alike. The same holds for the two desautorizar routes (code 44)
	 * and for /fechar-lote and /fechar (code 16).
	 */
	@PutMapping("/autorizar-lote")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.autorizar(entradaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping("/desautorizar-lote")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.desautorizar(entradaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping("/fechar-lote")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fecharLote(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.fechar(entradaMercadoria), "Registro incluído com sucesso.");
	}

	@PutMapping("/fechar")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fechar(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.fechar(entradaMercadoria), "Registro incluído com sucesso.");
	}

	/**
	 * Cancelling has its own code 17, separate from the code used for closing.
	 */
	@PutMapping("/cancelar")
	@PreAuthorize("autorizar(17)")
	public APIRetorno cancelar(@RequestBody List<EntradaMercadoria> entradaMercadoria) {
		return APIRetorno.retornoOk(servico.cancelar(entradaMercadoria), "Registro incluído com sucesso.");
	}
}
