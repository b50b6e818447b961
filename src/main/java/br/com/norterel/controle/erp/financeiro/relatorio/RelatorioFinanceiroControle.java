/*
 * Groups print endpoints for several financial reports under api/v1/financeiro, routing each
 * request to one of three report services. Movement reports go to MovimentacaoFinanceiraServico
 * and the account statement to ExtratoContaCorrenteServico. The four title, payment and receipt
 * printouts go to RelatorioTituloServico. Filter-based endpoints take a filter object, while the
 * title endpoints take the rows themselves as a JSON array. Every handler wraps the service result
 * with APIRetorno.retornoOk and is guarded by autorizar(1).
 */
package br.com.norterel.controle.erp.financeiro.relatorio;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.financeiro.dto.PagamentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.RecebimentoDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TituloPagarGridDTO;
import br.com.norterel.modelo.erp.financeiro.dto.TituloReceberGridDTO;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.ExtratoContaCorrenteFiltro;
import br.com.norterel.modelo.erp.financeiro.filtro.Relatorio.MovimentacaoFinanceiraFiltro;
import br.com.norterel.servico.erp.financeiro.relatorio.ExtratoContaCorrenteServico;
import br.com.norterel.servico.erp.financeiro.relatorio.MovimentacaoFinanceiraServico;
import br.com.norterel.servico.erp.financeiro.relatorio.RelatorioTituloServico;

import java.io.IOException;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/financeiro")
public class RelatorioFinanceiroControle {
    private final MovimentacaoFinanceiraServico servico;
    private final ExtratoContaCorrenteServico extratoContaCorrenteServico;
    private final RelatorioTituloServico relatorioTituloServico;

    public RelatorioFinanceiroControle(MovimentacaoFinanceiraServico servico, ExtratoContaCorrenteServico extratoContaCorrenteServico, RelatorioTituloServico relatorioTituloServico) {
        this.servico = servico;
        this.extratoContaCorrenteServico = extratoContaCorrenteServico;
        this.relatorioTituloServico = relatorioTituloServico;
    }

    @PostMapping("/movimentacao-financeira/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirMovimentacaoFinanceira(@RequestBody MovimentacaoFinanceiraFiltro filtro) throws IOException, JRException {
        return APIRetorno.retornoOk(servico.imprimir(filtro));
    }

    /**
     * Uses the same MovimentacaoFinanceiraFiltro as the print above but calls imprimirAnalitico
     * instead. It declares no checked exceptions, so the service call can only throw unchecked
     * ones here.
     */
    @PostMapping("/movimentacao-financeira-analitica/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirMovimentacaoFinanceiraAnalitica(@RequestBody MovimentacaoFinanceiraFiltro filtro) {
        return APIRetorno.retornoOk(servico.imprimirAnalitico(filtro));
    }

    @PostMapping("/extrato-conta-corrente/imprimir")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirExtratoContaCorrente(@RequestBody ExtratoContaCorrenteFiltro filtro) throws IOException, JRException {
        return APIRetorno.retornoOk(extratoContaCorrenteServico.imprimir(filtro));
    }

    /**
     * Receives the rows to print directly as a JSON array of TituloPagarGridDTO rather than a
     * filter, so the report covers exactly the titles the client sends. An empty array is passed
     * to the service unchanged.
     */
    @PostMapping("/titulo-pagar/imprimir-pagar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirPagar(@RequestBody List<TituloPagarGridDTO> titulosApagar) throws IOException, JRException {
        return APIRetorno.retornoOk(relatorioTituloServico.imprimirPagar(titulosApagar));
    }

    @PostMapping("/titulo-receber/imprimir-receber")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirReceber(@RequestBody List<TituloReceberGridDTO> titulosReceber) throws IOException, JRException {
        return APIRetorno.retornoOk(relatorioTituloServico.imprimirReceber(titulosReceber));
    }

    /**
     * The pagamento and recebimento printouts follow the same pattern: a list of DTOs from the
     * body goes straight to RelatorioTituloServico, and IOException and JRException are left to
     * propagate.
     */
    @PostMapping("/pagamento/imprimir-pagamento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirPagamento(@RequestBody List<PagamentoDTO> pagamentos) throws IOException, JRException {
        return APIRetorno.retornoOk(relatorioTituloServico.imprimirPagamento(pagamentos));
    }

    @PostMapping("/recebimento/imprimir-recebimento")
    @PreAuthorize("autorizar(1)")
    public APIRetorno imprimirRecebimento(@RequestBody List<RecebimentoDTO> recebimentos) throws IOException, JRException {
        return APIRetorno.retornoOk(relatorioTituloServico.imprimirRecebimento(recebimentos));
    }
}
