/*
 * Serves custom report definitions under api/v1/sistema/relatorio-personalizado on top of
 * Controle. Besides filtered search, CSV export and lookup by name, it builds a filter from a
 * stored definition, generates a report from a definition sent in the body, and generates class
 * and combo structures from DTOs. Each method forwards to the inherited servico and wraps the
 * result in APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.framework.relatorio.dto.ComboDTO;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizado;
import br.com.norterel.servico.erp.sistema.RelatorioPersonalizadoServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/relatorio-personalizado")
public class RelatorioPersonalizadoControle extends Controle<RelatorioPersonalizadoServico, RelatorioPersonalizado> {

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

    /**
     * GET /filtro/{id} and POST /filtro differ in HTTP method and in the id segment, so they never
     * collide.
     */
    @GetMapping("/filtro/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno gerarFiltro(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.gerarFiltro(id));
    }

    @PostMapping("/gerar-relatorio")
    @PreAuthorize("autorizar(1)")
    public APIRetorno gerarRelatorio(@RequestBody RelatorioPersonalizado relatorioPersonalizado) {
        return APIRetorno.retornoOk(servico.gerarRelatorio(relatorioPersonalizado));
    }

    /**
     * Two methods named gerarClasse are overloads by body type, ModeloDTO here and ComboDTO below;
     * Spring tells them apart by path, not by Java signature.
     */
    @PostMapping("/gerar-classe")
    @PreAuthorize("autorizar(1)")
    public APIRetorno gerarClasse(@RequestBody ModeloDTO entidadeTipo) {
        return APIRetorno.retornoOk(servico.gerarClassePorTipo(entidadeTipo));
    }

    /**
     * Takes only an id and calls gerarClassePersonalizada, unlike the POST route, which calls
     * gerarClassePorTipo with a DTO.
     */
    @GetMapping("/gerar-classe/{id}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno gerarClassePersonalizada(@PathVariable Long id) {
        return APIRetorno.retornoOk(servico.gerarClassePersonalizada(id));
    }

    /**
     * Although it is named gerarClasse, it calls servico.gerarCombo with the ComboDTO.
     */
    @PostMapping("/gerar-combo")
    @PreAuthorize("autorizar(1)")
    public APIRetorno gerarClasse(@RequestBody ComboDTO comboDTO) {
        return APIRetorno.retornoOk(servico.gerarCombo(comboDTO));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
