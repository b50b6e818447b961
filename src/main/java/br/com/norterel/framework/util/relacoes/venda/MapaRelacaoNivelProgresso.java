/*
 * Spring component pairing NivelProgresso with "nivelProgresso.id" and registering
 * OportunidadeProgresso in the inherited mapa whenever getMapa runs.
 */
package br.com.norterel.framework.util.relacoes.venda;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.venda.NivelProgresso;
import br.com.norterel.modelo.erp.venda.OportunidadeProgresso;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoNivelProgresso extends MapaRelacoes<NivelProgresso> {


    @Override
    public String getPropriedadePadrao() {
        return "nivelProgresso.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        this.add(OportunidadeProgresso.class);

        // This is the inherited field, so callers share it and see it cleared by the next call.
        return mapa;
    }


}
