/*
 * Pairs EstabelecimentoCertificadoDigital with "certificadoDigital.id" and returns a one-entry
 * list rebuilt on each getMapa call.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.EstabelecimentoCertificadoDigital;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoCertificadoDigital extends MapaRelacoes<CertificadoDigital> {

    @Override
    public String getPropriedadePadrao() {
        return "certificadoDigital.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // After clear and add, index 0 holds EstabelecimentoCertificadoDigital with this path, and
        // getClassName on it gives that simple name.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO CERTIFICADODIGITAL, QUE ESTÃO DIRETAMENTE LIGADOS
         * A ELA!
         */
        add(EstabelecimentoCertificadoDigital.class);

        return mapa;
    }

}
