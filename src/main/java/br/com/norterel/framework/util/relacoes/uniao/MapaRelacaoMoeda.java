/*
 * Spring component pairing Moeda with the property path "moeda.id"; getMapa clears the inherited
 * mapa and registers fourteen classes from the compra, venda and financeiro model packages in one
 * add call, then returns that shared list.
 */
package br.com.norterel.framework.util.relacoes.uniao;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaItem;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItem;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceiraItem;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.uniao.Moeda;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoMoeda extends MapaRelacoes<Moeda> {


    @Override
    public String getPropriedadePadrao() {
        return "moeda.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Clearing the inherited list first means each call starts empty instead of keeping what
        // the previous call registered.
        mapa.clear();
        // Each header class appears beside its matching Item class, except TituloPagar and
        // TituloReceber, which have no Item counterpart in this call.
        this.add(CotacaoProposta.class, CotacaoPropostaItem.class, EntregaVenda.class, EntregaVendaItem.class,
                PedidoCompra.class, PedidoCompraItem.class, PedidoVenda.class, PedidoVendaItem.class,
                RecebimentoCompra.class, RecebimentoCompraItem.class, TituloPagar.class, TituloReceber.class,
                EntradaFinanceira.class, EntradaFinanceiraItem.class);

        return mapa;
    }


}
