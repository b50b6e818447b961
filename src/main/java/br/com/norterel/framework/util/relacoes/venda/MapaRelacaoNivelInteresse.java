/*
 * Spring component pairing NivelInteresse with "nivelInteresse.id"; getMapa registers Oportunidade
 * in the inherited mapa and returns that list.
 */
package br.com.norterel.framework.util.relacoes.venda;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.venda.NivelInteresse;
import br.com.norterel.modelo.erp.venda.Oportunidade;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoNivelInteresse extends MapaRelacoes<NivelInteresse> {


    @Override
    public String getPropriedadePadrao() {
        return "nivelInteresse.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Each call empties the shared list first, so repeated calls do not pile up entries.
        mapa.clear();
        this.add(Oportunidade.class);

        return mapa;
    }


}
