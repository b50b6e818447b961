package br.com.norterel.servico.erp.estoque;

import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.reduzido.CustoR;
import br.com.norterel.modelo.erp.estoque.CustoAvaliacaoRelatorio;
import br.com.norterel.modelo.erp.estoque.CustoAvaliacaoRelatorioObjeto;
import br.com.norterel.modelo.erp.estoque.CustoAvaliacaoRelatorioTotalizador;
import br.com.norterel.modelo.erp.estoque.filtro.CustoAvaliacaoRelatorioFiltro;
import br.com.norterel.repositorio.erp.adm.CustoAvaliacaoRegraRepositorio;
import br.com.norterel.repositorio.erp.estoque.CustoAvaliacaoRelatorioRepositorio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Cost evaluation report: the cost movements of the costs of the chosen evaluation rule, within
 * the rule's period, with their weighted average cost.
 */
@Service
public class CustoAvaliacaoRelatorioServico {

    private final CustoAvaliacaoRelatorioRepositorio repositorio;
    private final CustoAvaliacaoRegraRepositorio custoAvaliacaoRegraRepositorio;

    public CustoAvaliacaoRelatorioServico(CustoAvaliacaoRelatorioRepositorio repositorio, CustoAvaliacaoRegraRepositorio custoAvaliacaoRegraRepositorio) {
        this.repositorio = repositorio;
        this.custoAvaliacaoRegraRepositorio = custoAvaliacaoRegraRepositorio;
    }

    /**
     * The rule gives the costs, narrowed to the filter's cost when one is chosen, and its periodo
     * (in days, counted back from today) gives the start date. No cost gives an empty report.
     */
    @Transactional(readOnly = true)
    public CustoAvaliacaoRelatorio gerarCustoAvaliacaoRelatorio(CustoAvaliacaoRelatorioFiltro filtro) {
        List<CustoR> custos = new ArrayList<>();
        if (Objects.nonNull(filtro.getCustoAvaliacaoRegra())) {
            custos.addAll(custoAvaliacaoRegraRepositorio.getCustosPorAvaliacaoRegraId(filtro.getCustoAvaliacaoRegra().getId()));
            if (Objects.nonNull(filtro.getCustoAvaliacaoRegra().getPeriodo())) {
                Calendar dataInicial = DataHoraUtilitario.dataUTC();
                dataInicial.add(Calendar.DAY_OF_MONTH, -filtro.getCustoAvaliacaoRegra().getPeriodo());
                filtro.setDataInicial(dataInicial);
            }
        }
        if (Objects.nonNull(filtro.getCusto())) {
            custos.removeIf(c -> !c.getId().equals(filtro.getCusto().getId()));
        }
        if (custos.isEmpty()) {
            return new CustoAvaliacaoRelatorio();
        }

        List<CustoAvaliacaoRelatorioObjeto> lista = repositorio.gerarCustoAvaliacaoRelatorio(filtro, custos);
        return new CustoAvaliacaoRelatorio(lista, new CustoAvaliacaoRelatorioTotalizador(calcularCustoMedio(lista)));
    }

    /**
     * Weighted average as in ProdutoRepositorio.getCusto: the sum of value × natureza over the sum
     * of quantity × natureza, with a zero quantity sum taken as 1.
     */
    private BigDecimal calcularCustoMedio(List<CustoAvaliacaoRelatorioObjeto> lista) {
        BigDecimal valor = BigDecimal.ZERO;
        BigDecimal quantidade = BigDecimal.ZERO;
        for (CustoAvaliacaoRelatorioObjeto objeto : lista) {
            BigDecimal natureza = BigDecimal.valueOf(objeto.getNatureza());
            valor = valor.add(objeto.getValor().multiply(natureza));
            quantidade = quantidade.add(objeto.getQuantidade().multiply(natureza));
        }
        if (quantidade.signum() == 0) {
            quantidade = BigDecimal.ONE;
        }
        return valor.divide(quantidade, RoundingMode.HALF_UP);
    }
}
