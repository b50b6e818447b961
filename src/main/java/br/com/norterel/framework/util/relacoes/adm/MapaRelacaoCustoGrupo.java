/*
 * Pairs CustoGrupoCusto and CustoGrupoProduto with "custoGrupo.id", in that order, clearing and
 * refilling the thread's list on each getMapa call.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.CustoGrupo;
import br.com.norterel.modelo.erp.adm.CustoGrupoCusto;
import br.com.norterel.modelo.erp.adm.CustoGrupoProduto;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoCustoGrupo extends MapaRelacoes<CustoGrupo> {

    @Override
    public String getPropriedadePadrao() {
        // CustoGrupoCusto is also in the Custo map, where it is paired with "custo.id" instead.
        return "custoGrupo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO CUSTOGRUPO, QUE ESTÃO DIRETAMENTE LIGADA A
         * ELA!
         */
        add(CustoGrupoCusto.class,
                CustoGrupoProduto.class);

        return mapa;
    }

}
