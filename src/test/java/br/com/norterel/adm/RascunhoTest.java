package br.com.norterel.adm;

import br.com.norterel.TesteBase;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class RascunhoTest extends TesteBase {

    static StringBuilder saida = new StringBuilder();
    static final String A = "/api/v1/administrativo/";
    static final long HOJE = System.currentTimeMillis();

    static Resposta chamar(String metodo, String caminho, String corpo) throws Exception {
        Resposta r;
        if (metodo.equals("GET")) r = get(caminho);
        else if (metodo.equals("POST")) r = post(caminho, corpo);
        else r = put(caminho, corpo);
        String c = r.corpo();
        saida.append(metodo).append(' ').append(caminho).append(corpo != null && metodo.equals("PUT") && !caminho.matches(".*/\\d+$") ? " " + corpo : "")
             .append(" -> ").append(r.status).append(' ').append(c.length() > 700 ? c.substring(0, 700) : c).append('\n');
        return r;
    }

    static long id(Resposta r) throws Exception {
        return r.resultado().path("id").asLong();
    }

    /** CRUD genérico: dois registros, leitura, filtro, atualização, clone, exclusão. */
    static long crud(String recurso, String modelo) throws Exception {
        String b = A + recurso;
        String n1 = recurso + "-um", n2 = recurso + "-dois";
        saida.append("#### ").append(recurso).append('\n');
        Resposta r1 = chamar("POST", b, modelo.replace("NOME", n1).replace("COD", "C1"));
        Resposta r2 = chamar("POST", b, modelo.replace("NOME", n2).replace("COD", "C2"));
        long id1 = id(r1), id2 = id(r2);
        Resposta lido = chamar("GET", b + "/" + id1, null);
        chamar("GET", b, null);
        chamar("GET", b + "/listar-todos", null);
        chamar("POST", b + "/filtro", "{\"nome\":\"" + n1 + "\"}");
        chamar("POST", b + "/consulta", "{\"nome\":\"" + recurso + "\"}");
        chamar("POST", b + "/exportar", "{}");
        chamar("GET", b + "/nome/" + recurso, null);
        chamar("GET", b + "/typeahead/C1", null);
        chamar("GET", b + "/entidade-sequencia", null);
        chamar("GET", b + "/modelo-impressao", null);
        String corpo = lido.resultado().toString();
        if (lido.status == 200) {
            chamar("PUT", b + "/" + id1, corpo.replace(n1, n1 + "-alt"));
        }
        chamar("GET", b + "/clonar/" + id1, null);
        chamar("POST", b, modelo.replace("NOME", n2).replace("COD", "C9"));
        chamar("PUT", b, "[{\"id\":" + id2 + "}]");
        chamar("GET", b + "/" + id2, null);
        return id1;
    }

    @Test
    public void explorar() throws Exception {
        try {
            cenario();
        } finally {
            Files.writeString(Path.of("/tmp/work/adm-explorar.txt"), saida);
        }
    }

    void cenario() throws Exception {
        crud("agenda", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long tipoEv = crud("tipo-agenda-evento", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long tipoAtiv = crud("tipo-atividade", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long prior = crud("prioridade-atividade", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"ordem\":1}");
        long sit = crud("situacao-atividade", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"ordem\":1}");
        crud("catalogo", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long dep = crud("deposito", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long tEmail = crud("tipo-email", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long tTel = crud("tipo-telefone", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long tEnd = crud("tipo-endereco", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipoCobranca\":true,\"tipoFiscal\":true}");
        crud("tipo-frete", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"responsavelPagamento\":20,\"responsavelTransporte\":20}");
        long um = crud("unidade-medida", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"sigla\":\"COD\"}");
        crud("custo-grupo", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        crud("custo", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipo\":20,\"tipoValor\":10,\"valor\":5.5,\"classificacaoTipo\":10,\"apropriacaoTipo\":10}");
        crud("custo-avaliacao-regra", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipo\":40,\"periodo\":1}");
        crud("despesa-adicional", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipo\":10,\"tipoDistribuicao\":20}");
        crud("grupo-empresa", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        crud("grupo-estabelecimento", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");
        long tab = crud("tabela-preco", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"fator\":1.0}");
        long tDocX = crud("tipo-documento", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipo\":2,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}");
        long op = crud("operacao", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"inicio\":" + HOJE + ",\"natureza\":-1}");
        long cert = crud("certificado-digital", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"inicio\":" + HOJE + ",\"emissao\":" + HOJE + ",\"arquivo\":{\"base64\":\"data:application/x-pkcs12;base64,MIIBAgMEBQ==\",\"nomeOriginal\":\"cert.pfx\"}}");
        chamar("GET", A + "certificado-digital/listar-todos", null);
        long grp = crud("grupo-produto", "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"nivel\":\"COD\",\"analitico\":true}");
        crud("turno", "{\"nome\":\"NOME\",\"codigo\":\"COD\"}");

        Resposta rDoc = chamar("POST", A + "tipo-documento", "{\"nome\":\"CPF\",\"codigo\":\"CPF\",\"tipo\":2,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}");
        long tDoc = id(rDoc);
        long cDoc = get(A + "tipo-documento/" + tDoc).resultado().path("tipoDocumentoCampos").path(0).path("id").asLong();
        long tCrc = id(chamar("POST", A + "tipo-documento", "{\"nome\":\"CRC\",\"codigo\":\"CRC\",\"tipo\":17,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}"));
        long tCnpj = id(chamar("POST", A + "tipo-documento", "{\"nome\":\"CNPJ\",\"codigo\":\"CNPJ\",\"tipo\":15,\"tipoDocumentoCampos\":[{\"nome\":\"numero\",\"ordem\":1,\"tipo\":20}]}"));
        long cCrc = get(A + "tipo-documento/" + tCrc).resultado().path("tipoDocumentoCampos").path(0).path("id").asLong();
        try { stubs.cep.ServidorCep.main(new String[] {"8091"}); } catch (java.net.BindException e) { saida.append("cep ocupado\n"); }
        saida.append("#### pessoa\n");
        String pessoa = "{\"nome\":\"NOME\",\"codigo\":\"COD\",\"tipo\":10,"
                + "\"pessoaDocumentos\":[{\"tipoDocumento\":{\"id\":" + tDoc + "},\"pessoaDocumentoValores\":[{\"valor\":\"12345678909\",\"tipoDocumentoCampo\":{\"id\":" + cDoc + "}}]},{\"tipoDocumento\":{\"id\":" + tCrc + "},\"pessoaDocumentoValores\":[{\"valor\":\"SP-1\",\"tipoDocumentoCampo\":{\"id\":" + cCrc + "}}]}],"
                + "\"pessoaEmails\":[{\"email\":\"a@b.com\",\"tipoEmail\":{\"id\":" + tEmail + "}}],"
                + "\"pessoaTelefones\":[{\"codigoPais\":\"55\",\"codigoArea\":\"11\",\"telefone\":\"99999999\",\"tipoTelefone\":{\"id\":" + tTel + "}}],"
                + "\"pessoaEnderecos\":[{\"nome\":\"Rua A\",\"numero\":\"1\",\"uf\":\"SP\",\"municipio\":\"São Paulo\",\"municipioCodigoIBGE\":\"3550308\",\"tipoFiscal\":true,\"tipoEndereco\":{\"id\":" + tEnd + "}}],"
                + "\"pessoaContatos\":[{\"nome\":\"Contato\"}],"
                + "\"pessoaContaBancarias\":[{\"agencia\":\"1\",\"numero\":\"2\"}]}";
        Resposta p1 = chamar("POST", A + "pessoa", pessoa.replace("NOME", "Pessoa Um").replace("COD", "P1"));
        Resposta p2 = chamar("POST", A + "pessoa", "{\"nome\":\"Pessoa Dois\",\"codigo\":\"P2\"}");
        long pid = id(p1);
        Resposta pl = chamar("GET", A + "pessoa/" + pid, null);
        chamar("GET", A + "pessoa", null);
        chamar("GET", A + "pessoa/lista", null);
        chamar("POST", A + "pessoa/filtro", "{\"nome\":\"Pessoa\"}");
        chamar("POST", A + "pessoa/consulta", "{\"nome\":\"Pessoa\"}");
        chamar("POST", A + "pessoa/exportar", "{}");
        chamar("GET", A + "pessoa/nome/Pessoa/registro/10", null);
        chamar("GET", A + "pessoa/contato/nome/Cont", null);
        chamar("GET", A + "pessoa/pessoa-endereco/nome/Pessoa", null);
        chamar("GET", A + "pessoa/" + pid + "/pessoa-endereco", null);
        chamar("GET", A + "pessoa/pessoa-contato", null);
        chamar("GET", A + "pessoa/contato/lista", null);
        chamar("POST", A + "pessoa/contato/consulta", "{}");
        chamar("POST", A + "pessoa/pessoa-endereco/consulta", "{}");
        chamar("POST", A + "pessoa/pessoa-contato/filtro", "{}");
        chamar("GET", A + "pessoa/documento/nome/Pessoa", null);
        chamar("POST", A + "pessoa/documento", "{\"cpf\":\"12345678909\"}");
        chamar("POST", A + "pessoa/documento-emitente", "{\"cpf\":\"12345678909\"}");
        chamar("GET", A + "pessoa/documento/" + pid, null);
        chamar("GET", A + "pessoa/cep/01001000", null);
        chamar("GET", A + "pessoa/clonar/" + pid, null);
        if (pl.status == 200) chamar("PUT", A + "pessoa/" + pid, pl.resultado().toString().replace("Pessoa Um", "Pessoa Um Alt"));
        chamar("GET", A + "pessoa/cep/99999999", null);

        saida.append("#### contabilista / transportador\n");
        chamar("POST", A + "contabilista", "{\"nome\":\"Contab\",\"codigo\":\"CT1\",\"ativo\":true,\"pessoa\":{\"id\":" + pid + "}}");
        chamar("POST", A + "contabilista", "{\"nome\":\"Contab2\",\"codigo\":\"CT2\",\"ativo\":true,\"pessoa\":{\"id\":" + id(p2) + "}}");
        chamar("POST", A + "contabilista/filtro", "{}");
        chamar("GET", A + "contabilista/nome/Cont", null);
        chamar("GET", A + "contabilista/listar-todos", null);
        chamar("GET", A + "contabilista/autorizar", null);
        chamar("POST", A + "contabilista/consulta", "{}");
        chamar("POST", A + "transportador", "{\"nome\":\"Transp\",\"codigo\":\"T1\",\"pessoa\":{\"id\":" + pid + "}}");
        chamar("POST", A + "transportador/consulta", "{}");
        chamar("POST", A + "transportador/filtro", "{}");
        chamar("GET", A + "transportador/pessoa/documento/nome/Pessoa", null);
        chamar("POST", A + "transportador/pessoa/documento", "{\"cpf\":\"12345678909\"}");

        saida.append("#### empresa\n");
        String empresa = "{\"nome\":\"Empresa Um\",\"codigo\":\"E1\",\"razaoSocial\":\"Empresa Um Ltda\","
                + "\"estabelecimentos\":[{\"nome\":\"Matriz\",\"codigo\":\"001\",\"tipo\":10},{\"nome\":\"Filial\",\"codigo\":\"002\"}]}";
        Resposta e1 = chamar("POST", A + "empresa", empresa);
        long eid = id(e1);
        Resposta el = chamar("GET", A + "empresa/" + eid, null);
        chamar("GET", A + "empresa", null);
        chamar("GET", A + "empresa/lista", null);
        chamar("GET", A + "empresa/listar", null);
        chamar("POST", A + "empresa/filtro", "{}");
        chamar("POST", A + "empresa/consulta", "{}");
        chamar("POST", A + "empresa/exportar", "{}");
        chamar("GET", A + "empresa/nome/Empresa", null);
        long est = el.resultado().path("estabelecimentos").path(0).path("id").asLong();
        chamar("GET", A + "empresa/estabelecimento/" + est, null);
        chamar("GET", A + "empresa/estabelecimento/sequencia-parametro/" + est, null);
        chamar("GET", A + "empresa/estabelecimento/configuracao-fiscal/" + est, null);
        chamar("GET", A + "empresa/estabelecimento/clonar/" + est, null);
        chamar("GET", A + "empresa/estabelecimento", null);
        chamar("GET", A + "empresa/estabelecimento/entidade-sequencia", null);
        chamar("GET", A + "empresa/estabelecimento/lista", null);
        chamar("POST", A + "empresa/estabelecimento/consulta", "{}");
        chamar("POST", A + "empresa/estabelecimento-empresa/consulta", "{}");
        chamar("GET", A + "empresa/estabelecimento/nome/Mat", null);
        chamar("GET", A + "empresa/clonar/" + eid, null);
        if (el.status == 200) chamar("PUT", A + "empresa/" + eid, el.resultado().toString().replace("Empresa Um Ltda", "Empresa Um SA"));

        saida.append("#### atividade / agenda-evento / calendario\n");
        long agenda = id(chamar("POST", A + "agenda", "{\"nome\":\"Agenda X\",\"codigo\":\"AX\"}"));
        chamar("POST", A + "atividade", "{\"nome\":\"Ativ\",\"codigo\":\"AT1\",\"inicioPrevisao\":" + HOJE + ",\"conclusaoPrevisao\":" + HOJE
                + ",\"responsavel\":{\"id\":" + pid + "},\"pessoa\":{\"id\":" + pid + "},\"tipoAtividade\":{\"id\":" + tipoAtiv
                + "},\"prioridadeAtividade\":{\"id\":" + prior + "},\"situacaoAtividade\":{\"id\":" + sit + "},\"usuario\":{\"id\":1}}");
        chamar("POST", A + "atividade/consulta", "{}");
        chamar("POST", A + "agenda-evento", "{\"nome\":\"Evento\",\"codigo\":\"EV1\",\"inicio\":" + HOJE + ",\"conclusao\":" + (HOJE + 3600000)
                + ",\"notificacao\":false,\"recorrencia\":false,\"cor\":\"#ff0000\",\"tipoAgendaEvento\":{\"id\":" + tipoEv
                + "},\"agendaEventoAgendas\":[{\"agenda\":{\"id\":" + agenda + "}}]}");
        chamar("POST", A + "agenda-evento/consulta", "{}");
        chamar("GET", "/api/v1/calendario", null);
        chamar("POST", "/api/v1/calendario", "{\"agenda\":{\"id\":" + agenda + "}}");

        saida.append("#### produto\n");
        String produto = "{\"nome\":\"Produto Um\",\"codigo\":\"PR1\",\"produtoGrupo\":{\"id\":" + grp + "},"
                + "\"produtoUnidadeMedidas\":[{\"base\":true,\"unidadeMedida\":{\"id\":" + um + "},\"tipoCompra\":true,\"tipoVenda\":true,"
                + "\"produtoUnidadeMedidaFatores\":[{\"fator\":1,\"padrao\":true,\"unidadeMedida\":{\"id\":" + um + "}}]}],"
                + "\"produtoTabelaPrecos\":[{\"status\":0,\"preco\":10.5,\"tabelaPreco\":{\"id\":" + tab + "},\"produtoUnidadeMedida\":{\"unidadeMedida\":{\"id\":" + um + "}}}]}";
        Resposta pr = chamar("POST", A + "produto", produto);
        long prid = id(pr);
        Resposta prl = chamar("GET", A + "produto/" + prid, null);
        chamar("GET", A + "produto", null);
        chamar("POST", A + "produto/filtro", "{}");
        chamar("POST", A + "produto/exportar", "{}");
        chamar("GET", A + "produto/consulta", null);
        chamar("POST", A + "produto/consulta", "{}");
        chamar("POST", A + "produto/consulta-tabela-preco", "{}");
        chamar("GET", A + "produto/nome/Prod/registro/10", null);
        chamar("GET", A + "produto/nome/Prod/1/registro/10", null);
        chamar("GET", A + "produto/nome/Prod/registro/10/tabela", null);
        chamar("GET", A + "produto/" + prid + "/lista-material", null);
        chamar("GET", A + "produto/" + prid + "/unidade-preco", null);
        chamar("GET", A + "produto/lista", null);
        chamar("POST", A + "produto/grupo/venda", "{\"grupo\":{\"id\":" + grp + "}}");
        chamar("GET", A + "produto/" + prid + "/lista", null);
        chamar("GET", A + "produto/" + prid + "/etapa-montagem", null);
        chamar("GET", A + "produto/x/deposito/y/estabelecimento/z/estoque", null);
        chamar("POST", A + "produto/preco", "{\"estabelecimento\":{\"id\":" + est + "},\"produto\":{\"id\":" + prid + "},\"tabelaPreco\":{\"id\":" + tab + "}}");
        chamar("GET", A + "produto/teste", null);
        chamar("POST", A + "produto/consulta/" + prid + "/" + op + "/" + est + "/fiscal", "{}");
        chamar("GET", A + "produto/clonar/" + prid, null);
        if (prl.status == 200) chamar("PUT", A + "produto/" + prid, prl.resultado().toString().replace("Produto Um", "Produto Um Alt"));
        chamar("GET", A + "grupo-produto/lista", null);
        chamar("GET", A + "grupo-produto/reduzido", null);
        chamar("GET", A + "grupo-produto/estabelecimento/" + est + "/reduzido", null);
        chamar("GET", A + "grupo-produto/" + grp + "/lista", null);
        chamar("GET", A + "grupo-produto/" + grp + "/nome/grupo", null);
        chamar("GET", A + "tabela-preco/" + tab + "/lista", null);
        chamar("GET", A + "operacao/" + op + "/nome/oper", null);
        chamar("GET", A + "operacao/nome/oper/natureza/-1", null);
        chamar("GET", A + "operacao/" + op + "/lista", null);
        chamar("GET", A + "catalogo/autorizar", null);
        chamar("GET", A + "catalogo/exportar", null);
        chamar("GET", A + "deposito/exportar", null);
    }
}
