/*
 * Builds the relation map for Pessoa, the only map in this package that mixes the class-only form
 * of add with the list form. Twelve classes go through the plain call. The three quotation classes
 * are registered under "fornecedor.id" and EntradaFinanceira under "favorecido.id". getSubMapa
 * adds a second level by handing back a MapaRelacaoPessoaEndereco for the address entity.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaPessoa;
import br.com.norterel.modelo.erp.compra.CotacaoFornecedor;
import br.com.norterel.modelo.erp.compra.CotacaoProposta;
import br.com.norterel.modelo.erp.compra.CotacaoPropostaItem;
import br.com.norterel.modelo.erp.compra.NFEntrada;
import br.com.norterel.modelo.erp.compra.NFEntradaDevolucao;
import br.com.norterel.modelo.erp.compra.PedidoCompra;
import br.com.norterel.modelo.erp.compra.RecebimentoCompra;
import br.com.norterel.modelo.erp.financeiro.EntradaFinanceira;
import br.com.norterel.modelo.erp.financeiro.TituloPagar;
import br.com.norterel.modelo.erp.financeiro.TituloReceber;
import br.com.norterel.modelo.erp.manufatura.Operador;
import br.com.norterel.modelo.erp.venda.EntregaVenda;
import br.com.norterel.modelo.erp.venda.NFSaida;
import br.com.norterel.modelo.erp.venda.PedidoVenda;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoPessoa extends MapaRelacoes<Pessoa> {

    @Override
    public String getPropriedadePadrao() {
        return "pessoa.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();

        // Estabelecimento is listed here as a class that refers to a Pessoa, while
        // MapaRelacaoEstabelecimento maps the opposite direction.
        add(ProdutoUnidadeMedidaPessoa.class, EntregaVenda.class, Estabelecimento.class, Operador.class, PedidoCompra.class,
            PedidoVenda.class, RecebimentoCompra.class, TituloPagar.class, TituloReceber.class, NFSaida.class,
            NFEntrada.class, NFEntradaDevolucao.class);
        
        // The quotation classes refer to the person as fornecedor, so they are grouped and passed
        // with that path rather than through the plain call above.
        List<Class> listaFor = new ArrayList<Class>();
        listaFor.add(CotacaoProposta.class);
        listaFor.add(CotacaoFornecedor.class);
        listaFor.add(CotacaoPropostaItem.class);
        
        add(listaFor, "fornecedor.id");
        
        // A single-element list, passed through the same list form of add as the supplier group,
        // because EntradaFinanceira refers to the person as favorecido.
        List<Class> listaFavo = new ArrayList<Class>();
        listaFavo.add(EntradaFinanceira.class);
        
        add(listaFavo, "favorecido.id");


        return mapa;
    }

    /**
     * Each call creates a new list and a new MapaRelacaoPessoaEndereco with new, rather than
     * taking an instance from the Spring context.
     */
    public List<MapaRelacoes> getSubMapa() {
        List<MapaRelacoes> mapaRelacoes = new ArrayList<>();
        mapaRelacoes.add(new MapaRelacaoPessoaEndereco());
        return mapaRelacoes;
    }

}
