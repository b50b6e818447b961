/*
 * Exposes production orders over REST under api/v1/manufatura/ordem-producao. Each handler checks
 * a @PreAuthorize expression, hands its input straight to the inherited servico, and wraps the
 * result with APIRetorno.retornoOk. Single-order saves are bean-validated with @Valid before the
 * service runs, while authorizing, unauthorizing, closing and cancelling take a JSON array of
 * orders. Several paths reach the same service call: both verbs of /salvar-aberto use
 * salvarEmAberto, and both verbs of /salvar-e-autorizar use salvarEAutorizar. The batch and plain
 * forms of authorize, unauthorize and close each share one method, differing only in URL and, for
 * the saves, in permission code.
 */
package br.com.norterel.controle.erp.manufatura;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.manufatura.OrdemProducao;
import br.com.norterel.modelo.erp.manufatura.filtro.FiltroManufatura;
import br.com.norterel.servico.erp.manufatura.OrdemProducaoServico;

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
@RequestMapping("api/v1/manufatura/ordem-producao")
public class OrdemProducaoControle extends Controle<OrdemProducaoServico, OrdemProducao> {

    /**
     * The filter arrives as a POST body so a structured FiltroManufatura can be sent, and whatever
     * the service returns is passed to retornoOk.
     */
    @PostMapping("/filtro")
	@PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody FiltroManufatura filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }
    
    /**
     * Uses the same filter type and permission expression as /filtro; only the service method
     * differs.
     */
    @PostMapping("/exportar")
	@PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody FiltroManufatura filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @Override
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(7)")
    public APIRetorno inserir(@RequestBody @Valid OrdemProducao ordemProducao) {
        return APIRetorno.retornoOk(servico.salvar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    
    
    
    /**
     * The POST and the PUT at /salvar-aberto both call salvarEmAberto with the same body but are
     * guarded by different permission codes (8 here, 11 for PUT), so a user may be allowed one
     * verb and not the other.
     */
    @PostMapping("/salvar-aberto")
	@PreAuthorize("autorizar(8)")
    public APIRetorno salvarRasculho(@RequestBody @Valid OrdemProducao ordemProducao) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    
    @PutMapping("/salvar-aberto")
	@PreAuthorize("autorizar(11)")
    public APIRetorno _salvarRasculho(@RequestBody @Valid OrdemProducao ordemProducao) {
        return APIRetorno.retornoOk(servico.salvarEmAberto(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    /**
     * As with /salvar-aberto, POST and PUT reach the same salvarEAutorizar call but under
     * different codes, 9 here and 12 for PUT.
     */
    @PostMapping("/salvar-e-autorizar")
	@PreAuthorize("autorizar(9)")
    public APIRetorno salvarEAutorizar(@RequestBody @Valid OrdemProducao ordemProducao) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    @PutMapping("/salvar-e-autorizar")
	@PreAuthorize("autorizar(12)")
    public APIRetorno _salvarEAutorizar(@RequestBody @Valid OrdemProducao ordemProducao) {
        return APIRetorno.retornoOk(servico.salvarEAutorizar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    @PutMapping("/autorizar")
	@PreAuthorize("autorizar(12)")
    public APIRetorno autorizar(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.autorizar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * Same shape as /autorizar, but guarded by its own code and routed to servico.desautorizar;
     * /desautorizar-lote behaves the same way.
     */
    @PutMapping("/desautorizar")
	@PreAuthorize("autorizar(44)")
    public APIRetorno desautorizar(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.desautorizar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    @PutMapping("/autorizar-lote")
    @ResponseBody
	@PreAuthorize("autorizar(12)")
    public APIRetorno autorizarLote(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.autorizar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    
    @PutMapping("/desautorizar-lote")
    @ResponseBody
	@PreAuthorize("autorizar(44)")
    public APIRetorno desautorizarLote(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.desautorizar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }

    /**
     * The id comes from the URL and the order from the body; both go to servico.atualizar, and the
     * body is validated before that call.
     */
    @Override
    @PutMapping("/{id}")
	@PreAuthorize("autorizar(10)")
    public APIRetorno atualizar(@PathVariable Long id,@RequestBody @Valid OrdemProducao ordemProducao) {
        return APIRetorno.retornoOk(servico.atualizar(id, ordemProducao), "Registro atualizado com sucesso.");
    }

    /**
     * /fechar-lote and /fechar are interchangeable, with the same permission and the same
     * servico.fechar call on the list.
     */
    @PutMapping("/fechar-lote")
	@PreAuthorize("autorizar(16)")
    public APIRetorno fecharLote(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.fechar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }

    @PutMapping("/fechar")
	@PreAuthorize("autorizar(16)")
    public APIRetorno fechar(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.fechar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }
    
    /**
     * Cancelling is list-based like the other transitions and is guarded by its own permission
     * code.
     */
    @PutMapping("/cancelar")
	@PreAuthorize("autorizar(17)")
    public APIRetorno cancelar(@RequestBody List<OrdemProducao> ordemProducao) {
        return APIRetorno.retornoOk(servico.cancelar(ordemProducao), "Registro inclu\u00eddo com sucesso.");
    }



}
