/*
 * Writes the rows the fiscal tests need straight into the database over JDBC, once per JVM. gravar
 * fills the static ids in one transaction and then sets a flag, so later calls return at once;
 * every test reads those ids afterwards. reusar looks up fixed-code union rows and inserts them
 * only when they are missing, while inserir always adds a row. Both build their INSERT through
 * insercao, which fills id from the table's sequence, inclusao, status 0 and a random uuid.
 * operacaoTributada runs later in its own transaction and depends on the ids that gravar set.
 */
package br.com.norterel.fiscal;

import br.com.norterel.TesteBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

/**
 * Dados de apoio das tabelas da união e dos cadastros de outras partes, gravados uma vez por JVM
 * direto no banco: a união não tem endpoint de inclusão, e o documento fiscal só lê pessoa,
 * estabelecimento e produto.
 */
final class DadosFiscais extends TesteBase {

    /**
     * Validity start written in every inicio column this class fills.
     */
    static final Timestamp VIGENCIA = Timestamp.valueOf("2020-01-01 00:00:00");
    /** Sufixo desta rodada para os nomes e códigos que o banco ou o programa não deixam repetir. */
    static final String SUFIXO = Long.toString(System.currentTimeMillis() % 46_656_000L, 36).toUpperCase();

    /**
     * Installation of the admin user, read first; inserts that take an instalacaoid receive it
     * cast to int.
     */
    static long instalacao;
    /**
     * Fixed-code union rows found or written through reusar, so repeated runs share the same rows.
     */
    static long ufSp, ufAm;
    /**
     * CST and CSOSN rows referred to by the document bodies and by the tax combination that
     * operacaoTributada builds.
     */
    static long cst00, cst10, cst20, csosn101, cstIpi50, cstIpi53, cstPis01, cstPis07, cstCofins01;
    static long cfop5102, cfop6102, ncm, origem, enquadramento, modeloNfe;
    /**
     * Document types and their numero fields created in this run; pessoa uses them to attach CNPJ,
     * IE or CPF values.
     */
    static long tipoCnpj, campoCnpj, tipoIe, campoIe, tipoCpf, campoCpf;
    /**
     * Rows of other modules created for this run; the four people may instead be reused from an
     * earlier run.
     */
    static long emitente, clienteSp, clienteAm, clienteCpf, empresa, estabelecimento, operacao, unidade, grupo, produto, contabilista;

    /**
     * Set only after the commit, so a failed attempt leaves it false and the next call tries
     * again.
     */
    private static boolean gravados;

    private DadosFiscais() {
    }

