/*
 * Handles release and payment for commission movement records over REST. Most handlers delegate to
 * the inherited servico field and wrap the result with APIRetorno.retornoOk. The POST release
 * route instead goes to a second injected service and takes a ComissaoLiberacao body rather than a
 * ComissaoMovimento. Release routes require autorizar('30') and payment routes autorizar('32').
 * Reads take ComissaoMovimentoFiltro, except consultar, which takes the base Filtro.
 */
package br.com.norterel.controle.erp.venda;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.venda.ComissaoLiberacao;
import br.com.norterel.modelo.erp.venda.ComissaoMovimento;
import br.com.norterel.modelo.erp.venda.filtro.ComissaoMovimentoFiltro;
import br.com.norterel.servico.erp.venda.ComissaoLiberacaoServico;
import br.com.norterel.servico.erp.venda.ComissaoMovimentoServico;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/venda/comissao-movimento")
public class ComissaoMovimentoControle extends Controle<ComissaoMovimentoServico, ComissaoMovimento> {

	/**
	 * A second service is injected by field, alongside the inherited one. Only
	 * liberarAutorizarNovo uses it.
	 */
	@Autowired
	private ComissaoLiberacaoServico comissaoLiberacaoServico;

	/**
	 * The body binds to ComissaoMovimentoFiltro, the same type exportarCsv uses.
	 */
	@PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarComFiltro(@RequestBody ComissaoMovimentoFiltro filtro) {
		return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
	}

	@PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
	public APIRetorno exportarCsv(@RequestBody ComissaoMovimentoFiltro filtro) {
		return APIRetorno.retornoOk(servico.exportarCsv(filtro));
	}

	@PostMapping("/consulta")
	@PreAuthorize("autorizar(1)")
	public APIRetorno consultar(@RequestBody Filtro filtro) {
		return APIRetorno.retornoOk(servico.consultar(filtro));
	}

	// Transação que libera a comissão e autoriza/desautoriza
	@PostMapping("/liberado-autorizacao/liberacao")
	@PreAuthorize("autorizar('30')")
	public APIRetorno liberarAutorizarNovo(@RequestBody ComissaoLiberacao comissaoLiberacao) {
		// Unlike the PUT below, this POST lives at /liberado-autorizacao/liberacao. It expects a
		// ComissaoLiberacao body and calls inserirLiberacao on comissaoLiberacaoServico, not on
		// servico.
		return APIRetorno.retornoOk(comissaoLiberacaoServico.inserirLiberacao(comissaoLiberacao),
				"Registro incluído com sucesso.");
	}

	// Transação que libera a comissão e autoriza/desautoriza
	@PutMapping("/liberado-autorizacao")
	@PreAuthorize("autorizar('30')")
	public APIRetorno liberarAutorizarEditar(@RequestBody ComissaoMovimento comissaoMovimento) {
		// The PUT stays at /liberado-autorizacao and sends a ComissaoMovimento to the movement
		// service's liberarAutorizar.
		return APIRetorno.retornoOk(servico.liberarAutorizar(comissaoMovimento),
				"Registro incluído com sucesso.");
	}

	// Transação que libera, muda o movimento e autoriza a comissão
	@PutMapping("/liberado-autorizacao-lote")
	@PreAuthorize("autorizar('30')")
	public APIRetorno liberarAutorizarLote(@RequestBody List<ComissaoMovimento> comissaoMovimentos) {
		// The JSON array binds to a list of ComissaoMovimento and is passed to liberarLote in a
		// single call.
		return APIRetorno.retornoOk(servico.liberarLote(comissaoMovimentos),
				"Registro incluído com sucesso.");
	}

    // Registra o pagamento da comissão
    @PostMapping("/pago")
    @PreAuthorize("autorizar('32')")
    public APIRetorno pagarNovo(@RequestBody ComissaoMovimento comissaoMovimento) {
        // New payments use pagarNovo. The PUT on the same path uses pagar instead.
        return APIRetorno.retornoOk(servico.pagarNovo(comissaoMovimento), "Registro incluído com sucesso.");
    }
    
    // Registra o pagamento da comissão
    @PutMapping("/pago")
    @PreAuthorize("autorizar('32')")
    public APIRetorno pagarEditar(@RequestBody ComissaoMovimento comissaoMovimento) {
        // Both payment verbs return the same "incluído" message.
        return APIRetorno.retornoOk(servico.pagar(comissaoMovimento),
                "Registro incluído com sucesso.");
    }
    
    // Transação que libera, paga, muda o movimento e autoriza
    @PutMapping("/pago-lote")
    @PreAuthorize("autorizar('32')")
    public APIRetorno pagarLote(@RequestBody List<ComissaoMovimento> comissaoMovimentos) {
        // The batch form passes the entire list to pagarLote under the '32' expression.
        return APIRetorno.retornoOk(servico.pagarLote(comissaoMovimentos), 
                "Registro incluído com sucesso.");
    }

}
