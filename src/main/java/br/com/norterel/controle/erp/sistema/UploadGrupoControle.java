/*
 * Answers GET api/v1/sistema/upload-grupo/nome/{nome} by passing the name from the path to
 * UploadGrupoServico.buscarPorNome and wrapping the result with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.sistema.UploadGrupoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/upload-grupo")
public class UploadGrupoControle {
    @Autowired
    private UploadGrupoServico servico;

    @ResponseBody
    @GetMapping("/nome/{nome}")
    public APIRetorno arquivo(@PathVariable String nome) {
        return APIRetorno.retornoOk(servico.buscarPorNome(nome));
    }
}
