/*
 * Relation map for PrioridadeAtividade with one referring class, AtividadeVenda, passed to the
 * class-only add, and getPropriedadePadrao giving "prioridadeAtividade.id".
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.AtividadeVenda;
import br.com.norterel.modelo.erp.adm.PrioridadeAtividade;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoPrioridadeAtividade extends MapaRelacoes<PrioridadeAtividade> {

    @Override
    public String getPropriedadePadrao() {
        return "prioridadeAtividade.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Cleared first so AtividadeVenda is not added again on every call.
        mapa.clear();

        add(AtividadeVenda.class);

        return mapa;
    }

}
