/*
 * Manages print templates under api/v1/sistema/modelo-impressao on top of the routes Controle
 * supplies. It adds filtered search and CSV export with a template-specific filter, a listing of
 * entity types, import from an uploaded file or from an encoded string, and lookups by name and
 * queries that each come in a plain form and a form scoped by an id. Import and entity-type
 * listing are guarded by autorizarLista({2,3}), and the read routes by autorizar(1). Each method
 * forwards to the inherited servico and wraps the result in APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.sistema;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.sistema.ModeloImpressao;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.servico.erp.sistema.ModeloImpressaoServico;

import org.springframework.http.MediaType;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("api/v1/sistema/modelo-impressao")
public class ModeloImpressaoControle extends Controle<ModeloImpressaoServico, ModeloImpressao> {

    /**
     * Takes ModeloImpressaoFiltro rather than the generic Filtro used by consultar, so the JSON
     * body maps onto that type's fields; exportarCsv uses the same type.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody ModeloImpressaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody ModeloImpressaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * This authorization expression differs from autorizar; the same list guards listing entity
     * types and both import routes.
     */
    @GetMapping(value = "/entidade-tipo")
    @PreAuthorize("autorizarLista({2,3})")
    public APIRetorno listaEntidadeTipo() {
        return APIRetorno.retornoOk(servico.listarEntidadeTipo());
    }

    /**
     * Because of the consumes value, Spring rejects any other content type with 415, and the file
     * part must be named uploadedFile. Import failures propagate as exceptions.
     */
    @PostMapping(value = "/importar/uploadedFile", consumes = {MediaType.MULTIPART_FORM_DATA_VALUE}, produces = {APPLICATION_JSON_VALUE})
    @PreAuthorize("autorizarLista({2,3})")
    public APIRetorno importarModelo(@RequestParam(value = "uploadedFile") MultipartFile uploadedFile) throws Exception {
        return APIRetorno.retornoOk(servico.importarModelo(uploadedFile));
    }

    /**
     * The body is read by the JSON converter, so the client sends the encoded content as a JSON
     * string ("eyJ..."), not as an object that wraps it.
     */
    @PostMapping(value = "/importar/base64")
    @PreAuthorize("autorizarLista({2,3})")
    public APIRetorno importarModeloBase64(@RequestBody String file) throws Exception {
        return APIRetorno.retornoOk(servico.importarModeloBase64(file));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * Overloads buscarPorNome with an id segment. Spring binds both path variables by parameter
     * name, so their order in the signature does not matter, and the id goes to the service's
     * two-argument variant.
     */
    @GetMapping("/{id}/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome, id));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(servico.consultar(filtro));
    }

    /**
     * Same as /consulta with an id added, which is forwarded to servico.consultar(filtro, id); the
     * extra segment keeps the two routes from colliding.
     */
    @PostMapping("/consulta/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro, @PathVariable Long id) {
        return APIRetorno.retornoOk(servico.consultar(filtro, id));
    }


}
