package br.com.norterel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.norterel.builder.Impressora;
import br.com.norterel.comum.ImpressoraConfig;
import br.com.norterel.comum.PrinterLine;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;
import br.com.norterel.enumerador.ImpressoraEnum;
import br.com.norterel.enumerador.PrintWeightEnum;
import br.com.norterel.enumerador.PrinterCommandEnum;
import br.com.norterel.imp.ImpressoraBuilder;
import br.com.norterel.impressora.Bematech;
import br.com.norterel.impressora.Daruma;
import br.com.norterel.impressora.Elgin;
import br.com.norterel.impressora.Epson;
import br.com.norterel.impressora.Mem;
import br.com.norterel.modelo.comum.utilitario.ImpressoraUtilitario;

import java.util.List;

import org.junit.Test;

/**
 * A biblioteca de impressão sem dispositivo: o que ela monta (colunas, alinhamentos, estilos) no
 * driver EMBARCADA, que devolve as linhas, e os comandos que cada driver gera.
 */
public class ImpressoraBibliotecaTest {

    private static final String ESC = "\u001b";

    private static List<PrinterLine> imprimir(String configuracao, java.util.function.Consumer<Impressora> linhas) throws Exception {
        Impressora impressora = new ImpressoraBuilder().configuracao(configuracao).build();
        linhas.accept(impressora);
        impressora.imprimir();
        return impressora.getImpressoraRetorno().getLines();
    }

