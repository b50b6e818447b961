/*
 * Routes a custom-report request for a purchasing entity type to the repository that builds that
 * entity's report joins. The constructor fills a list with the integer codes of eight purchasing
 * entities. verificaEntidadeEnum checks a code against that list. pegarRepositorio maps a code
 * through EntidadeEnum.fromValue and passes the filter list to the matching repository's
 * gerarInnerJoins. An enum constant that has no case gets an empty StringBuilder rather than an
 * error.
 */
package br.com.norterel.repositorio.erp.compra.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.compra.CompradorGrupoRepositorio;
import br.com.norterel.repositorio.erp.compra.CompradorRepositorio;
import br.com.norterel.repositorio.erp.compra.CotacaoOfertaRepositorio;
import br.com.norterel.repositorio.erp.compra.CotacaoPropostaRepositorio;
import br.com.norterel.repositorio.erp.compra.ListaProdutoRepositorio;
import br.com.norterel.repositorio.erp.compra.NFEntradaRepositorio;
import br.com.norterel.repositorio.erp.compra.PedidoCompraRepositorio;
import br.com.norterel.repositorio.erp.compra.RecebimentoCompraRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompraRelatorio implements RelatorioComum {

    @Autowired
    private ListaProdutoRepositorio listaProdutoRepositorio;

    @Autowired
    private CompradorRepositorio compradorRepositorio;

    @Autowired
    private CompradorGrupoRepositorio compradorGrupoRepositorio;

    @Autowired
    private CotacaoOfertaRepositorio cotacaoOfertaRepositorio;

    @Autowired
    private CotacaoPropostaRepositorio cotacaoPropostaRepositorio;

    @Autowired
    private PedidoCompraRepositorio pedidoCompraRepositorio;

    @Autowired
    private RecebimentoCompraRepositorio recebimentoCompraRepositorio;

    @Autowired
    private NFEntradaRepositorio nfEntradaRepositorio;

    /**
     * Integer codes of the entities this report handles. The constructor fills it once, and only
     * verificaEntidadeEnum reads it.
     */
    private List<Integer> entidadeEnu = new ArrayList<>();

    public CompraRelatorio(){
        // Holds the same eight entities as the cases in pegarRepositorio. If a code is added here
        // without a matching case, verificaEntidadeEnum accepts it but its joins come back empty.
        this.entidadeEnu.addAll(Arrays.asList(
                EntidadeEnum.LISTA_PRODUTO.getValue(),
                EntidadeEnum.COMPRADOR.getValue(),
                EntidadeEnum.COMPRADOR_GRUPO.getValue(),
                EntidadeEnum.COTACAO.getValue(),
                EntidadeEnum.COTACAO_PROPOSTA.getValue(),
                EntidadeEnum.PEDIDO_COMPRA.getValue(),
                EntidadeEnum.RECEBIMENTO_COMPRA.getValue(),
                EntidadeEnum.NOTA_FISCAL_ENTRADA.getValue()
        ));
    }

    @Override
    public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {

        // Example: a tipo equal to PEDIDO_COMPRA's value resolves to that constant, so
        // pedidoCompraRepositorio builds the joins from the same filter list.
        switch (EntidadeEnum.fromValue(tipo)) {
            case LISTA_PRODUTO: {
                return listaProdutoRepositorio.gerarInnerJoins(filtro);
            }
            case COMPRADOR: {
                return compradorRepositorio.gerarInnerJoins(filtro);
            }
            case COMPRADOR_GRUPO: {
                return compradorGrupoRepositorio.gerarInnerJoins(filtro);
            }
            // The COTACAO entity is served by the offer repository, cotacaoOfertaRepositorio.
            case COTACAO: {
                return cotacaoOfertaRepositorio.gerarInnerJoins(filtro);
            }
            case COTACAO_PROPOSTA: {
                return cotacaoPropostaRepositorio.gerarInnerJoins(filtro);
            }
            case PEDIDO_COMPRA: {
                return pedidoCompraRepositorio.gerarInnerJoins(filtro);
            }
            case RECEBIMENTO_COMPRA: {
                return recebimentoCompraRepositorio.gerarInnerJoins(filtro);
            }
            case NOTA_FISCAL_ENTRADA: {
                return nfEntradaRepositorio.gerarInnerJoins(filtro);
            }
            // Any other entity gives an empty builder, so the caller gets no joins instead of an
            // exception.
            default:
                return new StringBuilder();
        }
    }

    @Override
    public Boolean verificaEntidadeEnum(Integer enumEntidade) {
        // List.contains compares with Integer.equals, so boxed codes match by value even outside
        // the small-integer cache.
        return this.entidadeEnu.contains(enumEntidade);
    }

}
