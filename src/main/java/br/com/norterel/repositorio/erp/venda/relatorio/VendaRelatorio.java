/*
 * Sends the custom report generator to the sales-module repository that builds the FROM and JOIN
 * clause for a given entity code. The constructor records the eleven EntidadeEnum codes this
 * module handles. verificaEntidadeEnum answers whether a code belongs here, and pegarRepositorio
 * delegates to the matching repository's gerarInnerJoins. Codes outside the switch get an empty
 * StringBuilder, so the list and the switch cases must name the same entities.
 */
package br.com.norterel.repositorio.erp.venda.relatorio;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioComum;
import br.com.norterel.repositorio.erp.venda.ComissaoDistribuicaoEstruturaRepositorio;
import br.com.norterel.repositorio.erp.venda.ComissaoMovimentoRepositorio;
import br.com.norterel.repositorio.erp.venda.ComissaoRegraRepositorio;
import br.com.norterel.repositorio.erp.venda.EntregaVendaRepositorio;
import br.com.norterel.repositorio.erp.venda.EtapaMontagemRepositorio;
import br.com.norterel.repositorio.erp.venda.ModalidadeRepositorio;
import br.com.norterel.repositorio.erp.venda.NFSaidaRepositorio;
import br.com.norterel.repositorio.erp.venda.PedidoVendaRepositorio;
import br.com.norterel.repositorio.erp.venda.PrecoRegraRepositorio;
import br.com.norterel.repositorio.erp.venda.VendedorGrupoRepositorio;
import br.com.norterel.repositorio.erp.venda.VendedorRepositorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VendaRelatorio implements RelatorioComum {
    /**
     * Each injected repository serves exactly one case of the switch in pegarRepositorio.
     */
    @Autowired
    ModalidadeRepositorio modalidadeRepositorio;
    @Autowired
    PedidoVendaRepositorio pedidoVendaRepositorio;
    @Autowired
    EntregaVendaRepositorio entregaVendaRepositorio;
    @Autowired
    NFSaidaRepositorio nfSaidaRepositorio;
    @Autowired
    VendedorRepositorio vendedorRepositorio;
    @Autowired
    VendedorGrupoRepositorio vendedorGrupoRepositorio;
    @Autowired
    PrecoRegraRepositorio precoRegraRepositorio;
    @Autowired
    ComissaoDistribuicaoEstruturaRepositorio comissaoDistribuicaoEstruturaRepositorio;
    @Autowired
    ComissaoRegraRepositorio comissaoRegraRepositorio;
    @Autowired
    ComissaoMovimentoRepositorio comissaoMovimentoRepositorio;
    @Autowired
    EtapaMontagemRepositorio etapaMontagemRepositorio;
    /**
     * Holds the integer values of the handled entities, which are compared against the tipo codes
     * the report layer sends in.
     */
    private List<Integer> entidadeEnu = new ArrayList<>();

    /**
     * Filled once at construction, so the membership answers never change during the component's
     * life.
     */
    public VendaRelatorio() {
        entidadeEnu.addAll(Arrays.asList(
            EntidadeEnum.MODALIDADE.getValue(),
            EntidadeEnum.PEDIDO_VENDA.getValue(),
            EntidadeEnum.ENTREGA_VENDA.getValue(),
            EntidadeEnum.NOTA_FISCAL_SAIDA.getValue(),
            EntidadeEnum.VENDEDOR.getValue(),
            EntidadeEnum.VENDEDOR_GRUPO.getValue(),
            EntidadeEnum.PRECO_REGRA.getValue(),
            EntidadeEnum.COMISSAO_DISTRIBUICAO_ESTRUTURA.getValue(),
            EntidadeEnum.COMISSAO_REGRA.getValue(),
            EntidadeEnum.COMISSAO_MOVIMENTO.getValue(),
            EntidadeEnum.ETAPA_MONTAGEM.getValue()
        ));
    }

/**
 * The returned builder is the repository's FROM clause with the joins the requested report fields
 * need. For tipo equal to VENDEDOR's value, this gives VendedorRepositorio's "FROM VendedorCtrl c
 * INNER JOIN c.entidade vendedor" plus any selected joins.
 */
@Override
    public StringBuilder pegarRepositorio(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo) {
    switch (EntidadeEnum.fromValue(tipo)){
        case MODALIDADE:
            return modalidadeRepositorio.gerarInnerJoins(filtro);
        case PEDIDO_VENDA:
            return pedidoVendaRepositorio.gerarInnerJoins(filtro);
        case ENTREGA_VENDA:
            return entregaVendaRepositorio.gerarInnerJoins(filtro);
        case NOTA_FISCAL_SAIDA:
            return nfSaidaRepositorio.gerarInnerJoins(filtro);
        case VENDEDOR:
            return vendedorRepositorio.gerarInnerJoins(filtro);
        case VENDEDOR_GRUPO:
            return vendedorGrupoRepositorio.gerarInnerJoins(filtro);
        case PRECO_REGRA:
            return precoRegraRepositorio.gerarInnerJoins(filtro);
        case COMISSAO_DISTRIBUICAO_ESTRUTURA:
            return comissaoDistribuicaoEstruturaRepositorio.gerarInnerJoins(filtro);
        case COMISSAO_REGRA:
            return comissaoRegraRepositorio.gerarInnerJoins(filtro);
        case COMISSAO_MOVIMENTO:
            return comissaoMovimentoRepositorio.gerarInnerJoins(filtro);
        case ETAPA_MONTAGEM:
            return etapaMontagemRepositorio.gerarInnerJoins(filtro);
        // An empty builder means this module contributes no clause, rather than signalling an
        // error.
        default:
            return new StringBuilder();
    }
    }
    /**
     * Compares by Integer value through equals, so boxed codes with the same number match, and a
     * null code returns false because the list holds no nulls.
     */
    @Override public Boolean verificaEntidadeEnum(Integer enumEntidade) {
        return entidadeEnu.contains(enumEntidade);
    }

}
