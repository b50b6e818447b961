/*
 * Serves the full REST surface for export records under api/v1/fiscal/exportacao: id lookup,
 * filtered search, CSV export, cloning, listing, insert, update, bulk delete, print template,
 * sequence entity and download. It does not extend Controle, so even basic CRUD is mapped here,
 * and every handler forwards to one injected ExportacaoServico. The number passed to autorizar
 * differs by handler, from 1 on reads up to 22 on the print template.
 */
package br.com.norterel.controle.erp.fiscal;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.fiscal.Exportacao;
import br.com.norterel.modelo.erp.fiscal.ExportacaoFiltro;
import br.com.norterel.modelo.erp.fiscal.dto.ExportacaoDTO;
import br.com.norterel.servico.erp.fiscal.ExportacaoServico;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/fiscal/exportacao")
public class ExportacaoControle {

    /**
     * Spring sets this field after construction, so the controller only works when the container
     * creates it; an instance built with new would have a null service.
     */
    @Autowired
    private ExportacaoServico servico;

    @GetMapping("/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorId(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico._buscarPorId(id));
    }

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody ExportacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarExportacaoComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody ExportacaoFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * Cloning is reached by GET, delegates to _clonar and wraps whatever it returns; it is checked
     * with autorizar(5) rather than the read check used by the lookups.
     */
    @GetMapping("/clonar/{id}")
    @PreAuthorize("autorizar(5)")
    public APIRetorno clonar(@PathVariable Long id) {

        return APIRetorno.retornoOk(servico._clonar(id));
    }

    @GetMapping
    @PreAuthorize("autorizar(1)")
    public APIRetorno listar() {
        return APIRetorno.retornoOk(servico.listar());
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @PreAuthorize("autorizar(2)")
    public APIRetorno inserir(@RequestBody @Valid ExportacaoDTO entidade) {
        return APIRetorno.retornoOk(servico.inserir(entidade), "Registro incluído com sucesso.");
    }

    @PutMapping("/{id}")
    @PreAuthorize("autorizar(3)")
    public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid ExportacaoDTO entidade) {
        return APIRetorno.retornoOk(servico.atualizar(id, entidade), "Registro atualizado com sucesso.");
    }

    @PutMapping
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PreAuthorize("autorizar(4)")
    public void deletar(@RequestBody List<Exportacao> entidades) {
        servico.deletar(entidades);
    }

    @GetMapping("/modelo-impressao")
    @PreAuthorize("autorizar(22)")
    public APIRetorno modeloImpressao() {
        return APIRetorno.retornoOk(servico.modeloImpressao());
    }

    @GetMapping("/entidade-sequencia")
    @PreAuthorize("autorizar(1)")
    public APIRetorno entidadeSequencia() {
        return APIRetorno.retornoOk(servico.entidadeSequencia());
    }

    @GetMapping("/download/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno download(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.download(id));
    }

}
