package br.com.norterel.manufatura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Custo médio ponderado fixo numa lista de materiais de dois níveis, feito à mão:
 * <ul>
 * <li>matéria C: compras de 10 a 30,00 e 10 a 50,00, média (30 + 50) / 20 = 4,00;</li>
 * <li>matéria D: compra de 5 a 50,00 e um movimento sem quantidade, média 10,00;</li>
 * <li>semiacabado B, lista com base 2: 3 C e 1 D custam 3 × 4 + 1 × 10 = 22,00, unitário 11,00;</li>
 * <li>acabado A, lista com base 1: 2 B custam 2 × 11 = 22,00.</li>
 * </ul>
 * O relatório da lista de materiais mostra esses custos; a ordem de produção fechada lança o
 * custo das saídas como entrada de custo do produto feito.
 */
public class CustoProducaoTest extends TesteManufatura {

    private static final int RASCUNHO = 100, ABERTO = 200, AUTORIZADO = 300, FECHADA = 1000, CANCELADA = 1100;

    private static long[] acabado, semi, materiaC, materiaD;
    private static long listaAcabado, listaSemi, roteiroAcabado, roteiroSemi;

    @BeforeClass
    public static void preparar() throws Exception {
        cadastros();
        acabado = produto("QA", "Acabado");
        semi = produto("QB", "Semiacabado");
        materiaC = produto("QC", "Matéria C");
        materiaD = produto("QD", "Matéria D");
        custoDeCompra(materiaC[0], 10, 30);
        custoDeCompra(materiaC[0], 10, 50);
        custoDeCompra(materiaD[0], 5, 50);
        custoDeCompra(materiaD[0], 0, 0);
        listaSemi = criar(MAN + "lista-material", lista("LB", semi, 2, new Object[] {materiaC, 3}, new Object[] {materiaD, 1}));
        listaAcabado = criar(MAN + "lista-material", lista("LA", acabado, 1, new Object[] {semi, 2}));
        roteiroSemi = roteiro("RB", semi[0]);
        roteiroAcabado = roteiro("RA", acabado[0]);
    }

