/*
 * Mirrors the entry-note endpoints for NFEntradaDevolucao under compra/nfentradadevolucao. It
 * covers search and CSV export, saving open or authorized, generation of titles and
 * result-dimension movements, and list-based authorize, unauthorize, close and cancel. Every
 * handler is a single delegation to the inherited servico, whose return value is wrapped by
 * APIRetorno.retornoOk, and write paths also attach the same fixed message. Access is decided per
 * handler by the autorizar argument in @PreAuthorize, checked before the body reaches the service.
 * The controller holds no state and enforces no order between these calls.
 */
package br.com.norterel.controle.erp.compra;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.dto.MovimentoContaGerencialDTO;
import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.filtro.NFEntradaDevolucaoFiltro;
import br.com.norterel.servico.erp.compra.NFEntradaDevolucaoServico;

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
@RequestMapping("api/v1/compra/nfentradadevolucao")
public class NFEntradaDevolucaoControle extends MovimentacaoControle<NFEntradaDevolucaoServico, NFEntradaDevolucao>{


	/**
	 * Filtering uses NFEntradaDevolucaoFiltro, and the same type drives /exportar, so a search and
	 * its CSV export can share one request body.
	 */
	@PostMapping(value = "/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarNFEntradaDevolucaoComFiltro(@RequestBody NFEntradaDevolucaoFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarNFEntradaDevolucaoComFiltro(filtro));
	}

	@PostMapping(value = "/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody NFEntradaDevolucaoFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}	  
	
	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid NFEntradaDevolucao nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.salvar(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	/**
	 * POST needs autorizar(8) and the PUT twin needs autorizar(11), though both call
	 * servico.salvarEmAberto with the same body.
	 */
	@PostMapping(value = "/salvar-aberto")
	@PreAuthorize("autorizar(8)")
	public APIRetorno salvarRasculho(@RequestBody @Valid NFEntradaDevolucao nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	@PostMapping(value = "/gerar-titulo")
	@PreAuthorize("autorizar(7)")
	public APIRetorno gerarTitulo(@RequestBody @Valid NFEntradaDevolucao nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.gerarTitulos(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	@PostMapping(value = "/gerar-resultado-dimensao-item")
	@PreAuthorize("autorizar(7)")
	public APIRetorno gerarResultadoDimensaoItem(@RequestBody NFEntradaDevolucaoItem nfEntradaDevolucaoItem) {
		return APIRetorno.retornoOk(servico.gerarMovimentoResultadoDimensao(nfEntradaDevolucaoItem), "Registro incluído com sucesso.");
	}

	/**
	 * Shares a Java name with the item handler above. The two are separate overloads on distinct
	 * paths, and this one forwards the whole list in one service call.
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
	public APIRetorno _salvarRasculho(@RequestBody @Valid NFEntradaDevolucao nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	/**
	 * Save-and-authorize follows the same verb split, with autorizar(9) for POST and autorizar(12)
	 * for PUT, and one service method behind both.
	 */
	@PostMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(9)")
	public APIRetorno salvarEAutorizar(@RequestBody @Valid NFEntradaDevolucao nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno _salvarEAutorizar(@RequestBody @Valid NFEntradaDevolucao nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	/**
	 * The lote and non-lote authorize paths are interchangeable here, with the same permission,
	 * the same servico.autorizar call and the same list body. The unauthorize pair is likewise
	 * identical under autorizar(44).
	 */
	@PutMapping("/autorizar-lote")
	@ResponseBody
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<NFEntradaDevolucao> nfsEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.autorizar(nfsEntradaDevolucao), "Registro incluído com sucesso.");
	}

	@PutMapping("/desautorizar-lote")
	@ResponseBody
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<NFEntradaDevolucao> nfsEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.desautorizar(nfsEntradaDevolucao), "Registro incluído com sucesso.");
	}

	@PutMapping("/autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<NFEntradaDevolucao> nfsEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.autorizar(nfsEntradaDevolucao), "Registro incluído com sucesso.");
	}

	@PutMapping("/desautorizar")
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<NFEntradaDevolucao> nfsEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.desautorizar(nfsEntradaDevolucao), "Registro incluído com sucesso.");
	}

   
	/**
	 * Closing needs autorizar(16) on both /fechar-lote and /fechar, and each passes its list
	 * straight to servico.fechar.
	 */
	@PutMapping(value = "/fechar-lote")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fecharLote(@RequestBody List<NFEntradaDevolucao> nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.fechar(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}	  
	  
	@PutMapping(value = "/fechar")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fechar(@RequestBody List<NFEntradaDevolucao> nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.fechar(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}	  
	
	/**
	 * Cancelling takes the list under autorizar(17) and reports the same success text used for
	 * inserts.
	 */
	@PutMapping("/cancelar")
	@PreAuthorize("autorizar(17)")
	public APIRetorno cancelar(@RequestBody List<NFEntradaDevolucao> nfEntradaDevolucao) {
		return APIRetorno.retornoOk(servico.cancelar(nfEntradaDevolucao), "Registro incluído com sucesso.");
	}

	/**
	 * Passes the path index and the note body to servico.calculaDespesaAdicional without
	 * interpreting either. The handler applies no range check to index.
	 */
	@PostMapping("/calcula-despesa-adicional/{index}")
	@PreAuthorize("autorizar(7)")
	public APIRetorno calculaDespesaAdicional(@RequestBody NFEntradaDevolucao nfEntradaDevolucao, 
			@PathVariable Integer index) {
		
		return APIRetorno.retornoOk(servico.calculaDespesaAdicional(nfEntradaDevolucao, index), "Registro incluído com sucesso.");

	}
	

}
