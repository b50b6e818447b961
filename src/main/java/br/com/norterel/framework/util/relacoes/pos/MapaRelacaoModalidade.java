/*
 * Spring component that ties Modalidade to the property path "modalidade.id" and, through getMapa,
 * registers Atendimento in the inherited mapa list.
 */
package br.com.norterel.framework.util.relacoes.pos;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.venda.Modalidade;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoModalidade extends MapaRelacoes<Modalidade> {


    @Override
    public String getPropriedadePadrao() {
        return "modalidade.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Clearing first makes each call rebuild the list instead of adding Atendimento again.
        mapa.clear();
        this.add(Atendimento.class);

        return mapa;
    }


}
