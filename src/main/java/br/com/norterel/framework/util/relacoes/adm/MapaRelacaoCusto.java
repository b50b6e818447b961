/*
 * Pairs five cost classes with "custo.id", in the order given. CustoAvaliacaoRegraCusto,
 * CustoGrupoCusto and CustoDespesaAdicional also appear in the CustoAvaliacaoRegra, CustoGrupo and
 * DespesaAdicional maps, where they carry those maps' own paths.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Custo;
import br.com.norterel.modelo.erp.adm.CustoAvaliacaoRegraCusto;
import br.com.norterel.modelo.erp.adm.CustoDespesaAdicional;
import br.com.norterel.modelo.erp.adm.CustoGrupoCusto;
import br.com.norterel.modelo.erp.adm.CustoMovimentoCusto;
import br.com.norterel.modelo.erp.adm.CustoTributo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoCusto extends MapaRelacoes<Custo> {

    @Override
    public String getPropriedadePadrao() {
        return "custo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Clearing before add keeps the size at five. Without it, a second call on one thread
        // would return ten.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO CUSTO, QUE ESTÃO DIRETAMENTE LIGADA A
         * ELA!
         */
        add(CustoTributo.class,
                CustoDespesaAdicional.class,
                CustoGrupoCusto.class,
                CustoMovimentoCusto.class,
                CustoAvaliacaoRegraCusto.class);

        return mapa;
    }

}
