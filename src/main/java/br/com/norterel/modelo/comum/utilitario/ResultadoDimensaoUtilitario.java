package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.modelo.comum.dto.MovimentoResultadoDimensaoDTO;

import java.util.List;

public final class ResultadoDimensaoUtilitario {

    /**
     * Realizamos a anulação do campo ID e UUID dos movimentos e de suas regras de distribuição e centros de resultado.
     * <strong>CUIDADO</strong>
     *
     * @param movimentoResultadoDimensoes movimentos cujos IDs e UUIDs serão anulados
     */
    public static void anularIdEUuidMovimentoDimensao(final List<MovimentoResultadoDimensaoDTO> movimentoResultadoDimensoes) {
        // This changes the given list in place, down to each movement's distribution rules and
        // result centres. A null list or a null nested collection throws NullPointerException.
        movimentoResultadoDimensoes.forEach(movimentoResultadoDimensao -> {
            movimentoResultadoDimensao.setId(null);
            movimentoResultadoDimensao.setUuid(null);

            movimentoResultadoDimensao.getMovimentoResultadoDimensaoResultadoDistribuicaoRegras().forEach(distribuicaoRegra -> {
                distribuicaoRegra.setUuid(null);
                distribuicaoRegra.setId(null);
            });

            movimentoResultadoDimensao.getMovimentoResultadoDimensaoCentroResultados().forEach(centroResultado -> {
                centroResultado.setUuid(null);
                centroResultado.setId(null);
            });

        });
    }

}
