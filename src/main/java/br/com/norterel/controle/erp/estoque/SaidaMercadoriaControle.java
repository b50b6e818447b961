/*
 * Exposes REST endpoints under api/v1/estoque/saida-mercadoria for the lifecycle of goods-out
 * records: filter, export, save, authorize, close and cancel. Each handler passes its body
 * straight to the inherited servico, a SaidaMercadoriaServico, and wraps the result in
 * APIRetorno.retornoOk with a fixed message. The controller holds no state, and any rule about
 * which state changes are allowed lives in the service. Access is checked per route through
 * @PreAuthorize autorizar with a numeric argument. Routes that share a number, such as the paired
 * single and -lote variants, pass the same check.
 */
package br.com.norterel.controle.erp.estoque;

import br.com.norterel.controle.comum.MovimentacaoControle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.filtro.MovimentoMercadoriaFiltro;
import br.com.norterel.servico.erp.estoque.SaidaMercadoriaServico;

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
 * servico comes from MovimentacaoControle, with its type arguments fixing the service to
 * SaidaMercadoriaServico and the entity to SaidaMercadoria.
 */
@RestController
@RequestMapping(value = "api/v1/estoque/saida-mercadoria")
public class SaidaMercadoriaControle extends MovimentacaoControle<SaidaMercadoriaServico, SaidaMercadoria>{

	/**
	 * Filtering and export both take MovimentoMercadoriaFiltro in the POST body, and only the
	 * service method called differs.
	 */
	@PostMapping(value="/filtro" )
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarSaidaMercadoriaComFiltro(@RequestBody MovimentoMercadoriaFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarSaidaMercadoriaComFiltro(filtro));
	}
	
	@PostMapping(value="/exportar" )
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody MovimentoMercadoriaFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}
	
	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(7)")
	public APIRetorno inserir(@RequestBody @Valid SaidaMercadoria saidaMercadoria) {
		return APIRetorno.retornoOk(servico.salvar(saidaMercadoria), "Registro incluído com sucesso.");
	}

	/**
	 * POST and PUT /salvar-aberto both call salvarEmAberto and differ only in permission (8 vs
	 * 11), status and message. The same pattern holds for /salvar-e-autorizar with 9 vs 12.
	 */
	@PostMapping(value = "/salvar-aberto")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(8)")
	public APIRetorno inserirAberto(@RequestBody @Valid SaidaMercadoria saidaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(saidaMercadoria), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-aberto")
	@PreAuthorize("autorizar(11)")
	public APIRetorno editarAberto(@RequestBody @Valid SaidaMercadoria saidaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEmAberto(saidaMercadoria), "Registro alterado com sucesso.");
	}
	
	@PostMapping(value = "/salvar-e-autorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(9)")
	public APIRetorno inserirAutorizar(@RequestBody @Valid SaidaMercadoria saidaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(saidaMercadoria), "Registro incluído com sucesso.");
	}

	@PutMapping(value = "/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
	public APIRetorno editarAutorizar(@RequestBody @Valid SaidaMercadoria saidaMercadoria) {
		return APIRetorno.retornoOk(servico.salvarEAutorizar(saidaMercadoria), "Registro alterado com sucesso.");
	}

	/**
	 * A PUT that still answers 201 Created on success, as do desautorizar and both -lote variants
	 * in this controller.
	 */
	@PutMapping(value = "/autorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizar(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
		return APIRetorno.retornoOk(servico.autorizar(saidaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping(value = "/desautorizar")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizar(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
		return APIRetorno.retornoOk(servico.desautorizar(saidaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}
	
	@PutMapping(value = "/autorizar-lote")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(12)")
	public APIRetorno autorizarLote(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
		return APIRetorno.retornoOk(servico.autorizar(saidaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}

	@PutMapping(value = "/desautorizar-lote")
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(44)")
	public APIRetorno desautorizarLote(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
		return APIRetorno.retornoOk(servico.desautorizar(saidaMercadoria), "Registro(s) alterado(s) com sucesso.");
	}
	
	/**
	 * /fechar-lote and /fechar both send the list to servico.fechar under permission 16. The
	 * wrapped message reads as an inclusion even though the call closes records.
	 */
	@PutMapping(value = "/fechar-lote")
	@PreAuthorize("autorizar(16)")
	public APIRetorno fecharLote(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
		return APIRetorno.retornoOk(servico.fechar(saidaMercadoria), "Registro incluído com sucesso.");
	}

    @PutMapping(value = "/fechar")
    @PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
        return APIRetorno.retornoOk(servico.fechar(saidaMercadoria), "Registro incluído com sucesso.");
    }
	
	
	/**
	 * Cancelling uses its own permission, 17, and passes the whole list to servico.cancelar in one
	 * call.
	 */
	@PutMapping(value = "/cancelar")
	@PreAuthorize("autorizar(17)")
	public APIRetorno cancelar(@RequestBody List<SaidaMercadoria> saidaMercadoria) {
		return APIRetorno.retornoOk(servico.cancelar(saidaMercadoria), "Registro incluído com sucesso.");
	}
	
}
