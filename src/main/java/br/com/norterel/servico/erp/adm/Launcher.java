/*
 * Builds a list of TesteCasasDecimais entries whose values are rounded through MZKBigDecimal, then
 * sums valor and quantidade with stream reductions and prints both totals.
 */
package br.com.norterel.servico.erp.adm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

class Launcher {

    public static void main(String[] args) {
        List<TesteCasasDecimais> decimais = new ArrayList<>();

        double value = 1.9999432132132131;

        // range(1, 2) yields only f = 1, so one entry is added.
        IntStream.range(1, 2)
                .forEach( f -> {
                    TesteCasasDecimais testeCasasDecimais = new TesteCasasDecimais();
                    // With four places HALF_EVEN, 1.9999432132132131 becomes 1.9999, and
                    // multiplying by 1 leaves 1.9999.
                    double valor1 = MZKBigDecimal.valueOf(1.9999432132132131).multiply(MZKBigDecimal.valueOf(f)).doubleValue();
                    double quantidade1 = MZKBigDecimal.valueOf(1.9999432132132131).multiply(MZKBigDecimal.valueOf(f)).doubleValue();
                    testeCasasDecimais.setValor(MZKBigDecimal.valueOf(valor1));
                    testeCasasDecimais.setQuantidade(MZKBigDecimal.valueOf(quantidade1));
                    decimais.add(testeCasasDecimais);
                });

        BigDecimal valor = decimais.stream()
                .map(m -> BigDecimal.valueOf(m.getValor().doubleValue()))
                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

        BigDecimal quantidade = decimais.stream()
                .map(m -> BigDecimal.valueOf(m.getQuantidade().doubleValue()))
                .reduce(BigDecimal.valueOf(0.0), BigDecimal::add);

        System.out.printf("O valor é %s \nA quantidade é %s \n", valor, quantidade);
    }
}