    @Test
    public void colunasSaoCompletadasPelaLarguraEAlinhamento() throws Exception {
        List<PrinterLine> linhas = imprimir("PATH=caixa;DRIVER=EMBARCADA;COLUNAS=48", i -> {
            i.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                    .coluna("Total", 10, AlinhamentoEnum.ESQUERDA).coluna("9,90", 8, AlinhamentoEnum.DIREITA).build();
            i.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).coluna("Valor", 8, AlinhamentoEnum.ESQUERDA).build();
            // o centro não usa a largura da coluna: um terço das colunas do driver à esquerda
            i.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL).coluna("TITULO", 48, AlinhamentoEnum.CENTRO).build();
            i.adicionarLinha().adicionarTextoEsquerda("A").adicionarTextCentro("B").adicionarTextDireita("C");
        });
        assertEquals(4, linhas.size());
        assertEquals("Total         9,90", linhas.get(0).getValues().get(0));
        assertEquals("a última coluna decide o alinhamento da linha", PrinterCommandEnum.RIGHT, linhas.get(0).getCommand());
        assertEquals("Valor   ", linhas.get(1).getValues().get(0));
        assertEquals(PrinterCommandEnum.LEFT, linhas.get(1).getCommand());
        assertEquals(" ".repeat(16) + "TITULO", linhas.get(2).getValues().get(0));
        assertEquals(PrinterCommandEnum.CENTER, linhas.get(2).getCommand());
        assertEquals("A" + " ".repeat(16) + "BC", linhas.get(3).getValues().get(0));
        linhas.forEach(l -> assertEquals(List.of(PrintWeightEnum.WEAK), l.getValuesWeight()));
    }

    @Test
    public void textoMaiorQueAColunaSegueNasLinhasSeguintes() throws Exception {
        List<PrinterLine> linhas = imprimir("PATH=caixa;DRIVER=EMBARCADA;COLUNAS=48", i -> i.adicionarLinha(FonteEstiloEnum.NORMAL, FonteTamanhoEnum.NORMAL)
                .coluna("Produto de nome comprido", 10, AlinhamentoEnum.ESQUERDA).coluna("9,90", 6, AlinhamentoEnum.DIREITA).build());
        assertEquals(3, linhas.size());
        assertEquals("Produto de  9,90", linhas.get(0).getValues().get(0));
        assertEquals(" nome comp      ", linhas.get(1).getValues().get(0));
        assertEquals("rido            ", linhas.get(2).getValues().get(0));
        assertEquals(PrinterCommandEnum.RIGHT, linhas.get(2).getCommand());
    }

    @Test
    public void estiloTracejadoEjecaoNaLinhaEmbarcada() throws Exception {
        String tracos = ImpressoraUtilitario.getTotalLinhaPontilhada("PATH=caixa;DRIVER=EMBARCADA;COLUNAS=32");
        assertEquals(32, tracos.length());
        List<PrinterLine> linhas = imprimir("PATH=caixa;DRIVER=EMBARCADA;COLUNAS=32;EJETAR=3", i -> {
            i.adicionarLinha(FonteEstiloEnum.NEGRITO, FonteTamanhoEnum.NORMAL).coluna("Sessão", 10, AlinhamentoEnum.ESQUERDA).build();
            ImpressoraUtilitario.linhaPontilhada(i, tracos);
            ImpressoraUtilitario.enter(i, 2);
        });
        assertEquals(5, linhas.size());
        PrinterLine negrito = linhas.get(0);
        assertEquals(List.of(PrintWeightEnum.STRONG), negrito.getValuesWeight());
        assertEquals("o estilo liga e desliga o negrito e tira os acentos",
                ESC + "E\u0001Sessao    " + ESC + "F\u0000", negrito.getValues().get(0));
        assertEquals(PrinterCommandEnum.FILLED_LINE, linhas.get(1).getCommand());
        assertEquals("o tracejado não vai como texto", "", linhas.get(1).getValues().get(0));
        assertEquals("\n", linhas.get(2).getValues().get(0));
        assertEquals("EJETAR acrescenta um passo", PrinterCommandEnum.STEP, linhas.get(4).getCommand());
    }

    @Test
    public void configuracaoDaImpressora() {
        ImpressoraConfig config = new ImpressoraConfig("PATH=\\\\PDV01\\Balcao;DRIVER= EPSON_POS;COLUNAS=48");
        assertEquals(ImpressoraEnum.EPSON, config.getImpressora());
        assertEquals("\\\\PDV01\\Balcao", config.getPath());
        assertEquals(Integer.valueOf(48), config.getColunas());
        assertEquals(Integer.valueOf(0), config.getEjetar());
        assertEquals(Integer.valueOf(1), config.getCorteTotal());
        ImpressoraConfig padrao = new ImpressoraConfig("PATH=x;DRIVER=OUTRA");
        assertEquals("driver desconhecido não imprime", ImpressoraEnum.MEM, padrao.getImpressora());
        assertEquals(Integer.valueOf(40), padrao.getColunas());
        assertEquals(42, ImpressoraUtilitario.getTotalColunas("PATH=x;DRIVER=MEM"));
        assertEquals("o PATH não precisa vir primeiro", "cozinha", new ImpressoraConfig("DRIVER=MEM;PATH=cozinha").getPath());
        for (String[] caso : new String[][] {
                {"PATH=x;COLUNAS=48", "A tag DRIVER não foi encontrada nas configurações de impressão."},
                {"PATH=;DRIVER=MEM", "O valor da tag PATH não foi encontrado nas configurações de impressão."},
                {"", "As configurações informadas não válidas."}}) {
            try {
                new ImpressoraConfig(caso[0]);
                fail(caso[0]);
            } catch (RuntimeException e) {
                assertEquals(caso[1], e.getMessage());
            }
        }
        try {
            new ImpressoraBuilder().configuracao(null).build();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Informe as configurações da impressora.", e.getMessage());
        }
    }

    @Test
    public void comandosDeCadaDriver() throws Exception {
        Bematech bematech = new Bematech("caixa", 10);
        assertEquals(ESC + "E\u0001Acao" + ESC + "F\u0000", bematech.adicionarNegrito("Ação"));
        assertEquals(ESC + "!!Tit" + ESC + "!\u0000", bematech.adicionarExpansao("Tit"));
        assertEquals("\n" + ESC + "i", bematech.corteTotal());
        bematech.adicionarLinha("Conclusão");
        bematech.adicionarLinha("linha com mais de dez");
        assertEquals("a linha longa começa em nova linha", "Conclusao\nlinha com mais de dez", bematech.getComando().getCmd());

        assertEquals("\n\u001dV\u0000", new Epson("caixa", 48).corteTotal());
        assertEquals("\n\u001dV\u0000", new Elgin("caixa", 48).corteTotal());
        assertEquals(ESC + "E\u0001Acao" + ESC + "F\u0000", new Epson("caixa", 48).adicionarNegrito("Ação"));

        Daruma daruma = new Daruma("caixa", 48);
        assertEquals(ESC + "EAcao" + ESC + "F", daruma.adicionarNegrito("Ação"));
        assertEquals(ESC + "j\u0001centro", daruma.adicionarAlinharCentro("centro"));

        Mem mem = new Mem("nada", 40);
        assertEquals("", mem.adicionarNegrito("texto"));
        assertEquals("", mem.corteTotal());
        mem.adicionarLinha("texto");
        mem.imprimir();
        Impressora memoria = new ImpressoraBuilder().configuracao("PATH=nada;DRIVER=MEM").build();
        memoria.adicionarLinha().adicionarTextoEsquerda("nada");
        memoria.imprimir();
        assertNull("MEM não devolve linhas", memoria.getImpressoraRetorno());
    }
}
