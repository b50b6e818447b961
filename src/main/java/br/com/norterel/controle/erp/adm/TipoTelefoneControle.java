/*
 * Publishes the tipo-telefone endpoints under api/v1/administrativo, delegating every call to
 * TipoTelefoneServico through the servico field inherited from Controle. Each handler is a single
 * pass-through that wraps the service result in APIRetorno.retornoOk, and all of them share the
 * access expression autorizar(1).
 */
package br.com.norterel.controle.erp.adm;

import br.com.norterel.controle.comum.Controle;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.erp.adm.TipoTelefone;
import br.com.norterel.servico.erp.adm.TipoTelefoneServico;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Classe que representa o controle de dados do Tipo de Telefone
 *
 * @see br.com.norterel.modelo.erp.adm.TipoTelefone
 * @see br.com.norterel.servico.erp.adm.TipoTelefoneServico
 */
@RestController
@RequestMapping("api/v1/administrativo/tipo-telefone")
public class TipoTelefoneControle extends Controle<TipoTelefoneServico, TipoTelefone> {

    /**
     * Spring Security evaluates autorizar(1) before the body runs; if the expression denies
     * access, the service is never reached.
     */
    @PostMapping("/filtro")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarComFiltro(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.buscarComFiltro(filtro));
    }

    @PostMapping("/exportar")
    @PreAuthorize("autorizar(1)")
    public APIRetorno exportarCsv(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.exportarCsv(filtro));
    }

    /**
     * The nome path segment is bound as a String and forwarded as is; an empty segment does not
     * match this route at all.
     */
    @GetMapping("/nome/{nome}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarPorNome(@PathVariable String nome) {
        return APIRetorno.retornoOk(super.servico.buscarPorNome(nome));
    }

    @PostMapping("/consulta")
    @PreAuthorize("autorizar(1)")
    public APIRetorno consultar(@RequestBody Filtro filtro) {
        return APIRetorno.retornoOk(super.servico.consultar(filtro));
    }
}
