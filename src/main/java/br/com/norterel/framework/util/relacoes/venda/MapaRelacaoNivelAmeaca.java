/*
 * Spring component tying NivelAmeaca to the property path "nivelAmeaca.id"; getMapa refills the
 * inherited mapa with ConcorrenteItemNivelAmeaca and hands back that same list rather than a copy.
 */
package br.com.norterel.framework.util.relacoes.venda;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.venda.ConcorrenteItemNivelAmeaca;
import br.com.norterel.modelo.erp.venda.NivelAmeaca;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoNivelAmeaca extends MapaRelacoes<NivelAmeaca> {


    @Override
    public String getPropriedadePadrao() {
        // Same pattern as the other mappings: lower-camel type name followed by ".id".
        return "nivelAmeaca.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        // Only ConcorrenteItemNivelAmeaca holds nivelAmeaca. The list is cleared above so it is not
        // repeated.
        this.add(ConcorrenteItemNivelAmeaca.class);

        return mapa;
    }


}
