/*
 * Returns the Base64 value that UploadServico finds for a user name taken from the path, wrapped
 * with APIRetorno.retornoOk.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.sistema.UploadServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("api/v1/sistema/upload")
public class UploadControle {
    @Autowired
    private UploadServico uploadServico;

    @ResponseBody
    @GetMapping("/usuario/{nome}")
    public APIRetorno arquivo(@PathVariable String nome) throws Exception {
        return APIRetorno.retornoOk(uploadServico.buscarBase64PorUsuarioNome(nome));
    }
}
