/*
 * Returns whatever FecopServico.buscarAliquotaFecop gives for the ufsigla value in the path,
 * wrapped with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.uniao;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.uniao.FecopServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/uniao")
public class FecopControle {
    @Autowired
    private FecopServico fecopServico;

    /**
     * The variable name is given explicitly because the parameter is spelled ufSigla; without
     * "ufsigla" in the annotation Spring would look for a ufSigla template variable and fail to
     * bind it. The path has no fecop segment, so the endpoint sits directly at
     * api/v1/uniao/ufsigla/{ufsigla}.
     */
    @GetMapping("/ufsigla/{ufsigla}")
    @PreAuthorize("autorizar(1)")
    public APIRetorno buscarAliquotaFecop(final @PathVariable("ufsigla") String ufSigla) {
        return APIRetorno.retornoOk(fecopServico.buscarAliquotaFecop(ufSigla));
    }
}
