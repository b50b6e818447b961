/*
 * Spring component that maps EncerramentoMotivo to the path "encerramentoMotivo.id" and, in
 * getMapa, rebuilds the inherited mapa with OportunidadeEncerramentoMotivo as its only registered
 * class.
 */
package br.com.norterel.framework.util.relacoes.venda;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.venda.EncerramentoMotivo;
import br.com.norterel.modelo.erp.venda.OportunidadeEncerramentoMotivo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoEncerramentoMotivo extends MapaRelacoes<EncerramentoMotivo> {


    @Override
    public String getPropriedadePadrao() {
        return "encerramentoMotivo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Emptying the list before add keeps entries from an earlier call out of the result.
        mapa.clear();
        this.add(OportunidadeEncerramentoMotivo.class);

        return mapa;
    }


}
