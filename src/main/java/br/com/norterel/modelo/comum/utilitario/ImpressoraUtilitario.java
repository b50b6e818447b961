package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.builder.Impressora;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Static helpers that add lines to an Impressora builder. Each added line is closed with build().
 */
public class ImpressoraUtilitario implements Serializable {
    private static final long serialVersionUID = -2346229736851024077L;
    private static final String ENTER = "\n";
    private static final String COLUMN = "COLUNAS";

    /**
     * Retorna linha tracejada de acordo com layout informado.
     * 
     * @param path layout impressão.
     * @return String.
     */
    public static String getTotalLinhaPontilhada(String path) {
        // Adds one dash per layout column, so "COLUNAS=48" gives 48 dashes. A zero or negative
        // count gives an empty string.
        var linha = new StringBuilder();
        var count = getTotalColunas(path);
        for (var i = 0; i <= count - 1; i++) {
            linha.append("-");
        }
        return linha.toString();
    }

    /**
     * Retorna total de colunas do layout informado.
     * 
     * @param path local do layout.
     * @return int.
     */
    public static int getTotalColunas(String path) {
        // The layout is a ";"-separated list. The first entry containing COLUNAS is read as
        // "COLUNAS=n", so "FONTE=A;COLUNAS=48" returns 48. Anything but digits after "=" makes
        // parseInt throw NumberFormatException. Without such an entry the width is 42.
        var list = Arrays.asList(path.split(";"));
        var column = list.stream().filter(f -> f.contains(COLUMN)).findFirst().orElse(null);

        if (Objects.nonNull(column)) {
            return Integer.parseInt(column.replace(COLUMN.concat("="), ""));
        }
        return 42;
    }

    /**
     * Cria enter de acordo com quantidade informada.
     * 
     * @param impressora objeto da biblioteca impressora.
     * @param size       tamanho.
     */
    public static void enter(Impressora impressora, int size) {
        // Each iteration adds a separate line holding a newline. A size of zero or less adds
        // nothing.
        for (var interator = 0; interator <= size - 1; interator++) {
            impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna(ENTER, AlinhamentoEnum.ESQUERDA).build();
        }
    }

    /**
     * Cria linha pontilhada para impressao tradicional.
     * 
     * @param impressora      objeto da biblioteca impressora.
     * @param linhaPontilhada linha pontilhada a ser impressa.
     */
    public static void linhaPontilhada(Impressora impressora, String linhaPontilhada) {
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(linhaPontilhada, AlinhamentoEnum.ESQUERDA).build();
    }

    /**
     * Divisor de layout para impressao.
     * 
     * @param texto           texto a ser impresso.
     * @param impressora      objeto da biblioteca impressora.
     * @param linhaPontilhada linha pontilhada a ser impressa.
     * @param colunas         tamanho a ser preenchido.
     */
    public static void divisor(String texto, Impressora impressora, String linhaPontilhada, int colunas) {
        // Prints in this order: dashes, a blank line, the text centred within colunas, a blank
        // line, dashes.
        linhaPontilhada(impressora, linhaPontilhada);
        enter(impressora, 1);
        // abs() turns a negative width into a positive one, so -40 becomes 40.
        impressora.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna(texto, Integer.valueOf(BigDecimal.valueOf(colunas).abs().intValue()), AlinhamentoEnum.CENTRO)
                .build();
        enter(impressora, 1);
        linhaPontilhada(impressora, linhaPontilhada);
    }
}
