/*
 * Exposes EntidadeSequencia endpoints on top of the generic Controle base under
 * api/v1/sistema/entidade-sequencia. Filter and export bind their body to EntidadeSequenciaFiltro
 * instead of the generic Filtro. The remaining handlers look sequences up by entity type, by name,
 * or by sequence id together with an establishment id.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.sistema.EntidadeSequencia;
import br.com.norterel.modelo.erp.sistema.filtro.EntidadeSequenciaFiltro;
import br.com.norterel.servico.erp.sistema.EntidadeSequenciaServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/entidade-sequencia")
public class EntidadeSequenciaControle extends Controle<EntidadeSequenciaServico, EntidadeSequencia> {

    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody EntidadeSequenciaFiltro filtro) {
        return APIRetorno.retornoOk(servico.buscarComFiltro(filtro));
    }

    /**
     * Receives the same filter type as /filtro, but the result comes from exportarCsv.
     */
    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody EntidadeSequenciaFiltro filtro) {
        return APIRetorno.retornoOk(servico.exportarCsv(filtro));
    }

    /**
     * entidadeTipo must parse as an Integer. For example, /entidade/3 calls
     * listarSequenciaPorEntidade(3), while /entidade/abc is rejected before the handler runs.
     */
    @GetMapping("/entidade/{entidadeTipo}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorEntidade(@PathVariable Integer entidadeTipo) {
        return APIRetorno.retornoOk(servico.listarSequenciaPorEntidade(entidadeTipo));
    }

    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }

    /**
     * Both segments are required and bound by name. For example, /sequencia-atual/10/2 calls
     * sequenciaAtualComEstabelecimento(10, 2), passing the sequence id first and the establishment
     * id second.
     */
    @GetMapping("/sequencia-atual/{id}/{estabelecimentoId}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno sequenciaAtual(@PathVariable Long id, @PathVariable Long estabelecimentoId) {
        return APIRetorno.retornoOk(servico.sequenciaAtualComEstabelecimento(id, estabelecimentoId));
    }
}