    /**
     * Synchronized, so two test classes calling at once in one JVM write the rows only once. The
     * order matters because later rows use ids set earlier: pessoa needs the document types, and
     * estabelecimento needs empresa and emitente.
     */
    static synchronized void gravar() throws Exception {
        if (gravados) {
            return;
        }
        iniciar();
        try (Connection conexao = conexao()) {
            // Tudo ou nada: uma falha no meio não deixa linhas que a próxima classe repetiria.
            conexao.setAutoCommit(false);
            // Finds the installation through the admin login; valor returns 0 when no row matches.
            instalacao = valor(conexao, "SELECT ui.instalacaoid FROM sistema.usuarioctrl ui JOIN seguranca.usuario u ON u.id = ui.usuarioid WHERE u.login = ?", "admin");
            // reusar takes columns and values in the same order, and the first column is the one
            // it looks up by.
            ufSp = reusar(conexao, "uniao.uf", "sigla, codigoibge, nome", "SP", "35", "São Paulo");
            ufAm = reusar(conexao, "uniao.uf", "sigla, codigoibge, nome", "AM", "13", "Amazonas");
            cst00 = reusar(conexao, "uniao.csticms", "codigo, nome, inicio", "00", "Tributada integralmente", VIGENCIA);
            cst10 = reusar(conexao, "uniao.csticms", "codigo, nome, inicio", "10", "Tributada e com cobrança do ICMS por ST", VIGENCIA);
            cst20 = reusar(conexao, "uniao.csticms", "codigo, nome, inicio", "20", "Com redução de base de cálculo", VIGENCIA);
            csosn101 = reusar(conexao, "uniao.csticms", "codigo, nome, inicio", "101", "Tributada pelo Simples Nacional com permissão de crédito", VIGENCIA);
            cstIpi50 = reusar(conexao, "uniao.cstipi", "codigo, nome, inicio", "50", "Saída tributada", VIGENCIA);
            cstIpi53 = reusar(conexao, "uniao.cstipi", "codigo, nome, inicio", "53", "Saída não tributada", VIGENCIA);
            cstPis01 = reusar(conexao, "uniao.cstpis", "codigo, nome, inicio", "01", "Operação tributável com alíquota básica", VIGENCIA);
            cstPis07 = reusar(conexao, "uniao.cstpis", "codigo, nome, inicio", "07", "Operação isenta da contribuição", VIGENCIA);
            cstCofins01 = reusar(conexao, "uniao.cstcofins", "codigo, nome, inicio", "01", "Operação tributável com alíquota básica", VIGENCIA);
            cfop5102 = reusar(conexao, "uniao.cfop", "codigo, nome, inicio", "5102", "Venda de mercadoria adquirida de terceiros", VIGENCIA);
            cfop6102 = reusar(conexao, "uniao.cfop", "codigo, nome, inicio", "6102", "Venda de mercadoria adquirida de terceiros, fora do estado", VIGENCIA);
            ncm = reusar(conexao, "uniao.ncm", "codigo, nome, inicio", "84713012", "Máquinas portáteis de processamento de dados", VIGENCIA);
            origem = reusar(conexao, "uniao.origemmercadoria", "codigo, nome, inicio", "0", "Nacional", VIGENCIA);
            // Extra trailing values fill extra columns, here grupocst.
            enquadramento = reusar(conexao, "uniao.enquadramentolegalipi", "codigo, nome, inicio, grupocst", "999", "Tributação normal IPI", VIGENCIA, 1);
            // The document model row also carries the installation id.
            modeloNfe = reusar(conexao, "uniao.modelodf", "codigo, nome, inicio, instalacaoid", "55", "NF-e", VIGENCIA, (int) instalacao);

            // Type names end with SUFIXO, so each run creates new types instead of repeating names
            // the database refuses.
            tipoCnpj = inserir(conexao, "adm.tipodocumento", "ativo, nome, tipo, instalacaoid", true, "CNPJ fiscal " + SUFIXO, 15, (int) instalacao);
            campoCnpj = inserir(conexao, "adm.tipodocumentocampo", "nome, ordem, tipo, tipodocumentoid", "numero", 1, 20, tipoCnpj);
            tipoIe = inserir(conexao, "adm.tipodocumento", "ativo, nome, tipo, instalacaoid", true, "IE fiscal " + SUFIXO, 19, (int) instalacao);
            campoIe = inserir(conexao, "adm.tipodocumentocampo", "nome, ordem, tipo, tipodocumentoid", "numero", 1, 20, tipoIe);
            tipoCpf = inserir(conexao, "adm.tipodocumento", "ativo, nome, tipo, instalacaoid", true, "CPF fiscal " + SUFIXO, 2, (int) instalacao);
            campoCpf = inserir(conexao, "adm.tipodocumentocampo", "nome, ordem, tipo, tipodocumentoid", "numero", 1, 20, tipoCpf);
            // The first three people get a 14-digit number and an IE and become legal persons; the
            // last has 11 digits and no IE and becomes a natural person.
            emitente = pessoa(conexao, "Emitente Fiscal Ltda", "11222333000181", "110042490114", "SP", "3550308");
            clienteSp = pessoa(conexao, "Cliente Paulista Ltda", "33444555000172", "120000385", "SP", "3509502");
            clienteAm = pessoa(conexao, "Cliente Amazonense Ltda", "04515123000120", "053000001", "AM", "1302603");
            clienteCpf = pessoa(conexao, "Cliente Pessoa Física", "12345678909", null, "SP", "3550308");
            empresa = inserir(conexao, "adm.empresa", "ativo, codigo, nome, instalacaoid", true, "EMPF", "Empresa Fiscal", (int) instalacao);
            estabelecimento = inserir(conexao, "adm.estabelecimento", "ativo, codigo, nome, instalacaoid, tipo, empresaid, pessoaid",
                    true, "ESTF", "Matriz Fiscal", (int) instalacao, 10, empresa, emitente);
            operacao = inserir(conexao, "adm.operacao", "ativo, codigo, nome, inicio, estoque, financeiro, fiscal, poderterceiro",
                    true, "OPF", "Venda fiscal", VIGENCIA, false, false, true, 0);
            // The operation is tied to the installation through its control table, as are the
            // contabilista and each new person.
            inserir(conexao, "sistema.operacaoctrl", "instalacaoid, operacaoid", (int) instalacao, operacao);
            unidade = inserir(conexao, "adm.unidademedida", "ativo, codigo, nome, sigla, tipo", true, "UNF", "Unidade fiscal", "UN", 10);
            grupo = inserir(conexao, "adm.produtogrupo", "analitico, ativo, codigo, nivel, nome", true, true, "GPF", "GPF", "Grupo fiscal");
            produto = inserir(conexao, "adm.produto", "ativo, codigo, nome, tipo, produtogrupoid", true, "PRF", "Notebook fiscal", 10, grupo);
            contabilista = inserir(conexao, "adm.contabilista", "ativo, codigo, nome, pessoaid", true, "CTF", "Contador fiscal", emitente);
            inserir(conexao, "sistema.contabilistactrl", "instalacaoid, contabilistaid", (int) instalacao, contabilista);
            // All rows become visible together here; if any insert threw, the connection is closed
            // by try-with-resources without a commit.
            conexao.commit();
        }
        // The flag is set only after a successful commit.
        gravados = true;
    }

