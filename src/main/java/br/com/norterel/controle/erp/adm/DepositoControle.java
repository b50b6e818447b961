/*
 * Exposes REST endpoints for depot records under the administrative API. Each handler passes its
 * input to the inherited service and wraps the result with APIRetorno.retornoOk. Every handler is
 * guarded by the same autorizar(1) expression, which Spring Security evaluates before the method
 * body runs.
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.ZipUtilitario;
import br.com.norterel.modelo.erp.adm.Deposito;
import br.com.norterel.servico.erp.adm.DepositoServico;

import java.io.IOException;
import java.util.List;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/administrativo/deposito")
public class DepositoControle extends Controle<DepositoServico, Deposito> {
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * GET and POST share the /exportar path, and Spring picks between this handler and exportarCsv
     * by HTTP method, so changing either verb makes the two mappings collide.
     */
    @GetMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportar() throws IOException {
        // Asks the service to export depot entities, described to it by a MapaClass of Deposito
        // and a fixed exchange identifier carried in the ExportacaoMQFiltro it builds here.
        List<Deposito> sucessos = servico.exportar(ExportacaoMQFiltro
                .builder()
                .entidade(new MapaClass(Deposito.class))
                .exchange("6879c489-8b31-4ff0-9191-3375ee126413")
                .build());
        // The list is zipped and Base64-encoded, then decoded and unzipped back into Deposito
        // objects, so the response carries the records as rebuilt from that round trip rather than
        // the instances the service returned.
        String base64 = ZipUtilitario.objectAndZipAndEncodeInBase64(sucessos);
        List<Deposito> list = ZipUtilitario.base64AndDecodeAndUnzipToObject(base64, Deposito.class);

        return APIRetorno.retornoOk(list);
    }
}
