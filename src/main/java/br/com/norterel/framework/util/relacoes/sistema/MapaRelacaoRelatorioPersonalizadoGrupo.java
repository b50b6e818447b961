/*
 * Spring component pairing RelatorioPersonalizadoGrupo with "relatorioPersonalizadoGrupo.id";
 * getMapa rebuilds the inherited mapa with the single class
 * RelatorioPersonalizadoRelatorioPersonalizadoGrupo and returns that same list.
 */
package br.com.norterel.framework.util.relacoes.sistema;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoGrupo;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoRelatorioPersonalizadoGrupo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoRelatorioPersonalizadoGrupo extends MapaRelacoes<RelatorioPersonalizadoGrupo> {


    @Override
    public String getPropriedadePadrao() {
        // The path is the lower-camel type name plus ".id", the same pattern the other
        // MapaRelacoes subclasses here follow.
        return "relatorioPersonalizadoGrupo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        this.add(RelatorioPersonalizadoRelatorioPersonalizadoGrupo.class);

        return mapa;
    }


}
