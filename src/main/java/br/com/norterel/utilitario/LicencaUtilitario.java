/*
 * Static helpers around license data: encrypting a version constant through Crypto, decrypting a
 * token into a LicencaDTO via JSON, and comparing an MD5 checksum.
 */
package br.com.norterel.utilitario;

import br.com.norterel.comum.copy.JSONUtilitario;
import br.com.norterel.comum.copy.MD5Utitlitario;
import br.com.norterel.comum.dto.LicencaDTO;

import java.io.Serializable;

public final class LicencaUtilitario implements Serializable {

    private static final String VERSAO = "2019000001";


    public static final Integer REF = -1;

    public static final String versao() throws Exception {
        // Each call builds a new Crypto, which reassembles all fragment maps.
        return new Crypto().criptografar(VERSAO);
    }

    public static final LicencaDTO extrairLicenca(final String token) throws Exception {
        return (LicencaDTO)
                JSONUtilitario.converterJsonEmObjeto(new Crypto().descriptografar(token), LicencaDTO.class);
    }

    public static Boolean checkSum(final String data, final String hash) {
        // An exact, case-sensitive match against the string that md5 returns.
        return MD5Utitlitario.md5(data).equals(hash);
    }
}
