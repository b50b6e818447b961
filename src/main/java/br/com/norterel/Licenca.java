package br.com.norterel;

import br.com.norterel.comum.dto.LicencaDTO;
import br.com.norterel.comum.dto.LicencaRetorno;
import br.com.norterel.enumerador.LicencaURLEnum;

import org.springframework.web.multipart.MultipartFile;

/**
 * Cliente do servidor de licenças. Obtido por {@link br.com.norterel.builder.LicencaBuilder}.
 */
public interface Licenca {

    /**
     * Confere o arquivo de licença (linhas, MD5, tipo, instalação e validade).
     */
    LicencaDTO validarLicenca(String conteudoDoArquivoDeLicenca, Integer instalacaoPrincipalId) throws Exception;

    /**
     * Pergunta ao servidor de licenças se a instalação está licenciada.
     */
    LicencaRetorno softwareLicenciado(Integer instalacaoId, LicencaURLEnum url) throws Exception;

    /**
     * Envia o arquivo de licença ao servidor de licenças depois de conferi-lo.
     */
    LicencaRetorno licenciar(MultipartFile licenca, Integer instalacaoPrincipalId, LicencaURLEnum url) throws Exception;
}
