/*
 * Builds the relation map for Operacao. getMapa empties the inherited mapa and passes seventeen
 * document and item classes to the class-only add. getPropriedadePadrao supplies "operacao.id".
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Operacao;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucaoItem;
import br.com.norterel.modelo.erp.compra.NFEntradaItem;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterialItem;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.NFSaidaItem;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoOperacao extends MapaRelacoes<Operacao>{
    
    @Override
    public String getPropriedadePadrao() {
        return "operacao.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Emptied first so a repeated call rebuilds the shared list rather than extending it.
        mapa.clear();
        // Unlike MapaRelacaoEstabelecimento, Transferencia is passed here with no path of its own.
        // Only some headers have their item class listed (NFEntradaItem, NFSaidaItem,
        // NFEntradaDevolucaoItem, PedidoVendaItem, SolicitacaoMaterialItem). Cotacao, EntregaVenda
        // and RecebimentoCompra appear without their items.
        add(
            Transferencia.class, EntradaMercadoria.class, SaidaMercadoria.class, Cotacao.class, NFEntrada.class,
            NFSaida.class, NFEntradaDevolucao.class, NFEntradaItem.class, NFSaidaItem.class, NFEntradaDevolucaoItem.class,
            EntregaVenda.class, RecebimentoCompra.class, PedidoVenda.class, PedidoVendaItem.class,
            SolicitacaoMaterial.class, SolicitacaoMaterialItem.class, EntradaFinanceira.class

        );
        return mapa;
    }

}
