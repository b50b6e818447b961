/*
 * Stand-in da API de cupom fiscal (lado do fisco: SAT/CF-e), chamada por
 * AtendimentoServico.emitirCupomFiscal (POST mozaiko.api.endpointcupomfiscal.url com o mapa de
 * resolvePedidoVendaRestor). Confere a requisição, grava o documento fiscal (fiscal.df e os
 * filhos que a impressão EMBARCADA lê) no banco do PDV por JDBC e responde
 * {"cupomFiscal":[{nfSaidaId, dfId, codigoDeRetorno, mensagemRetorno, codigoDeErro,
 * mensagemSEFAZ, codigoSEFAZ}]}. Corpo que não é JSON: 415; requisição incompleta: 400
 * {"error": ...}; dados que não permitem emitir: 200 com codigoDeErro diferente de 0.
 */
package stubs.cupomfiscal;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uso: java stubs.cupomfiscal.ServidorCupomFiscal porta jdbcUrl usuario senha
 * (ex.: 8092 jdbc:postgresql://localhost:5432/mozaiko mozaiko mozaiko).
 */
public class ServidorCupomFiscal {

    /** Códigos de retorno do SAT: emitido / erro de validação do conteúdo. */
    private static final int SAT_EMITIDO = 6000;
    private static final int SAT_REJEITADO = 6010;
    /** EntidadeEnum: NOTA_FISCAL_SAIDA, NOTA_FISCAL_SAIDA_ITEM, ENTIDADE_NAO_ENCONTRADA. */
    private static final int NOTA_FISCAL_SAIDA = 400600;
    private static final int NOTA_FISCAL_SAIDA_ITEM = 400601;
    private static final int ENTIDADE_NAO_ENCONTRADA = 0;
    /** DocumentoTipoEnum: CNPJ, INSCRICAO_ESTADUAL. */
    private static final int DOCUMENTO_CNPJ = 15;
    private static final int DOCUMENTO_IE = 19;
    /** AmbienteWebEnum.HOMOLOGACAO. */
    private static final int HOMOLOGACAO = 2;
    /** CFOP de venda de mercadoria dentro do estado, o único tipo de operação do CF-e de venda. */
    private static final String CFOP_VENDA = "5102";

    private static final String[] CAMPOS_OBRIGATORIOS = {"nFSaidaID", "nFSaida", "impressora", "operacaoId", "ambiente", "tipoEmissao",
            "dfParametroId", "dfSequenciaId", "certificadoDigitalID", "contingenciaDataHora", "reimpressao"};

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final SecureRandom ALEATORIO = new SecureRandom();

    private static String url;
    private static String usuario;
    private static String senha;

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("Uso: ServidorCupomFiscal porta jdbcUrl usuario senha");
            System.exit(2);
        }
        url = args[1];
        usuario = args[2];
        senha = args[3];
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        servidor.createContext("/api/v1/cupom-fiscal", ServidorCupomFiscal::emitir);
        servidor.start();
        System.out.println("API de cupom fiscal (stand-in) em http://localhost:" + args[0] + "/api/v1/cupom-fiscal");
    }

    private static void emitir(HttpExchange troca) throws IOException {
        String tipo = troca.getRequestHeaders().getFirst("Content-Type");
        if (tipo == null || !tipo.toLowerCase().startsWith("application/json")) {
            responder(troca, 415, erro("Content-Type deve ser application/json, veio " + tipo + "."));
            return;
        }
        JsonNode pedido;
        try {
            pedido = JSON.readTree(troca.getRequestBody());
        } catch (IOException e) {
            responder(troca, 400, erro("Corpo JSON inválido."));
            return;
        }
        String falta = validarPedido(troca.getRequestMethod(), pedido);
        if (falta != null) {
            responder(troca, 400, erro(falta));
            return;
        }
        long nfSaidaId = pedido.get("nFSaidaID").asLong();
        ObjectNode retorno;
        try (Connection conexao = DriverManager.getConnection(url, usuario, senha)) {
            conexao.setAutoCommit(false);
            try {
                // A success always returns the fixed SAT code 6000 and SEFAZ code 100 after only
                // writing to the database. No SAT device or SEFAZ is reached, so these values
                // never vary the way a real CF-e-SAT emission's replies can.
                retorno = resultado(nfSaidaId, gravarDf(conexao, pedido), SAT_EMITIDO, "Emitido com sucesso.", 0, "Autorizado o uso do CF-e", 100);
                conexao.commit();
            } catch (Rejeicao rejeicao) {
                conexao.rollback();
                retorno = resultado(nfSaidaId, null, SAT_REJEITADO, rejeicao.getMessage(), 1, rejeicao.getMessage(), null);
            }
        } catch (SQLException e) {
            responder(troca, 500, erro("Falha ao gravar o documento fiscal: " + e.getMessage()));
            return;
        }
        ObjectNode corpo = JSON.createObjectNode();
        corpo.putArray("cupomFiscal").add(retorno);
        responder(troca, 200, corpo);
    }

    /**
     * Devolve o que falta na requisição, ou null quando ela traz o que resolvePedidoVendaRestor
     * envia.
     */
    private static String validarPedido(String metodo, JsonNode pedido) {
        if (!"POST".equals(metodo)) return "Método não permitido: " + metodo;
        if (pedido == null || !pedido.isObject()) return "Corpo JSON inválido.";
        for (String campo : CAMPOS_OBRIGATORIOS) {
            if (!pedido.has(campo)) return "Campo obrigatório ausente: " + campo;
        }
        for (String campo : new String[]{"nFSaidaID", "operacaoId", "ambiente", "tipoEmissao", "dfParametroId", "dfSequenciaId", "certificadoDigitalID"}) {
            if (!pedido.get(campo).canConvertToLong()) return "Campo numérico inválido: " + campo;
        }
        JsonNode nfSaida = pedido.get("nFSaida");
        if (!nfSaida.path("estabelecimento").path("id").canConvertToLong()) return "nFSaida sem estabelecimento.";
        if (!nfSaida.path("nfSaidaItens").isArray() || nfSaida.get("nfSaidaItens").isEmpty()) return "nFSaida sem itens.";
        for (JsonNode item : nfSaida.get("nfSaidaItens")) {
            if (!item.path("produto").path("id").canConvertToLong() || !item.path("unidadeMedida").path("id").canConvertToLong()
                    || !item.path("quantidade").isNumber() || !item.path("valorUnitario").isNumber() || !item.path("valorBruto").isNumber())
                return "Item da nFSaida sem produto, unidade, quantidade ou valores.";
        }
        if (!nfSaida.path("nfSaidaPagamentos").isArray() || nfSaida.get("nfSaidaPagamentos").isEmpty()) return "nFSaida sem pagamentos.";
        return null;
    }

    /**
     * Grava df, dfemitente, dfitem, dfe, dfcfe e dfepagamento e devolve o id do df.
     */
    private static long gravarDf(Connection c, JsonNode pedido) throws SQLException {
        JsonNode nfSaida = pedido.get("nFSaida");
        long estabelecimentoId = nfSaida.get("estabelecimento").get("id").asLong();
        int ambiente = pedido.get("ambiente").asInt();

        if (!existe(c, "SELECT 1 FROM adm.certificadodigital WHERE id = ?", pedido.get("certificadoDigitalID").asLong()))
            throw new Rejeicao("Certificado digital " + pedido.get("certificadoDigitalID").asLong() + " não encontrado.");
        Object[] parametro = linha(c, "SELECT p.modelodfid, m.codigo FROM fiscal.dfparametro p JOIN uniao.modelodf m ON m.id = p.modelodfid WHERE p.id = ?",
                pedido.get("dfParametroId").asLong());
        if (parametro == null) throw new Rejeicao("Parâmetro de documento fiscal " + pedido.get("dfParametroId").asLong() + " não encontrado.");
        Object[] sequencia = linha(c, "UPDATE fiscal.dfsequencia SET numero = numero + 1 WHERE id = ? RETURNING numero, serie",
                pedido.get("dfSequenciaId").asLong());
        if (sequencia == null) throw new Rejeicao("Sequência de documento fiscal " + pedido.get("dfSequenciaId").asLong() + " não encontrada.");
        long numero = ((Number) sequencia[0]).longValue();

        Object[] estabelecimento = linha(c, "SELECT pessoaid FROM adm.estabelecimento WHERE id = ?", estabelecimentoId);
        if (estabelecimento == null) throw new Rejeicao("Estabelecimento " + estabelecimentoId + " não encontrado.");
        long pessoaId = ((Number) estabelecimento[0]).longValue();
        Object[] pessoa = linha(c, "SELECT nome, nomefantasia FROM adm.pessoa WHERE id = ?", pessoaId);
        String cnpj = documento(c, pessoaId, DOCUMENTO_CNPJ);
        String ie = documento(c, pessoaId, DOCUMENTO_IE);
        if (cnpj == null) throw new Rejeicao("CNPJ do emitente não informado.");
        if (ie == null) throw new Rejeicao("Inscrição Estadual do emitente não informada.");
        Object[] endereco = linha(c, "SELECT id, nome, numero, bairro, municipio, municipiocodigoibge, uf, pais, cepcodigo FROM adm.pessoaendereco "
                + "WHERE pessoaid = ? ORDER BY id LIMIT 1", pessoaId);
        if (endereco == null) throw new Rejeicao("Endereço do emitente não informado.");
        Object[] equipamento = linha(c, "SELECT id, numeroserie FROM fiscal.equipamentocfe WHERE (COALESCE(status, 0) % 2) = 0 AND inicio <= now() "
                + "AND (conclusao IS NULL OR conclusao >= now()) ORDER BY id LIMIT 1");
        if (equipamento == null || equipamento[1] == null) throw new Rejeicao("Nenhum equipamento SAT/CF-e ativo com número de série.");

        Object[] configuracao = linha(c, "SELECT crtestadual FROM fiscal.estabelecimentoconfigfiscal WHERE estabelecimentoid = ? AND (COALESCE(status, 0) % 2) = 0 "
                + "ORDER BY id DESC LIMIT 1", estabelecimentoId);
        int crt = configuracao == null ? 3 : ((Number) configuracao[0]).intValue();
        // Simples Nacional (CRT 1): CSOSN 102; os demais: CST 00.
        Long cstIcmsId = idVigente(c, "uniao.csticms", crt == 1 ? "102" : "00");
        Long cfopId = idVigente(c, "uniao.cfop", CFOP_VENDA);
        if (cstIcmsId == null) throw new Rejeicao("CST/CSOSN de ICMS " + (crt == 1 ? "102" : "00") + " não cadastrado.");
        if (cfopId == null) throw new Rejeicao("CFOP " + CFOP_VENDA + " não cadastrado.");

        Timestamp agora = Timestamp.valueOf(LocalDateTime.now());
        long dfId = proximoId(c, "fiscal.df_id_seq");
        executar(c, "INSERT INTO fiscal.df (id, uuid, inclusao, status, tipooperacao, emissaopropria, numero, serie, emissao, saidaentrada, "
                        + "naturezadaoperacao, documentoorigemid, documentoorigemuuid, documentoorigemcodigo, documentoorigemtipo, documentodestinotipo, "
                        + "modelodocumentofiscalid, estabelecimentoid, dfsequenciaid, dfparametroid, destinatarioid, operacaoid) "
                        + "VALUES (?, ?, ?, 0, 1, true, ?, ?, ?, ?, 'VENDA', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                dfId, uuid(), agora, numero, sequencia[1], agora, agora, pedido.get("nFSaidaID").asLong(), texto(nfSaida, "uuid"),
                texto(nfSaida, "codigo"), NOTA_FISCAL_SAIDA, ENTIDADE_NAO_ENCONTRADA, parametro[0], estabelecimentoId,
                pedido.get("dfSequenciaId").asLong(), pedido.get("dfParametroId").asLong(),
                nfSaida.path("pessoa").path("id").canConvertToLong() ? nfSaida.get("pessoa").get("id").asLong() : null, pedido.get("operacaoId").asLong());

        executar(c, "INSERT INTO fiscal.dfemitente (id, uuid, inclusao, status, dfid, emitenteid, nome, nomefantasia, cpfcnpj, ie, logradouro, numero, "
                        + "bairro, municipio, municipiocodigo, ufsigla, cepcodigo, pais, paiscodigo, enderecoid) VALUES (?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                proximoId(c, "fiscal.dfemitente_id_seq"), uuid(), agora, dfId, pessoaId,
                ambiente == HOMOLOGACAO ? "NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL" : pessoa[0], pessoa[1], cnpj, ie,
                endereco[1], endereco[2], endereco[3], endereco[4], endereco[5], endereco[6], endereco[8], endereco[7],
                endereco[7] != null && "brasil".equalsIgnoreCase(endereco[7].toString()) ? "1058" : null, endereco[0]);

        int numeroItem = 1;
        for (JsonNode item : nfSaida.get("nfSaidaItens")) {
            long produtoId = item.get("produto").get("id").asLong();
            Object[] fiscal = linha(c, "SELECT ncmid, origemmercadoriaid FROM fiscal.produtoconfigfiscal WHERE produtoid = ? AND (COALESCE(status, 0) % 2) = 0 "
                    + "ORDER BY id DESC LIMIT 1", produtoId);
            if (fiscal == null || fiscal[0] == null || fiscal[1] == null)
                throw new Rejeicao("Produto " + texto(item.get("produto"), "codigo") + " sem NCM ou origem da mercadoria.");
            executar(c, "INSERT INTO fiscal.dfitem (id, uuid, inclusao, status, dfid, item, quantidade, valorunitario, valortotal, valorfrete, valorseguro, "
                            + "valordesconto, valoroutros, itemsomadf, documentoorigemid, documentoorigemtipo, documentoorigemitemid, documentoorigemitemtipo, "
                            + "documentodestinotipo, documentodestinoitemtipo, produtoid, unidademedidaid, operacaoid, origemmercadoriaid, csticmsid, cfopid, ncmid) "
                            + "VALUES (?, ?, ?, 0, ?, ?, ?, ?, ?, ?, 0, ?, ?, true, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    proximoId(c, "fiscal.dfitem_id_seq"), uuid(), agora, dfId, numeroItem++, item.get("quantidade").doubleValue(),
                    duasCasas(item.get("valorUnitario")), duasCasas(item.get("valorBruto")), valor(item.get("valorFrete")),
                    valor(item.get("desconto")), valor(item.get("acrescimo")), pedido.get("nFSaidaID").asLong(), NOTA_FISCAL_SAIDA,
                    item.path("id").asLong(), NOTA_FISCAL_SAIDA_ITEM, ENTIDADE_NAO_ENCONTRADA, ENTIDADE_NAO_ENCONTRADA, produtoId,
                    item.get("unidadeMedida").get("id").asLong(),
                    item.path("operacao").path("id").canConvertToLong() ? item.get("operacao").get("id").asLong() : pedido.get("operacaoId").asLong(),
                    fiscal[1], cstIcmsId, cfopId, fiscal[0]);
        }

        // The access key is assembled here from the current month and a random six-digit code. In
        // CF-e-SAT, the SAT equipment generates the key itself when it signs the sale.
        String chave = chave(endereco[5], cnpj, parametro[1], equipamento[1].toString(), numero);
        long dfeId = proximoId(c, "fiscal.dfe_id_seq");
        executar(c, "INSERT INTO fiscal.dfe (id, uuid, inclusao, status, dfid, chave, datahorarecebimento, ambiente, processoemissao, regimetributario, "
                        + "statusretorno, mensagemretorno) VALUES (?, ?, ?, 0, ?, ?, ?, ?, 0, ?, ?, ?)",
                dfeId, uuid(), agora, dfId, chave, agora, ambiente, crt, SAT_EMITIDO, "Emitido com sucesso.");
        executar(c, "INSERT INTO fiscal.dfcfe (id, uuid, inclusao, status, dfeid, equipamentocfeid, rateioissqn, numerocaixa) VALUES (?, ?, ?, 0, ?, ?, 'N', 1)",
                proximoId(c, "fiscal.dfcfe_id_seq"), uuid(), agora, dfeId, equipamento[0]);
        for (JsonNode pagamento : nfSaida.get("nfSaidaPagamentos")) {
            // Pagamentos excluídos (status ímpar) ficam de fora, como na NFSaida.
            if ((pagamento.path("status").asLong(0) & 1L) != 0L) continue;
            // Meio de pagamento 1 e pagamento à vista (0), como o DfValidacao grava a partir da NFSaida.
            executar(c, "INSERT INTO fiscal.dfepagamento (id, uuid, inclusao, status, dfeid, meiopagamento, valorpagamento, valortroco, indicadorpagamento) "
                            + "VALUES (?, ?, ?, 0, ?, 1, ?, ?, 0)",
                    proximoId(c, "fiscal.dfepagamento_id_seq"), uuid(), agora, dfeId, valor(pagamento.get("valor")), valor(pagamento.get("valorTroco")));
        }
        return dfId;
    }

    /**
     * Chave de acesso do CF-e (44 dígitos): cUF, AAMM, CNPJ, modelo, série do SAT, número, código
     * aleatório e dígito verificador (módulo 11).
     */
    static String chave(Object municipioIbge, String cnpj, Object modelo, String numeroSerie, long numero) {
        String uf = municipioIbge == null ? "" : apenasDigitos(municipioIbge.toString());
        String base = esquerda(uf.length() >= 2 ? uf.substring(0, 2) : uf, 2)
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMM"))
                + esquerda(apenasDigitos(cnpj), 14)
                + esquerda(apenasDigitos(modelo == null ? "" : modelo.toString()), 2)
                + esquerda(apenasDigitos(numeroSerie), 9)
                + esquerda(Long.toString(numero % 1_000_000), 6)
                + esquerda(Integer.toString(ALEATORIO.nextInt(1_000_000)), 6);
        int soma = 0;
        int peso = 2;
        for (int i = base.length() - 1; i >= 0; i--) {
            soma += (base.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int digito = 11 - soma % 11;
        return base + (digito >= 10 ? 0 : digito);
    }

    private static String apenasDigitos(String texto) {
        return texto.replaceAll("\\D", "");
    }

    /** Completa com zeros à esquerda, ou fica com os últimos dígitos quando sobra. */
    private static String esquerda(String digitos, int tamanho) {
        String completo = "0".repeat(Math.max(0, tamanho - digitos.length())) + digitos;
        return completo.substring(completo.length() - tamanho);
    }

    private static String documento(Connection c, long pessoaId, int tipo) throws SQLException {
        Object[] valor = linha(c, "SELECT v.valor FROM adm.pessoadocumento d JOIN adm.tipodocumento t ON t.id = d.tipodocumentoid "
                + "JOIN adm.pessoadocumentovalor v ON v.pessoadocumentoid = d.id WHERE d.pessoaid = ? AND t.tipo = ? ORDER BY d.id, v.id LIMIT 1", pessoaId, tipo);
        return valor == null ? null : (String) valor[0];
    }

    /** Id da linha vigente de uma tabela da união pelo código (comparando só os dígitos). */
    private static Long idVigente(Connection c, String tabela, String codigo) throws SQLException {
        Object[] linha = linha(c, "SELECT id FROM " + tabela + " WHERE regexp_replace(codigo, '\\D', '', 'g') = ? AND (COALESCE(status, 0) % 2) = 0 "
                + "AND (inicio IS NULL OR inicio <= now()) AND (conclusao IS NULL OR conclusao >= now()) ORDER BY inicio DESC NULLS LAST LIMIT 1", codigo);
        return linha == null ? null : ((Number) linha[0]).longValue();
    }

    private static long proximoId(Connection c, String sequencia) throws SQLException {
        return ((Number) linha(c, "SELECT nextval(?::regclass)", sequencia)[0]).longValue();
    }

    private static boolean existe(Connection c, String sql, Object... parametros) throws SQLException {
        return linha(c, sql, parametros) != null;
    }

    private static Object[] linha(Connection c, String sql, Object... parametros) throws SQLException {
        try (PreparedStatement comando = preparar(c, sql, parametros); ResultSet resultado = comando.executeQuery()) {
            if (!resultado.next()) return null;
            Object[] valores = new Object[resultado.getMetaData().getColumnCount()];
            for (int i = 0; i < valores.length; i++) valores[i] = resultado.getObject(i + 1);
            return valores;
        }
    }

    private static void executar(Connection c, String sql, Object... parametros) throws SQLException {
        try (PreparedStatement comando = preparar(c, sql, parametros)) {
            comando.executeUpdate();
        }
    }

    private static PreparedStatement preparar(Connection c, String sql, Object... parametros) throws SQLException {
        PreparedStatement comando = c.prepareStatement(sql);
        for (int i = 0; i < parametros.length; i++) comando.setObject(i + 1, parametros[i]);
        return comando;
    }

    private static String uuid() {
        return UUID.randomUUID().toString();
    }

    private static String texto(JsonNode no, String campo) {
        return no.hasNonNull(campo) ? no.get(campo).asText() : null;
    }

    private static BigDecimal valor(JsonNode no) {
        return no == null || !no.isNumber() ? BigDecimal.ZERO : no.decimalValue();
    }

    private static double duasCasas(JsonNode no) {
        return no.decimalValue().setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    private static ObjectNode resultado(long nfSaidaId, Long dfId, int codigoRetorno, String mensagemRetorno, int codigoErro,
                                        String mensagemSefaz, Integer codigoSefaz) {
        ObjectNode retorno = JSON.createObjectNode();
        retorno.put("nfSaidaId", (int) nfSaidaId);
        if (dfId == null) retorno.putNull("dfId"); else retorno.put("dfId", dfId.intValue());
        retorno.put("codigoDeRetorno", codigoRetorno);
        retorno.put("mensagemRetorno", mensagemRetorno);
        retorno.put("codigoDeErro", codigoErro);
        retorno.put("mensagemSEFAZ", mensagemSefaz);
        if (codigoSefaz == null) retorno.putNull("codigoSEFAZ"); else retorno.put("codigoSEFAZ", codigoSefaz);
        return retorno;
    }

    private static ObjectNode erro(String mensagem) {
        ObjectNode erro = JSON.createObjectNode();
        erro.put("error", mensagem);
        return erro;
    }

    private static void responder(HttpExchange troca, int status, JsonNode corpo) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(corpo);
        troca.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    /** Dado que impede a emissão: vira codigoDeErro na resposta. */
    private static class Rejeicao extends RuntimeException {
        Rejeicao(String mensagem) {
            super(mensagem);
        }
    }
}
