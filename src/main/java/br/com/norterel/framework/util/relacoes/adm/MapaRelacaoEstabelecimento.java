/*
 * Builds the relation map for Estabelecimento, the largest in this package. getMapa clears the
 * inherited mapa and passes the referring classes to the class-only add. It then adds
 * Transferencia twice, each time with an explicit path. getPropriedadePadrao supplies
 * "estabelecimento.id", the path the class-only call does not spell out. The result is the shared
 * list field, rebuilt in place on each call.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.EstabelecimentoCatalogo;
import br.com.norterel.modelo.erp.adm.EstabelecimentoGrupoEstabelecimento;
import br.com.norterel.modelo.erp.adm.ProdutoEstabelecimentoConfiguracao;
import br.com.norterel.modelo.erp.adm.TurnoHorario;
import br.com.norterel.modelo.erp.compra.Cotacao;
import br.com.norterel.modelo.erp.compra.CotacaoItem;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.PedidoCompraItem;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompraItem;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoria;
import br.com.norterel.modelo.erp.estoque.EntradaMercadoriaItem;
import br.com.norterel.modelo.erp.estoque.Inventario;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramento;
import br.com.norterel.modelo.erp.estoque.InventarioEncerramentoAcerto;
import br.com.norterel.modelo.erp.estoque.InventarioItem;
import br.com.norterel.modelo.erp.estoque.ProdutoEstoqueMovimento;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoria;
import br.com.norterel.modelo.erp.estoque.SaidaMercadoriaItem;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterial;
import br.com.norterel.modelo.erp.estoque.SolicitacaoMaterialItem;
import br.com.norterel.modelo.erp.estoque.Transferencia;
import br.com.norterel.modelo.erp.estoque.TransferenciaItemEntrada;
import br.com.norterel.modelo.erp.estoque.TransferenciaItemSaida;
import br.com.norterel.modelo.erp.financeiro.CentroResultadoMovimento;
import br.com.norterel.modelo.erp.financeiro.ContaGerencialMovimento;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceiraItem;
import br.com.norterel.modelo.erp.financeiro.FinanceiroMovimento;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentario;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.integracao.InstalacaoLocalEstabelecimento;
import br.com.norterel.modelo.erp.integracao.MensagemMQ;
import br.com.norterel.modelo.erp.pos.Ambiente;
import br.com.norterel.modelo.erp.pos.Atendimento;
import br.com.norterel.modelo.erp.seguranca.GrupoPermissaoEstabelecimento;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissaoEstabelecimento;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.EntregaVendaItem;
import br.com.norterel.modelo.erp.venda.PedidoVenda;
import br.com.norterel.modelo.erp.venda.PedidoVendaItem;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Lists every class that refers to an Estabelecimento, mostly through estabelecimento.id:
 * documents and their items, stock and financial movements, permissions and integration records.
 */
@Component
public class MapaRelacaoEstabelecimento extends MapaRelacoes<Estabelecimento> {

    /**
     * The Transferencia entries below use paths that differ from this one, which is why they pass
     * their own path strings.
     */
    @Override
    public String getPropriedadePadrao() {
        return "estabelecimento.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        // Emptied before refilling, so each class, including both Transferencia registrations, is
        // added once per call instead of accumulating across calls.
        mapa.clear();
        // Forty-one classes are passed here. Headers appear next to their items (Cotacao and
        // CotacaoItem, PedidoVenda and PedidoVendaItem, Inventario with its item and closing
        // classes), so each level is registered on its own. Leaving out an item class would leave
        // references held by those items out of the map. TransferenciaItemEntrada and
        // TransferenciaItemSaida are in this plain list, while Transferencia itself is not.
        add(
            EstabelecimentoCatalogo.class, EstabelecimentoGrupoEstabelecimento.class,
            ProdutoEstabelecimentoConfiguracao.class, Ambiente.class, Atendimento.class,
            CentroResultadoMovimento.class, ContaGerencialMovimento.class, Cotacao.class, CotacaoItem.class,
            EntradaMercadoria.class, EntradaMercadoriaItem.class, EntregaVenda.class, EntregaVendaItem.class,
            FinanceiroMovimento.class, GrupoPermissaoEstabelecimento.class, InstalacaoLocalEstabelecimento.class,
            Inventario.class, InventarioEncerramento.class, InventarioEncerramentoAcerto.class,
            InventarioItem.class, MensagemMQ.class, PedidoCompra.class, PedidoCompraItem.class, PedidoVenda.class,
            PedidoVendaItem.class, PlanoOrcamentario.class, ProdutoEstoqueMovimento.class, RecebimentoCompra.class,
            RecebimentoCompraItem.class, SaidaMercadoria.class, SaidaMercadoriaItem.class, TituloPagar.class,
            TituloReceber.class, TransferenciaItemEntrada.class, TransferenciaItemSaida.class,
            TurnoHorario.class, UsuarioPermissaoEstabelecimento.class, SolicitacaoMaterial.class,
            SolicitacaoMaterialItem.class, EntradaFinanceira.class, EntradaFinanceiraItem.class
        );
        // Transferencia names the establishment as origin and as destination.
        add(Transferencia.class, "estabelecimentoOrigem.id");
        // Registering the same class twice, once per path, lets the map cover a transfer from
        // either side. Removing either line drops the references on that side.
        add(Transferencia.class, "estabelecimentoDestino.id");
        // The same list instance is handed back on every call, now holding the plain list followed
        // by the two Transferencia registrations.
        return mapa;
    }

}
