/*
 * Handles release and payment of commissions over REST. Searches and exports bind the request body
 * to ComissaoLiberacaoFiltro, while consultar takes the base Filtro. Release routes require
 * autorizar('30') and payment routes require autorizar('32'), each passed as a quoted string,
 * unlike the numeric 1 on the read routes. Each release and payment action has a POST form, a PUT
 * form and a PUT batch form. All of them reply with the same inclusion message.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.ComissaoLiberacao;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoLiberacaoFiltro;
import br.com.norterel.servico.erp.venda.ComissaoLiberacaoServico;

import java.util.List;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/comissao-liberacao")
public class ComissaoLiberacaoControle extends Controle<ComissaoLiberacaoServico, ComissaoLiberacao> {

	/**
	 * Unlike the other controllers, this one binds the body to the ComissaoLiberacaoFiltro type,
	 * so fields specific to that filter reach the service.
	 */
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarComFiltro(@RequestBody ComissaoLiberacaoFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}

	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody ComissaoLiberacaoFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	// Transação que libera a comissão e autoriza/desautoriza
	@PostMapping("/liberado-autorizacao")
	@PreAuthorize("autorizar('30')")
	public APIRetorno liberarAutorizarNovo(@RequestBody ComissaoLiberacao comissaoLiberacao) {
		// POST calls liberarAutorizarNovo, while the PUT on the same path calls liberarAutorizar.
		// Which service method runs depends only on the HTTP verb.
		return APIRetorno.retornoOk(servico.liberarAutorizarNovo(comissaoLiberacao),
				"Registro incluído com sucesso.");
	}

    // Transação que libera a comissão e autoriza/desautoriza
    @PutMapping("/liberado-autorizacao")
    @PreAuthorize("autorizar('30')")
    public APIRetorno liberarAutorizarEditar(@RequestBody ComissaoLiberacao comissaoLiberacao) {
        // The reply message reads "incluído" even on this PUT path.
        return APIRetorno.retornoOk(servico.liberarAutorizar(comissaoLiberacao),
                "Registro incluído com sucesso.");
    }

	// Transação que libera, muda o movimento e autoriza a comissão
	@PutMapping("/liberado-autorizacao-lote")
	@PreAuthorize("autorizar('30')")
	public APIRetorno liberarAutorizarLote(@RequestBody List<ComissaoLiberacao> comissoesLiberacao) {
		// The whole JSON array is handed to liberarLote in one call, with no per-item handling in
		// the controller.
		return APIRetorno.retornoOk(servico.liberarLote(comissoesLiberacao),
				"Registro incluído com sucesso.");
	}

    // Registra o pagamento da comissão
    @PostMapping("/pago")
    @PreAuthorize("autorizar('32')")
    public APIRetorno pagarNovo(@RequestBody ComissaoLiberacao comissaoLiberacao) {
        // POST goes to pagarNovo and PUT to pagar, mirroring the split on the release routes.
        return APIRetorno.retornoOk(servico.pagarNovo(comissaoLiberacao),
                "Registro incluído com sucesso.");
    }

    // Registra o pagamento da comissão
    @PutMapping("/pago")
    @PreAuthorize("autorizar('32')")
    public APIRetorno pagarEditar(@RequestBody ComissaoLiberacao comissaoLiberacao) {
        return APIRetorno.retornoOk(servico.pagar(comissaoLiberacao),
                "Registro incluído com sucesso.");
    }

	// Transação que libera, paga, muda o movimento e autoriza
	@PutMapping("/pago-lote")
	@PreAuthorize("autorizar('32')")
	public APIRetorno pagarLote(@RequestBody List<ComissaoLiberacao> comissoesLiberacao) {
		// Batch payment passes the full list to pagarLote, under the same '32' expression as the
		// single payments.
		return APIRetorno.retornoOk(servico.pagarLote(comissoesLiberacao),
				"Registro incluído com sucesso.");
	}

}
