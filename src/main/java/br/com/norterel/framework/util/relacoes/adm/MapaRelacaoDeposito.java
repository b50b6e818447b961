/*
 * Gathers the 28 purchase, stock, sales and manufacturing classes that this map links to a
 * Deposito, pairing each with "deposito.id". getMapa empties the calling thread's list.
 * add(Class...) then asks getPropriedadePadrao once per class and appends the whole batch with one
 * addAll. After each call the list runs from Cotacao at index 0 to NFEntradaDevolucaoItem at index
 * 27. Header classes and their item classes are both listed, for example PedidoCompra and
 * PedidoCompraItem.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Deposito;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.CotacaoItem;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItem;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoriaItem;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioItem;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoriaItem;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterialItem;
import br.com.norterel.modelo.erp.estoque.TransferenciaItemEntrada;
import br.com.norterel.modelo.erp.estoque.TransferenciaItemSaida;
import br.com.norterel.modelo.erp.manufatura.ListaMaterialItem;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaItem;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoDeposito extends MapaRelacoes<Deposito> {

    @Override
    public String getPropriedadePadrao() {
        // All 28 entries get this same path, because the map only uses the varargs add. A class
        // needing another property would have to be added through add(Class, String).
        return "deposito.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Without this clear, a second call on the same thread would append another 28 entries and
        // return 56, with each class twice.
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO DEPOSITO, QUE ESTÃO DIRETAMENTE LIGADOS A
         * ELE!
         */
        add(Cotacao.class,
                CotacaoItem.class, 
                EntradaMercadoria.class, 
                EntradaMercadoriaItem.class,
                EntregaVenda.class, 
                EntregaVendaItem.class, 
                Inventario.class, 
                InventarioItem.class,
                ListaMaterialItem.class, 
                PedidoCompra.class, 
                PedidoCompraItem.class, 
                PedidoVenda.class,
                PedidoVendaItem.class, 
                ProdutoEstoqueMovimento.class, 
                RecebimentoCompra.class, 
                RecebimentoCompraItem.class,
                SaidaMercadoria.class, 
                SaidaMercadoriaItem.class, 
                TransferenciaItemEntrada.class,
                TransferenciaItemSaida.class, 
                SolicitacaoMaterial.class, 
                SolicitacaoMaterialItem.class, 
                NFSaida.class, 
                NFEntrada.class,
                NFEntradaDevolucao.class, 
                NFEntradaItem.class, 
                NFSaidaItem.class, 
                NFEntradaDevolucaoItem.class);
        // Entries follow the argument order, not package or alphabet. The NF classes come last,
        // with NFEntradaDevolucaoItem after NFSaidaItem.
        return mapa;
    }

}
