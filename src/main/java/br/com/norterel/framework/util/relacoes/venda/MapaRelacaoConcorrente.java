/*
 * Spring component pairing Concorrente with "concorrente.id" and registering
 * OportunidadeConcorrente in the inherited mapa on each getMapa call.
 */
package br.com.norterel.framework.util.relacoes.venda;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.venda.Concorrente;
import br.com.norterel.modelo.erp.venda.OportunidadeConcorrente;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoConcorrente extends MapaRelacoes<Concorrente> {


    @Override
    public String getPropriedadePadrao() {
        return "concorrente.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        this.add(OportunidadeConcorrente.class);

        // The caller gets the shared inherited list, which the next getMapa call empties and
        // refills.
        return mapa;
    }


}
