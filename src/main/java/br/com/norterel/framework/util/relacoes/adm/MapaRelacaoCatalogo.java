/*
 * Links four route, establishment and product classes to "catalogo.id". The entries keep the order
 * they were passed in, from RoteiroProducaoCatalogo at index 0 to ProdutoCatalogo at index 3.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Catalogo;
import br.com.norterel.modelo.erp.adm.CatalogoProduto;
import br.com.norterel.modelo.erp.adm.EstabelecimentoCatalogo;
import br.com.norterel.modelo.erp.adm.ProdutoCatalogo;
import br.com.norterel.modelo.erp.manufatura.RoteiroProducaoCatalogo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoCatalogo extends MapaRelacoes<Catalogo> {

    @Override
    public String getPropriedadePadrao() {
        return "catalogo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Emptying the thread's list first keeps the returned size at 4, however often getMapa ran
        // before on the same thread.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO CATALOGO, QUE ESTÃO DIRETAMENTE LIGADAS
         * A ELA!
         */
        add(RoteiroProducaoCatalogo.class, 
            EstabelecimentoCatalogo.class, 
            CatalogoProduto.class, 
            ProdutoCatalogo.class);
        
        return mapa;
    }

}
