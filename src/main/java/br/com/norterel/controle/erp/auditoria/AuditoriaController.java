/*
 * Serves audit queries over HTTP: revisions listed by a day count or by filter, the auditable
 * entity classes, and a comparison for one revision. Revision queries go to the injected audit
 * service. The entity-class endpoints call static methods on the class scanner and use none of the
 * service state. Every handler but the class consultation wraps its result with
 * APIRetorno.retornoOk. None of them carries a PreAuthorize rule.
 */
package br.com.norterel.controle.erp.auditoria;

import br.com.norterel.framework.util.scanner.ScannerClassAuditoria;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.AuditoriaObjetoFiltroDTO;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.filtro.AuditoriaComparaFiltro;
import br.com.norterel.servico.erp.auditoria.AuditoriaServico;
import br.com.norterel.servico.pos.pos.AuditoriaPOSServico;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/auditoria")
public class AuditoriaController {


    @Autowired
    private AuditoriaServico auditoriaServico;

    @Autowired
    private AuditoriaPOSServico auditoriaPOSServico;

    /**
     * The day count comes from the path, and Spring converts it to Integer before this runs; a
     * non-numeric segment fails conversion and the service is never called.
     */
    @GetMapping("/dias/{dias}")
    public APIRetorno listarRevisoesDias(@PathVariable Integer dias) {
        return APIRetorno.retornoOk(auditoriaServico.listarRevisoesDias(dias));
    }

    @PostMapping("/filtro")
    public APIRetorno listar2(@RequestBody AuditoriaObjetoFiltroDTO filtro) {
        return APIRetorno.retornoOk(auditoriaServico.getRevisaoFiltro(filtro));
    }

    @PostMapping("/revisaoes/lista")
    public APIRetorno lista3(@RequestBody AuditoriaObjetoFiltroDTO filtro) {
        return APIRetorno.retornoOk(auditoriaServico.getRevisaoEntidade(filtro));
    }

    @GetMapping("/entidades")
    public APIRetorno listarClasses() {
        return APIRetorno.retornoOk(ScannerClassAuditoria.getClassParaAuditoria());
    }

    @GetMapping("/entidades/nome/{nome}")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(ScannerClassAuditoria.buscarPorNome(nome));
    }

    /**
     * The scanner result is returned as the raw response body, without the APIRetorno envelope the
     * other handlers add.
     */
    @PostMapping("/entidades/consulta")
    public Object listarClassesConsulta(@RequestBody Filtro filtro) {
        return ScannerClassAuditoria.getClassParaAuditoria(filtro);
    }

    /**
     * The comparison filter has no RequestBody annotation, so Spring binds it from request
     * parameters. Only its getE value reaches the service, with the revision id and origin from
     * the path; an IOException from the service propagates.
     */
    @GetMapping("/{id}/origem/{origem}")
    public APIRetorno compararRevisao(@PathVariable Long id, @PathVariable Integer origem, AuditoriaComparaFiltro auditoriaComparaFiltro) throws IOException {
        return APIRetorno.retornoOk(auditoriaServico.getComparacaoRevisao(id, origem, auditoriaComparaFiltro.getE()));
    }

}
