/*
 * Links three rule classes to "custoAvaliacaoRegra.id", building a fresh three-entry list in
 * argument order on each getMapa call.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegra;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegraCusto;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegraProduto;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegraTributo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoCustoAvaliacaoRegra extends MapaRelacoes<CustoAvaliacaoRegra> {

    @Override
    public String getPropriedadePadrao() {
        // CustoAvaliacaoRegraCusto gets this path here and "custo.id" in the Custo map, so which
        // entry the same class gets depends on which map is asked.
        return "custoAvaliacaoRegra.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO CUSTO_AVALIACAO_REGRA, QUE ESTÃO DIRETAMENTE LIGADA A
         * ELA!
         */
        add(CustoAvaliacaoRegraCusto.class,
                CustoAvaliacaoRegraTributo.class,
                CustoAvaliacaoRegraProduto.class);
        return mapa;
    }

}
