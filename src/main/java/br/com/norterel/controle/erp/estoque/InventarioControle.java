/*
 * Exposes REST endpoints under api/v1/estoque/inventario to filter, export, save, authorize,
 * count, close and reopen stock inventories. Every handler makes one call into the inherited
 * servico, an InventarioServico, and all but the item route wrap that call's result in
 * APIRetorno.retornoOk. The controller therefore keeps no state of its own, and the business rules
 * sit behind the service. Each method is gated by a @PreAuthorize autorizar expression with a
 * numeric argument, and handlers that share a number share that check. Closing takes two calls:
 * GET /encerrar/{id} loads the inventory for closing, then PUT /encerrar submits the adjustment
 * DTO.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioContagem;
import br.com.norterel.modelo.erp.estoque.InventarioItem;
import br.com.norterel.modelo.erp.estoque.dto.encerramento.InventarioEcerramentoAcertoDTO;
import br.com.norterel.modelo.erp.estoque.filtro.InventarioFiltro;
import br.com.norterel.servico.erp.estoque.InventarioServico;

import java.util.List;

import javax.validation.Valid;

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

/**
 * servico is inherited from MovimentacaoControle, whose type arguments bind it to
 * InventarioServico and the entity to Inventario.
 */
@RestController
@RequestMapping(value = "api/v1/estoque/inventario")
public class InventarioControle extends MovimentacaoControle<InventarioServico, Inventario>{

	/**
	 * Uses POST rather than GET because the filter travels in the request body.
	 */
	@PostMapping(value="/filtro" )
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarInventarioComFiltro(@RequestBody InventarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarInventarioComFiltro(filtro));
	}
	
	/**
	 * Takes the same InventarioFiltro as /filtro, and whatever exportarCsv returns is wrapped as
	 * the response data.
	 */
	@PostMapping(value="/exportar" )
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody InventarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}
	
	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid Inventario inventario) {
		return APIRetorno.retornoOk(servico.salvar(inventario), "Registro incluído com sucesso.");
	}

	/**
	 * POST here and PUT below both call salvarEmAberto. They differ only in permission (8 vs 11),
	 * status (201 vs default) and message, so the service, not the verb, decides between insert
	 * and update.
	 */
	@PostMapping(value = "/salvar-aberto")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(8)")
	public APIRetorno inserirAberto(@RequestBody @Valid Inventario inventario) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(inventario), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-aberto")
	@PreAuthorize("autorizar(11)")
	public APIRetorno editarAberto(@RequestBody @Valid Inventario inventario) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(inventario), "Registro alterado com sucesso.");
	}
	
	@PostMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(9)")
	public APIRetorno inserirAutorizar(@RequestBody @Valid Inventario inventario) {
		
		return APIRetorno.retornoOk(servico.salvarEAutorizar(inventario), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno editarAutorizar(@RequestBody @Valid Inventario inventario) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(inventario), "Registro alterado com sucesso.");
	}

	/**
	 * Returns the service's APIRetorno unchanged instead of wrapping it, so salvarInventarioItem
	 * builds this route's message and data.
	 */
	@PostMapping(value = "/salvar-item")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserirInventarioItem(@RequestBody @Valid InventarioItem inventarioItem) {
		return servico.salvarInventarioItem(inventarioItem);
	}

	/**
	 * Accepts many counts in one request and uses permission 12, the same check as PUT
	 * /salvar-e-autorizar and /autorizar.
	 */
	@PostMapping(value = "/contagem")
	@PreAuthorize("autorizar(12)")
	public APIRetorno salvarContagem(@RequestBody @Valid List<InventarioContagem> lista) {
		return APIRetorno.retornoOk(servico.salvarContagem(lista), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<Inventario> inventarios) {
		return APIRetorno.retornoOk(servico.autorizar(inventarios), "Registro(s) alterado(s) com sucesso.");
	}

	/**
	 * Reverting authorization needs permission 44, a different check from the 12 used to
	 * authorize.
	 */
	@PutMapping(value = "/desautorizar")
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<Inventario> inventarios) {
		return APIRetorno.retornoOk(servico.desautorizar(inventarios), "Registro(s) alterado(s) com sucesso.");
	}
	
	@PutMapping(value = "/autorizar-lote")
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<Inventario> inventarios) {
		return APIRetorno.retornoOk(servico.autorizar(inventarios), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping(value = "/desautorizar-lote")
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<Inventario> inventarios) {
		return APIRetorno.retornoOk(servico.desautorizar(inventarios), "Registro(s) alterado(s) com sucesso.");
	}
	
	/**
	 * The id path segment is bound to Long, so a non-numeric value fails conversion before the
	 * method body runs.
	 */
	@GetMapping(value = "/encerrar/{id}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorIdParaEncerrar(@PathVariable Long id) {
		return APIRetorno.retornoOk(servico.buscarPorIdParaEncerrar(id));
	}
	
	/**
	 * Second step of closing, which takes InventarioEcerramentoAcertoDTO rather than the
	 * Inventario entity.
	 */
	@PutMapping(value = "/encerrar")
	@PreAuthorize("autorizar(13)")
	public APIRetorno encerrar(@RequestBody InventarioEcerramentoAcertoDTO inventarioEcerramentoAcerto) {
		return APIRetorno.retornoOk(servico.encerrar(inventarioEcerramentoAcerto), "Inventário encerrado com sucesso.");
	}
	
	@PostMapping(value = "/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody InventarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	/**
	 * Differs from /consulta only in taking the generic Filtro type and calling
	 * consultarInventario.
	 */
	@PostMapping(value = "/consulta-inventario")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultarInventario(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultarInventario(filtro));
	}

	@PostMapping(value = "/reabrir-inventario")
	@PreAuthorize("autorizar(42)")
	public APIRetorno reabrirInventario(@RequestBody Inventario inventario) {
		return APIRetorno.retornoOk(servico.reabrirInventario(inventario));
	}
	
}
