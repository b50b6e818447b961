/*
 * Serves HTTP endpoints for the lifecycle of an NFEntrada under compra/nfentrada: filtered search
 * and CSV export, saving, title and result-dimension generation, then list-based authorize,
 * unauthorize, close and cancel. Each handler only picks the service method and the autorizar
 * permission argument, then wraps the service return with APIRetorno.retornoOk, adding the fixed
 * message on write paths. The controller itself keeps no state and checks no order between these
 * steps. Bodies marked @Valid pass bean validation before the handler runs, while the list-based
 * bodies carry no such annotation.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.filtro.CompraFiltro;
import br.com.norterel.modelo.erp.compra.filtro.NFEntradaFiltro;
import br.com.norterel.servico.erp.compra.NFEntradaServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/compra/nfentrada")
public class NFEntradaControle extends MovimentacaoControle<NFEntradaServico, NFEntrada>{

	@PostMapping(value = "/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarNFEntradaComFiltro(@RequestBody NFEntradaFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarNFEntradaComFiltro(filtro));
	}

	@PostMapping(value = "/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody NFEntradaFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid NFEntrada nfEntrada) {
		return APIRetorno.retornoOk(servico.salvar(nfEntrada), "Registro incluído com sucesso.");
	}

	/**
	 * POST and PUT on /salvar-aberto both call servico.salvarEmAberto with the same body. Only the
	 * permission argument differs (8 here, 11 on the PUT), so a caller needs the grant that
	 * matches the verb it uses.
	 */
	@PostMapping(value = "/salvar-aberto")
	@PreAuthorize("autorizar(8)")
	public APIRetorno salvarRasculho(@RequestBody @Valid NFEntrada nfEntrada) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(nfEntrada), "Registro incluído com sucesso.");
	}

	@PostMapping(value = "/gerar-titulo")
	@PreAuthorize("autorizar(7)")
	public APIRetorno gerarTitulo(@RequestBody @Valid NFEntrada nfEntrada) {
		return APIRetorno.retornoOk(servico.gerarTitulos(nfEntrada), "Registro incluído com sucesso.");
	}

	@PostMapping(value = "/gerar-resultado-dimensao-item")
	@PreAuthorize("autorizar(7)")
	public APIRetorno gerarResultadoDimensaoItem(@RequestBody NFEntradaItem nfEntradaItem) {
		return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(nfEntradaItem), "Registro incluído com sucesso.");
	}

	/**
	 * Shares its Java name with the item handler above, and Spring tells the two apart by path.
	 * This one sends a whole list of MovimentoContaGerencialDTO to the service in one call.
	 */
	@PostMapping(value = "/gerar-resultado-dimensao-por-conta-gerencial")
	@PreAuthorize("autorizar(7)")
	public APIRetorno gerarResultadoDimensaoItem(@RequestBody List<MovimentoContaGerencialDTO> movimentoContaGerencial) {
		return APIRetorno.retornoOk(servico.gerarMovimentoContaGerencialResultadoDimensao(movimentoContaGerencial), "Registro incluído com sucesso.");
	}

	@PostMapping(value = "/gerar-resultado-dimensao-centro-resultado")
	@PreAuthorize("autorizar(7)")
	public APIRetorno gerarResultadoDistribuicaoItem(@RequestBody MovimentoResultadoDimensaoDTO movimentoResultadoDimensao) {
		return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensaoCentroResultado(movimentoResultadoDimensao), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-aberto")
	@PreAuthorize("autorizar(11)")
	public APIRetorno _salvarRasculho(@RequestBody @Valid NFEntrada nfEntrada) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(nfEntrada), "Registro incluído com sucesso.");
	}

	/**
	 * Same split as /salvar-aberto: POST needs autorizar(9), PUT needs autorizar(12), and both
	 * reach servico.salvarEAutorizar.
	 */
	@PostMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(9)")
	public APIRetorno salvarEAutorizar(@RequestBody @Valid NFEntrada nfEntrada) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(nfEntrada), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno _salvarEAutorizar(@RequestBody @Valid NFEntrada nfEntrada) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(nfEntrada), "Registro incluído com sucesso.");
	}
	  
	/**
	 * /autorizar and /autorizar-lote map to the same servico.autorizar call and permission, as do
	 * /desautorizar and /desautorizar-lote. Every one of these paths takes a list, so a single
	 * note is sent as a one-element list.
	 */
	@PutMapping("/autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<NFEntrada> nfsEntrada) {
		return APIRetorno.retornoOk(servico.autorizar(nfsEntrada), "Registro incluído com sucesso.");
	}

	@PutMapping("/desautorizar")
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<NFEntrada> nfsEntrada) {
		return APIRetorno.retornoOk(servico.desautorizar(nfsEntrada), "Registro incluído com sucesso.");
	}

	@PutMapping("/autorizar-lote")
	@ResponseBody
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<NFEntrada> nfsEntrada) {
		return APIRetorno.retornoOk(servico.autorizar(nfsEntrada), "Registro incluído com sucesso.");
	}

	@PutMapping("/desautorizar-lote")
	@ResponseBody
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<NFEntrada> nfsEntrada) {
		return APIRetorno.retornoOk(servico.desautorizar(nfsEntrada), "Registro incluído com sucesso.");
	}

	/**
	 * Takes CompraFiltro instead of NFEntradaFiltro, and the search itself is the service's
	 * buscarPedidoCompraComFiltroAutorizado.
	 */
	@PostMapping(value = "/filtro-autorizado")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPedidoCompraComFiltroAutorizado(@RequestBody CompraFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarPedidoCompraComFiltroAutorizado(filtro));
	}

	@PostMapping(value = "/filtro-fechar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarDevolucaoComFiltroFechar(@RequestBody CompraFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarDevolucaoComFiltroFechar(filtro));
	}

	/**
	 * /fechar-lote and /fechar both call servico.fechar under the same permission, so they differ
	 * only by path.
	 */
	@PutMapping(value = "/fechar-lote")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fecharLote(@RequestBody List<NFEntrada> nfEntrada) {
		return APIRetorno.retornoOk(servico.fechar(nfEntrada), "Registro incluído com sucesso.");
	}
	  
	@PutMapping(value = "/fechar")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fechar(@RequestBody List<NFEntrada> nfEntrada) {
		return APIRetorno.retornoOk(servico.fechar(nfEntrada), "Registro incluído com sucesso.");
	}
	  
	/**
	 * Cancellation replies with the same fixed message as inserts, so the text does not reflect
	 * which operation ran.
	 */
	@PutMapping("/cancelar")
	@PreAuthorize("autorizar(17)")
	public APIRetorno cancelar(@RequestBody List<NFEntrada> nfEntrada) {
		return APIRetorno.retornoOk(servico.cancelar(nfEntrada), "Registro incluído com sucesso.");
	}

	@PostMapping("/calcula-despesa-adicional/{index}")
	@PreAuthorize("autorizar(7)")
	public APIRetorno calculaDespesaAdicional(@RequestBody NFEntrada nfEntrada, 
			@PathVariable Integer index) {
		
		return APIRetorno.retornoOk(servico.calculaDespesaAdicional(nfEntrada, index), "Registro incluído com sucesso.");

	}
	  
}