    /**
     * Pessoa jurídica com CNPJ e IE, ou física com CPF (11 dígitos) e sem IE, e um endereço; o
     * valor do documento é único no banco, então a pessoa de uma rodada anterior é reaproveitada.
     */
    private static long pessoa(Connection conexao, String nome, String cpfCnpj, String ie, String uf, String municipio) throws Exception {
        // Reuse check on the document value; valor returns 0 when no person has it.
        long existente = valor(conexao, "SELECT d.pessoaid FROM adm.pessoadocumentovalor v JOIN adm.pessoadocumento d ON d.id = v.pessoadocumentoid "
                + "WHERE v.valor = ?", cpfCnpj);
        if (existente != 0) {
            return existente;
        }
        // Length 11 picks tipo 10 with the CPF type and field; any other length picks tipo 20 with
        // the CNPJ type and field.
        boolean fisica = cpfCnpj.length() == 11;
        // The document number also serves as the person's codigo.
        long pessoa = inserir(conexao, "adm.pessoa", "ativo, codigo, nome, tipo", true, cpfCnpj, nome, fisica ? 10 : 20);
        inserir(conexao, "sistema.pessoactrl", "instalacaoid, pessoaid", (int) instalacao, pessoa);
        long documento = inserir(conexao, "adm.pessoadocumento", "ativo, pessoaid, tipodocumentoid", true, pessoa, fisica ? tipoCpf : tipoCnpj);
        inserir(conexao, "adm.pessoadocumentovalor", "valor, pessoadocumentoid, tipodocumentocampoid", cpfCnpj, documento, fisica ? campoCpf : campoCnpj);
        // The IE is written as a second document of the same person, and only when one is given.
        if (ie != null) {
            documento = inserir(conexao, "adm.pessoadocumento", "ativo, pessoaid, tipodocumentoid", true, pessoa, tipoIe);
            inserir(conexao, "adm.pessoadocumentovalor", "valor, pessoadocumentoid, tipodocumentocampoid", ie, documento, campoIe);
        }
        // One address per new person, with the given UF and municipality code.
        inserir(conexao, "adm.pessoaendereco", "ativo, nome, numero, bairro, uf, municipio, municipiocodigoibge, pais, cepcodigo, tipoenderecotipo, pessoaid",
                true, "Rua Fiscal", "100", "Centro", uf, "Cidade " + uf, municipio, "Brasil", "01001000", 10, pessoa);
        return pessoa;
    }

