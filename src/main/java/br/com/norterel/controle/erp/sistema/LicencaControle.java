/*
 * Accepts an uploaded license file as a multipart POST at api/v1/sistema/licenciar and returns the
 * service's result in APIRetorno.
 */
package br.com.norterel.controle.erp.sistema;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.servico.erp.sistema.licenca.SoftwareLicenciadoServico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("api/v1/sistema")
public class LicencaControle {

    @Autowired
    private SoftwareLicenciadoServico softwareLicenciadoServico;

    @ResponseBody
    @PostMapping(value = "/licenciar", consumes = {"multipart/form-data"})
    public APIRetorno licenciar(@RequestParam("licenca") MultipartFile licenca) throws Exception {
        return APIRetorno.retornoOk(softwareLicenciadoServico.licenciar(licenca));
    }
}