    /**
     * Linhas da planilha (xlsx) do relatório, com as células separadas por "|".
     */
    private static List<String> linhas(byte[] planilha) throws Exception {
        Map<String, String> partes = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(planilha))) {
            for (ZipEntry entrada; (entrada = zip.getNextEntry()) != null; ) {
                partes.put(entrada.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        List<String> textos = new ArrayList<>();
        Matcher texto = Pattern.compile("<si>(.*?)</si>", Pattern.DOTALL).matcher(partes.get("xl/sharedStrings.xml"));
        while (texto.find()) {
            textos.add(texto.group(1).replaceAll("<[^>]+>", "").trim());
        }
        List<String> linhas = new ArrayList<>();
        Matcher linha = Pattern.compile("<row[^>]*>(.*?)</row>", Pattern.DOTALL).matcher(partes.get("xl/worksheets/sheet1.xml"));
        while (linha.find()) {
            List<String> celulas = new ArrayList<>();
            Matcher celula = Pattern.compile("<c ([^>]*?)(?:/>|>(.*?)</c>)", Pattern.DOTALL).matcher(linha.group(1));
            while (celula.find()) {
                Matcher valor = Pattern.compile("<v>(.*?)</v>").matcher(celula.group(2) == null ? "" : celula.group(2));
                if (valor.find()) {
                    celulas.add(celula.group(1).contains("t=\"s\"") ? textos.get(Integer.parseInt(valor.group(1))) : valor.group(1));
                }
            }
            linhas.add(String.join("|", celulas));
        }
        return linhas;
    }

    private static void assertLinha(List<String> linhas, String inicio, String fim) {
        assertTrue(inicio + " ..." + fim + " em " + linhas, linhas.stream().anyMatch(l -> l.startsWith(inicio) && l.endsWith(fim)));
    }

    @Test
    public void relatorioDaListaDeMateriaisCustaOsDoisNiveis() throws Exception {
        Resposta resposta = post("/api/v1/manufatura/lista-materiais/imprimir", "{\"produtos\":[{\"id\":" + acabado[0] + "},{\"id\":" + semi[0] + "}],\"modeloImpressao\":20}");
        List<String> linhas = linhas(arquivo(resposta, "application/xls"));
        // Cabeçalho de cada lista: quantidade base, custo unitário e custo total da lista.
        assertLinha(linhas, "QA" + SUFIXO + " - ", "|1.0|22.0|22.0");
        assertLinha(linhas, "QB" + SUFIXO + " - ", "|2.0|11.0|22.0");
        // Itens: quantidade, custo e custo total.
        assertLinha(linhas, "QB" + SUFIXO + "|", "|2.0|11.0|22.0");
        assertLinha(linhas, "QC" + SUFIXO + "|", "|3.0|4.0|12.0");
        assertLinha(linhas, "QD" + SUFIXO + "|", "|1.0|10.0|10.0");

        String pdf = post("/api/v1/manufatura/lista-materiais/imprimir", "{\"produtos\":[{\"id\":" + acabado[0] + "}],\"modeloImpressao\":10}").resultado().asText();
        assertTrue(pdf.substring(0, 40), pdf.startsWith("data:application/pdf;base64,"));
        assertMensagem(post("/api/v1/manufatura/lista-materiais/imprimir", "{\"produtos\":[{\"id\":999999999}],\"modeloImpressao\":10}"), 204, "");
    }

    /**
     * M tem lista de modelo (1 C, 4,00) e um movimento de custo a zero; G leva 3 M e uma etiqueta
     * sem custo e vai no kit K. No relatório do kit, G custa 3 × 4,00 = 12,00.
     */
    @Test
    public void componenteComCustoZeradoCustaPelaSuaListaEQuantidade() throws Exception {
        long[] modelo = produto("QM", "Modelo"), etiqueta = produto("QE", "Etiqueta"), montado = produto("QG", "Montado"), kit = produto("QK", "Kit");
        custoDeCompra(modelo[0], 1, 0);
        criar(MAN + "lista-material", lista("LM", modelo, 1, new Object[] {materiaC, 1}).replace("\"tipo\":30", "\"tipo\":40"));
        criar(MAN + "lista-material", lista("LG", montado, 1, new Object[] {modelo, 3}, new Object[] {etiqueta, 1}));
        criar(MAN + "lista-material", lista("LK", kit, 1, new Object[] {montado, 1}));
        Resposta resposta = post("/api/v1/manufatura/lista-materiais/imprimir", "{\"produtos\":[{\"id\":" + kit[0] + "}],\"modeloImpressao\":20}");
        assertLinha(linhas(arquivo(resposta, "application/xls")), "QG" + SUFIXO + "|", "|1.0|12.0|12.0");
    }

    /**
     * Y leva 1 N e N leva 1 C (4,00). A ordem do acabado consome 2 B e 1 Y: o C de N já aparece
     * entre os componentes de B, e ainda assim N custa 4,00, logo 2 × 11,00 + 1 × 4,00 = 26,00.
     */
    @Test
    public void ordemDeProducaoCustaSubconjuntoDeComponentesJaVistos() throws Exception {
        long[] conjunto = produto("QY", "Conjunto"), peca = produto("QN", "Peça");
        criar(MAN + "lista-material", lista("LN", peca, 1, new Object[] {materiaC, 1}));
        criar(MAN + "lista-material", lista("LY", conjunto, 1, new Object[] {peca, 1}));
        long ordem = criar(MAN + "ordem-producao/salvar-e-autorizar", ordem("OY", acabado, listaAcabado, roteiroAcabado, 1, new Object[] {semi, 2}, new Object[] {conjunto, 1}));
        put(MAN + "ordem-producao/fechar-lote", "[{\"id\":" + ordem + "}]");
        assertEquals(0, new BigDecimal("26").compareTo(numero("SELECT valorliquido FROM adm.customovimento WHERE produtoid = ? AND documentoorigemid = ?", acabado[0], ordem)));
    }

    @Test
    public void ordemDeProducaoFechadaLancaOCustoDasSaidas() throws Exception {
        long rascunho = criar(MAN + "ordem-producao", ordem("OR", semi, listaSemi, roteiroSemi, 2, new Object[] {materiaC, 3}, new Object[] {materiaD, 1}));
        assertEquals(RASCUNHO, ler(MAN + "ordem-producao/" + rascunho).path("situacao").asInt());
        assertTrue(ids(post(MAN + "ordem-producao/filtro", "{}")).contains(rascunho));
        assertTrue(csv(post(MAN + "ordem-producao/exportar", "{}")).contains("OR" + SUFIXO));
        assertTrue(ler(MAN + "ordem-producao/clonar/" + rascunho).path("id").isNull());
        assertEquals(204, put(MAN + "ordem-producao", "[{\"id\":" + rascunho + "}]").status);
        assertEquals(404, get(MAN + "ordem-producao/" + rascunho).status);

        long ordem = criar(MAN + "ordem-producao/salvar-aberto", ordem("OB", semi, listaSemi, roteiroSemi, 2, new Object[] {materiaC, 3}, new Object[] {materiaD, 1}));
        assertEquals(ABERTO, ler(MAN + "ordem-producao/" + ordem).path("situacao").asInt());
        assertMensagem(put(MAN + "ordem-producao", "[{\"id\":" + ordem + "}]"), 422, "RASCUNHO");
        assertMensagem(put(MAN + "ordem-producao/fechar", "[{\"id\":" + ordem + "}]"), 422, "AUTORIZADO");
        put(MAN + "ordem-producao/autorizar", "[{\"id\":" + ordem + "}]");
        assertEquals(AUTORIZADO, ler(MAN + "ordem-producao/" + ordem).path("situacao").asInt());
        put(MAN + "ordem-producao/desautorizar-lote", "[{\"id\":" + ordem + "}]");
        assertEquals(ABERTO, ler(MAN + "ordem-producao/" + ordem).path("situacao").asInt());
        put(MAN + "ordem-producao/autorizar-lote", "[{\"id\":" + ordem + "}]");
        put(MAN + "ordem-producao/fechar", "[{\"id\":" + ordem + "}]");
        assertEquals(FECHADA, ler(MAN + "ordem-producao/" + ordem).path("situacao").asInt());

        // 3 C a 4,00 e 1 D a 10,00 entram como custo dos 2 B feitos.
        String custoDe = "SELECT valorliquido FROM adm.customovimento WHERE produtoid = ? AND documentoorigemid = ?";
        assertEquals(0, new BigDecimal("22").compareTo(numero(custoDe, semi[0], ordem)));
        assertEquals(0, new BigDecimal("2").compareTo(numero("SELECT quantidade FROM adm.customovimento WHERE produtoid = ? AND documentoorigemid = ?", semi[0], ordem)));

        // O segundo nível consome B, que tem lista: 2 B ao custo unitário da lista de B (11,00),
        // como no relatório, e não à soma das médias dos seus componentes (4 + 10).
        long ordemAcabado = criar(MAN + "ordem-producao/salvar-e-autorizar", ordem("OA", acabado, listaAcabado, roteiroAcabado, 1, new Object[] {semi, 2}));
        put(MAN + "ordem-producao/fechar-lote", "[{\"id\":" + ordemAcabado + "}]");
        assertEquals(0, new BigDecimal("22").compareTo(numero(custoDe, acabado[0], ordemAcabado)));

        put(MAN + "ordem-producao/cancelar", "[{\"id\":" + ordem + "}]");
        assertEquals(CANCELADA, ler(MAN + "ordem-producao/" + ordem).path("situacao").asInt());
        assertMensagem(put(MAN + "ordem-producao/cancelar", "[{\"id\":" + ordem + "}]"), 422, "FECHADO");

        // O relatório lista itens com saídas e entradas: esta ordem devolve também uma sobra de C.
        String entrada = "\"ordemProducaoItemEntradas\":[{\"quantidade\":1,\"quantidadeSaldo\":1,\"quantidadeTotal\":1,\"baixaEstoqueTipo\":10,\"situacao\":100,"
                + "\"produto\":{\"id\":" + materiaC[0] + "},\"produtoUnidadeMedidaFator\":{\"id\":" + materiaC[1] + "},\"unidadeMedida\":{\"id\":" + unidade + "}}],";
        criar(MAN + "ordem-producao", ordem("OE", semi, listaSemi, roteiroSemi, 2, new Object[] {materiaC, 3}).replace("\"ordemProducaoItemSaidas\"", entrada + "\"ordemProducaoItemSaidas\""));
        String relatorio = post("/api/v1/manufatura/ordens-producao/imprimir", "{\"estabelecimentos\":[{\"id\":" + estabelecimento + ",\"nome\":\"Fábrica\"}]}").resultado().asText();
        assertTrue(relatorio.substring(0, 40), relatorio.startsWith("data:application/pdf;base64,"));
        assertMensagem(post("/api/v1/manufatura/ordens-producao/imprimir", "{}"), 400, "O estabelecimento deve ser informado!");
    }
}