    /**
     * Venda fiscal tributada do produto no estabelecimento: CST 00 com ICMS de 18% (base pelo valor
     * da operação), IPI 50 de 10%, PIS e COFINS 01 de 1,65% e 7,6%, CFOP 5102; e o estabelecimento
     * com regime normal, parâmetro e sequência da NF-e. Devolve a operação, sem estoque nem
     * financeiro.
     */
    static long operacaoTributada(long produto) throws Exception {
        // Own transaction; call only after gravar, because it reads produto's configuration ids,
        // ncm, origem, estabelecimento, modeloNfe and the CSTs set there.
        try (Connection conexao = conexao()) {
            conexao.setAutoCommit(false);
            // The item genre is reused like the union rows from gravar.
            long genero = reusar(conexao, "uniao.generoitem", "codigo, nome, inicio", "84", "Reatores nucleares, caldeiras, máquinas", VIGENCIA);
            inserir(conexao, "fiscal.produtoconfigfiscal", "ativo, inicio, produtoespecifico, produtoid, ncmid, origemmercadoriaid, generoitemid",
                    true, VIGENCIA, 0, produto, ncm, origem, genero);
            // Two attributes: the first carries the rate value of every tax below, the second only
            // the extra value of tax type 10.
            long aliquota = inserir(conexao, "fiscal.tributoatributo", "ativo, inicio, nome, tipo, tipovalor", true, VIGENCIA, "Alíquota " + SUFIXO, 90, 60);
            long modalidade = inserir(conexao, "fiscal.tributoatributo", "ativo, inicio, nome, tipo, tipovalor", true, VIGENCIA, "Modalidade " + SUFIXO, 20, 10);
            long combinacao = inserir(conexao, "fiscal.tributocombinacao", "ativo, inicio, nome", true, VIGENCIA, "Venda tributada " + SUFIXO);
            inserir(conexao, "fiscal.tributocombinacaocst", "inicio, csticmsid, cstipiid, cstpisid, cstcofinsid, tributocombinacaoid",
                    VIGENCIA, cst00, cstIpi50, cstPis01, cstCofins01, combinacao);
            // Each pair is tax type and rate: 10 with 18, 20 with 10, 30 with 1.65, 40 with 7.6;
            // every pair gets its own tax, configuration and rate value.
            double[][] tributos = {{10, 18}, {20, 10}, {30, 1.65}, {40, 7.6}};
            for (double[] tributo : tributos) {
                long id = inserir(conexao, "fiscal.tributo", "ativo, classificacao, especie, inicio, nome, tipo", true, 10, 10, VIGENCIA, "Tributo " + SUFIXO, (int) tributo[0]);
                long configuracao = inserir(conexao, "fiscal.tributoconfiguracao", "ativo, inicio, nome, tributoid", true, VIGENCIA, "Configuração " + SUFIXO, id);
                // The inner inserir runs first and links the tax to the rate attribute; its
                // returned id becomes the last value of the value row.
                inserir(conexao, "fiscal.tributoconfiguracaovalor", "tipovalor, valor, tributoconfiguracaoid, tributotributoatributoid", 60, tributo[1], configuracao,
                        inserir(conexao, "fiscal.tributo_tributoatributo", "inicio, tributoid, tributoatributoid", VIGENCIA, id, aliquota));
                // Only type 10 gets a second value, 3.0, bound through its own link to the second
                // attribute.
                if (tributo[0] == 10) {
                    inserir(conexao, "fiscal.tributoconfiguracaovalor", "tipovalor, valor, tributoconfiguracaoid, tributotributoatributoid", 10, 3.0, configuracao,
                            inserir(conexao, "fiscal.tributo_tributoatributo", "inicio, tributoid, tributoatributoid", VIGENCIA, id, modalidade));
                }
                // Every configuration is tied to the same combination, so the combination ends
                // with all four taxes.
                inserir(conexao, "fiscal.tributoconfiguracao_tributocombinacao", "inicio, tributocombinacaoid, tributoconfiguracaoid", VIGENCIA, combinacao, configuracao);
            }
            long grupoTributacao = inserir(conexao, "fiscal.tributacaogrupo", "ativo, inicio, nome", true, VIGENCIA, "Revenda " + SUFIXO);
            // The product enters the taxation group only for this run's establishment.
            inserir(conexao, "fiscal.produto_tributacaogrupo", "ativo, inicio, estabelecimentoid, produtoid, tributacaogrupoid", true, VIGENCIA, estabelecimento, produto, grupoTributacao);
            // A new operation, separate from the one in gravar, with natureza -1 and estoque and
            // financeiro false.
            long venda = inserir(conexao, "adm.operacao", "ativo, codigo, nome, inicio, natureza, estoque, financeiro, fiscal, poderterceiro",
                    true, "OPT", "Venda tributada " + SUFIXO, VIGENCIA, -1, false, false, true, 0);
            inserir(conexao, "sistema.operacaoctrl", "instalacaoid, operacaoid", (int) instalacao, venda);
            // Links the operation to the taxation group, the combination and the IPI framework
            // row; the next insert makes CFOP 5102 the default of that link.
            long grupoOperacao = inserir(conexao, "fiscal.operacao_tributacaogrupo", "inicio, livrofiscal, enquadramentolegalipiid, operacaoid, tributacaogrupoid, tributocombinacaoid",
                    VIGENCIA, 1, enquadramento, venda, grupoTributacao, combinacao);
            inserir(conexao, "fiscal.operacaotributacaogrupocfop", "inicio, padrao, cfopid, operacaotributacaogrupoid", VIGENCIA, true, cfop5102, grupoOperacao);

            // Establishment fiscal setup with the same value, 3, in all three crt columns; then an
            // NF-e parameter and a sequence, each tied to the establishment as padrao.
            inserir(conexao, "fiscal.estabelecimentoconfigfiscal", "ativo, inicio, crtestadual, crtfederal, crtmunicipal, estabelecimentoid", true, VIGENCIA, 3, 3, 3, estabelecimento);
            long parametro = inserir(conexao, "fiscal.dfparametro", "inicio, modelodfid", VIGENCIA, modeloNfe);
            inserir(conexao, "fiscal.dfeparametro", "inicio, ambientetipo, emissaomodalidade, impressaotipo, layoutversao, ufsigla, dfparametroid", VIGENCIA, 2, 1, 1, "4.00", "SP", parametro);
            inserir(conexao, "adm.estabelecimento_dfparametro", "inicio, padrao, dfparametroid, estabelecimentoid", VIGENCIA, true, parametro, estabelecimento);
            long sequencia = inserir(conexao, "fiscal.dfsequencia", "inicio, ambiente, numero, serie, modelodfid", VIGENCIA, 2, 1, "1", modeloNfe);
            inserir(conexao, "adm.estabelecimento_dfsequencia", "inicio, padrao, dfsequenciaid, estabelecimentoid", VIGENCIA, true, sequencia, estabelecimento);
            // Only the operation id is returned; the ids of the other rows written here are not
            // kept.
            conexao.commit();
            return venda;
        }
    }

