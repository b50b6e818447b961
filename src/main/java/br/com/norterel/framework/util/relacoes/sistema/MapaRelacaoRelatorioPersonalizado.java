/*
 * Spring component pairing RelatorioPersonalizado with the path "relatorioPersonalizado.id" and
 * registering Widget as its only related class in the inherited mapa each time getMapa runs.
 */
package br.com.norterel.framework.util.relacoes.sistema;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizado;
import br.com.norterel.modelo.erp.sistema.Widget;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoRelatorioPersonalizado extends MapaRelacoes<RelatorioPersonalizado> {


    @Override
    public String getPropriedadePadrao() {
        return "relatorioPersonalizado.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Without this clear, repeated calls would keep earlier entries in the shared list.
        mapa.clear();
        this.add(Widget.class);

        return mapa;
    }


}
