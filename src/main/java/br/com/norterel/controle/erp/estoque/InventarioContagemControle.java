/*
 * Handles inventory counts under api/v1/estoque/inventario-contagem through the servico inherited
 * from MovimentacaoControle. It offers filtered listing and export, saving of whole counts or
 * single items, the open and save-and-authorize lifecycle with single and batch authorize and
 * unauthorize, a generic query, and import of an uploaded collector file keyed by a path id. Most
 * handlers wrap the service result in APIRetorno.retornoOk, and each route is gated by an
 * autorizar code.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.estoque.InventarioContagem;
import br.com.norterel.modelo.erp.estoque.InventarioContagemItem;
import br.com.norterel.modelo.erp.estoque.filtro.InventarioFiltro;
import br.com.norterel.servico.erp.estoque.InventarioContagemServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("api/v1/estoque/inventario-contagem")
public class InventarioContagemControle extends MovimentacaoControle<InventarioContagemServico, InventarioContagem> {
	/**
	 * Searches through servico.listar with an InventarioFiltro, while /consulta below takes the
	 * generic Filtro and calls consultar.
	 */
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarInventarioComFiltro(@RequestBody InventarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.listar(filtro));
	}

	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody InventarioFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid InventarioContagem inventarioContagem) {
		return APIRetorno.retornoOk(servico.salvar(inventarioContagem), "Registro incluído com sucesso.");
	}

	/**
	 * Unlike the other writes, returns the service's own APIRetorno as it is, so the message and
	 * payload come from salvarInventarioContagemItem rather than from retornoOk here. It shares
	 * code 7 with inserting a whole count.
	 */
	@PostMapping("/salvar-item")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserirInventarioContagemItem(@RequestBody @Valid InventarioContagemItem inventarioContagemItem) {
		return servico.salvarInventarioContagemItem(inventarioContagemItem);
	}

	/**
	 * POST and PUT differ only in permission (8 versus 11), status and message; both reach
	 * salvarEmAberto.
	 */
	@PostMapping("/salvar-aberto")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(8)")
	public APIRetorno inserirAberto(@RequestBody @Valid InventarioContagem inventarioContagem) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(inventarioContagem), "Registro incluído com sucesso.");
	}

	@PutMapping("/salvar-aberto")
	@PreAuthorize("autorizar(11)")
	public APIRetorno editarAberto(@RequestBody @Valid InventarioContagem inventarioContagem) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(inventarioContagem), "Registro alterado com sucesso.");
	}

	@PostMapping("/salvar-e-autorizar")
	@PreAuthorize("autorizar(9)")
	public APIRetorno inserirAutorizar(@RequestBody @Valid InventarioContagem inventarioContagem) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(inventarioContagem), "Registro incluído com sucesso.");
	}

	@PutMapping("/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno editarAutorizar(@RequestBody @Valid InventarioContagem inventarioContagem) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(inventarioContagem), "Registro alterado com sucesso.");
	}

	@PutMapping("/autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<InventarioContagem> inventariosContagem) {
		return APIRetorno.retornoOk(servico.autorizar(inventariosContagem), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping("/desautorizar")
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<InventarioContagem> inventariosContagem) {
		return APIRetorno.retornoOk(servico.desautorizar(inventariosContagem), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping("/autorizar-lote")
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<InventarioContagem> inventariosContagem) {
		return APIRetorno.retornoOk(servico.autorizar(inventariosContagem), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping("/desautorizar-lote")
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<InventarioContagem> inventariosContagem) {
		return APIRetorno.retornoOk(servico.desautorizar(inventariosContagem), "Registro(s) alterado(s) com sucesso.");
	}

	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	/**
	 * Expects a multipart/form-data request with a part named file, plus a Long id in the path.
	 * Spring rejects a request without the file part before the handler runs, and any exception
	 * from the service propagates out because the method declares throws Exception.
	 */
	@PreAuthorize("autorizar(7)")
	@PostMapping(value = "/importar/coletor/{id}", consumes = "multipart/form-data", produces = "application/json")
	public APIRetorno importarArquivoColetor(@PathVariable Long id, @RequestParam("file") MultipartFile file) throws Exception {
		return APIRetorno.retornoOk(servico.importarArquivoColetor(id, file));
	}
}