    /**
     * Appends RETURNING id, so valor reads back the new row's id; the values must match the column
     * list in count and order.
     */
    static long inserir(Connection conexao, String tabela, String colunas, Object... valores) throws Exception {
        return valor(conexao, insercao(tabela, colunas, valores.length) + " RETURNING id", valores);
    }

    /**
     * Linha de código fixo (a primeira coluna) que outras classes também gravam: reaproveita a
     * viva que já existe, com qualquer vigência; senão grava, sem falhar se outra a gravou antes.
     */
    static long reusar(Connection conexao, String tabela, String colunas, Object... valores) throws Exception {
        // Looks up by the text before the first comma, e.g. sigla from "sigla, codigoibge, nome".
        // It keeps live rows (status 0) with any validity and takes the lowest id.
        String consulta = "SELECT id FROM " + tabela + " WHERE " + colunas.split(",")[0] + " = ? AND status = 0 ORDER BY id LIMIT 1";
        long id = valor(conexao, consulta, valores[0]);
        // When nothing is found, the insert uses ON CONFLICT DO NOTHING, so a row another class
        // wrote meanwhile does not make it fail.
        if (id == 0) {
            try (PreparedStatement comando = conexao.prepareStatement(insercao(tabela, colunas, valores.length) + " ON CONFLICT DO NOTHING")) {
                for (int i = 0; i < valores.length; i++) {
                    comando.setObject(i + 1, valores[i]);
                }
                comando.executeUpdate();
            }
            // Same lookup again; if the conflicting row is not at status 0, this still finds none
            // and returns 0.
            id = valor(conexao, consulta, valores[0]);
        }
        return id;
    }

    /**
     * Builds the INSERT text: id from the sequence named after the table plus _id_seq, now() for
     * inclusao, status 0, a random uuid, then one placeholder per value. For uniao.uf with three
     * values it ends in gen_random_uuid(), ?, ?, ?).
     */
    private static String insercao(String tabela, String colunas, int quantidade) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(tabela).append(" (id, inclusao, status, uuid, ").append(colunas)
                .append(") VALUES (nextval('").append(tabela).append("_id_seq'), now(), 0, gen_random_uuid()");
        for (int i = 0; i < quantidade; i++) {
            sql.append(", ?");
        }
        return sql.append(")").toString();
    }

    /**
     * Binds the values to the placeholders in order and reads the first column of the first row as
     * a long.
     */
    static long valor(Connection conexao, String sql, Object... valores) throws Exception {
        try (PreparedStatement comando = conexao.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                comando.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = comando.executeQuery()) {
                // No row gives 0, and a SQL NULL also reads as 0 through getLong, so callers treat
                // 0 as not found.
                return rs.next() ? rs.getLong(1) : 0L;
            }
        }
    }

}
