/*
 * Links ten additional-expense classes from cost, purchase and sales to a DespesaAdicional through
 * "despesaAdicional.id". Each getMapa call clears the thread's list and appends one entry per
 * class in argument order, from CustoDespesaAdicional at index 0 to
 * RecebimentoCompraDespesaAdicional at index 9.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.CustoDespesaAdicional;
import br.com.norterel.modelo.erp.adm.DespesaAdicional;
import br.com.norterel.modelo.erp.compra.NFEntradaDespesaAdicional;
import br.com.norterel.modelo.erp.compra.NFEntradaItemDespesaAdicional;
import br.com.norterel.modelo.erp.compra.PedidoCompraItemDespesaAdicional;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraDespesaAdicional;
import br.com.norterel.modelo.erp.venda.EntregaVendaDespesaAdicional;
import br.com.norterel.modelo.erp.venda.EntregaVendaItemDespesaAdicional;
import br.com.norterel.modelo.erp.venda.NFSaidaDespesaAdicional;
import br.com.norterel.modelo.erp.venda.PedidoVendaDespesaAdicional;
import br.com.norterel.modelo.erp.venda.PedidoVendaItemDespesaAdicional;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoDespesaAdicional extends MapaRelacoes<DespesaAdicional> {

    @Override
    public String getPropriedadePadrao() {
        // CustoDespesaAdicional is also in the Custo map, paired there with "custo.id", so each
        // map reaches that class through its own property.
        return "despesaAdicional.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Clearing before add keeps the size at ten across repeated calls on one thread. Without
        // it, two calls would leave twenty entries.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DA DESPESAADICIONAL, QUE ESTÃO DIRETAMENTE LIGADOS A
         * ELA!
         */
        add(CustoDespesaAdicional.class,
                NFEntradaDespesaAdicional.class,
                NFEntradaItemDespesaAdicional.class,
                NFSaidaDespesaAdicional.class,
                EntregaVendaDespesaAdicional.class,
                EntregaVendaItemDespesaAdicional.class,
                PedidoVendaItemDespesaAdicional.class,
                PedidoVendaDespesaAdicional.class,
                PedidoCompraItemDespesaAdicional.class,
                RecebimentoCompraDespesaAdicional.class);
                      
        return mapa;
    }

}
