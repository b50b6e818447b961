/*
 * Runs each simple fiscal register through the running program with one shared routine. Each
 * Cadastro pairs an API path with a body builder and flags for the searches that register
 * supports. cicloCompleto takes each one in turn: it creates two records, then reads, filters,
 * lists, exports, searches, updates, clones, logically deletes the second and has a duplicate code
 * refused, in that order. DadosFiscais.gravar must run first, because the bodies refer to its ids.
 * A second test checks that a dfparametro sent with one validity marked status 1 stores only the
 * other.
 */
package br.com.norterel.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.Test;

/**
 * Os cadastros fiscais simples pelo programa em execução: dois registros, leitura, filtro,
 * consultas, alteração, clone, exclusão lógica e um código repetido recusado.
 */
public class CadastrosFiscaisTest extends TesteFiscal {

    /**
     * Um cadastro: caminho, corpo por (nome, código), campo que a alteração muda e as buscas
     * próprias que ele tem.
     */
    static class Cadastro {
        /**
         * Full endpoint path: the constructor puts /api/v1/ in front of the given resource, and
         * every request in cicloCompleto starts from it.
         */
        final String caminho;
        /**
         * Builds the JSON body from (name, code); the duplicate-code step calls it again with a
         * third name and the first code.
         */
        final BiFunction<String, String, String> corpo;
        /**
         * Field that the update step overwrites and then reads back; porCodigo switches it to
         * observacao for registers whose bodies carry no nome.
         */
        String alterado = "nome";
        /**
         * When false, the POST to /consulta is skipped.
         */
        boolean consulta = true;
        /**
         * When true, GET /nome/{first name} must return the first record.
         */
        boolean porNome = true;
        /**
         * When true, GET /typeahead/{first code} must return the first record's id.
         */
        boolean typeahead = true;
        /**
         * Set only by porCodigo(); it enables GET /codigo/{code} and makes the consulta search
         * send the code in its nome field.
         */
        boolean porCodigo;
        /**
         * Chooses the body sent to /filtro and /exportar: the first code when true, the first name
         * otherwise.
         */
        boolean filtroCodigo;

        Cadastro(String caminho, BiFunction<String, String, String> corpo) {
            this.caminho = "/api/v1/" + caminho;
            this.corpo = corpo;
        }

        /**
         * The flag setters return this, so they can be chained on a new Cadastro inside
         * cadastros.add.
         */
        Cadastro semConsulta() {
            consulta = false;
            return this;
        }

        Cadastro semNome() {
            porNome = false;
            return this;
        }

        Cadastro filtraCodigo() {
            filtroCodigo = true;
            return this;
        }

        /** Cadastros sem nome: filtro por código, alteração da observação, busca por código. */
        Cadastro porCodigo() {
            // The update writes into observacao, because the dfparametro and dfsequencia bodies
            // have no nome to change.
            alterado = "observacao";
            porNome = false;
            // Typeahead is switched off together with the name lookup; the code lookup enabled
            // below takes their place.
            typeahead = false;
            porCodigo = true;
            filtroCodigo = true;
            return this;
        }
    }

    @Test
    public void cadastrosFazemOCicloCompleto() throws Exception {
        // Support rows must exist before the bodies below read DadosFiscais ids; later calls to
        // gravar in the same JVM return at once.
        DadosFiscais.gravar();
        // A separate tax, created up front because every tributo-configuracao body must point at
        // an existing tax by id.
        long tributo = criar("/api/v1/fiscal/tributo", j("{'nome':'tributo base %s','codigo':'TRB%s','tipo':10,'inicio':%d}", S, S, HOJE));
        // One CST line reused by every tributo-combinacao body, pointing at the ICMS 00, IPI 50,
        // PIS 01 and COFINS 01 rows.
        String csts = j("[{'cstIcms':{'id':%d},'cstIpi':{'id':%d},'cstPis':{'id':%d},'cstCofins':{'id':%d}}]",
                DadosFiscais.cst00, DadosFiscais.cstIpi50, DadosFiscais.cstPis01, DadosFiscais.cstCofins01);

        List<Cadastro> cadastros = new ArrayList<>();
        cadastros.add(new Cadastro("uniao/moeda", (n, c) -> j("{'nome':'%s','codigo':'%s','simbolo':'R$'}", n, c)));
        cadastros.add(new Cadastro("fiscal/tributacao-grupo", (n, c) -> j("{'nome':'%s','codigo':'%s','inicio':%d}", n, c, HOJE)));
        // ECF and CF-e equipment have neither a consulta nor a name lookup, so both steps are
        // switched off for them.
        cadastros.add(new Cadastro("fiscal/ecf", (n, c) -> j("{'nome':'%s','codigo':'%s','numeroCaixa':'1','inicio':%d,"
                + "'ecfLacres':[{'lacre':'L-%s','inicio':%d}]}", n, c, HOJE, c, HOJE)).semConsulta().semNome());
        cadastros.add(new Cadastro("fiscal/equipamento-pos", (n, c) -> j("{'nome':'%s','codigo':'%s','inicio':%d}", n, c, HOJE)).semConsulta());
        cadastros.add(new Cadastro("fiscal/equipamento-cfe", (n, c) -> j("{'nome':'%s','codigo':'%s','tipo':10,'inicio':%d}", n, c, HOJE))
                .semConsulta().semNome());
        cadastros.add(new Cadastro("fiscal/tributo-atributo", (n, c) -> j("{'nome':'%s','codigo':'%s','tipo':10,'tipoValor':61,'inicio':%d}", n, c, HOJE)));
        cadastros.add(new Cadastro("fiscal/tributo", (n, c) -> j("{'nome':'%s','codigo':'%s','tipo':20,'inicio':%d}", n, c, HOJE)));
        cadastros.add(new Cadastro("fiscal/tributo-combinacao", (n, c) -> j("{'nome':'%s','codigo':'%s','inicio':%d,'tributoCombinacaoCsts':%s}",
                n, c, HOJE, csts)));
        cadastros.add(new Cadastro("fiscal/tributo-configuracao", (n, c) -> j("{'nome':'%s','codigo':'%s','inicio':%d,'tributo':{'id':%d}}",
                n, c, HOJE, tributo)).filtraCodigo());
        // dfparametro and dfsequencia have no name, so porCodigo moves the filter, the update and
        // the lookup onto the code.
        cadastros.add(new Cadastro("fiscal/dfparametro", (n, c) -> j("{'codigo':'%s','inicio':%d,'modeloDF':{'id':%d},"
                + "'dfeParametros':[{'layoutVersao':'4.00','ufSigla':'SP','inicio':%d}]}", c, HOJE, DadosFiscais.modeloNfe, HOJE)).porCodigo());
        cadastros.add(new Cadastro("fiscal/dfsequencia", (n, c) -> j("{'codigo':'%s','serie':'%s','numero':1,'ambiente':1,'inicio':%d,"
                + "'modeloDF':{'id':%d}}", c, c, HOJE, DadosFiscais.modeloNfe)).porCodigo());

        // Registers run one after another; the first failing assertion stops the loop, and its
        // message carries the path of the failing register.
        for (Cadastro cadastro : cadastros) {
            cicloCompleto(cadastro);
        }

        // O filtro de ativos não quebra a consulta dos cadastros que não têm o campo ativo.
        for (String recurso : List.of("dfparametro", "dfsequencia")) {
            // Rebuilds the first code that cicloCompleto used, e.g. DFPARAMETRO-1 followed by S;
            // that record is still live, since only the second one was deleted.
            String codigo = recurso.toUpperCase() + "-1" + S;
            // The code travels in the nome field, and the status filter asks for active records
            // only; the first result must still be that record.
            JsonNode consulta = ok(200, post("/api/v1/fiscal/" + recurso + "/consulta", j("{'nome':'%s','status':{'ativo':true,'inativo':false}}", codigo)));
            assertEquals(recurso + " " + consulta, codigo, consulta.path(0).path("codigo").asText());
        }
    }

    @Test
    public void parametroDFNaoGravaVigenciaNovaMarcadaComoExcluida() throws Exception {
        DadosFiscais.gravar();
        // Two dfeParametros: the second is sent with status 1, and the count below expects only
        // the first to be stored.
        long parametro = criar("/api/v1/fiscal/dfparametro", j("{'codigo':'DFX%s','inicio':%d,'modeloDF':{'id':%d},'dfeParametros':["
                + "{'layoutVersao':'4.00','ufSigla':'SP','inicio':%d},{'layoutVersao':'4.00','ufSigla':'RJ','inicio':%d,'status':1}]}",
                S, HOJE, DadosFiscais.modeloNfe, HOJE, HOJE));
        // Counts the child rows saved under the new parameter id.
        assertEquals(1, valor("SELECT count(*) FROM fiscal.dfeparametro WHERE dfparametroid = ?", parametro));
    }

    /**
     * The steps depend on their order: the first record is read before it is changed, the second
     * is deleted only after the list check, and the duplicate at the end relies on the first
     * record still holding codigo1.
     */
    private void cicloCompleto(Cadastro cadastro) throws Exception {
        String c = cadastro.caminho;
        // The resource is the last path segment, e.g. fiscal/tributo-combinacao gives
        // tributo-combinacao, and it seeds the names and codes below.
        String recurso = c.substring(c.lastIndexOf('/') + 1);
        String nome1 = recurso + " primeiro " + S, nome2 = recurso + " segundo " + S;
        // Codes are the upper-cased resource plus -1 or -2 and then S, e.g. TRIBUTO-1 followed by
        // S.
        String codigo1 = recurso.toUpperCase() + "-1" + S, codigo2 = recurso.toUpperCase() + "-2" + S;
        long id1 = criar(c, cadastro.corpo.apply(nome1, codigo1));
        long id2 = criar(c, cadastro.corpo.apply(nome2, codigo2));

        // This read is reused as the PUT body later, so the update sends back every field the
        // server returned.
        JsonNode lido = ok(200, get(c + "/" + id1));
        assertEquals(c, codigo1, lido.path("codigo").asText());
        // A new record must come back with status 0.
        assertEquals(c, 0, lido.path("status").asInt());

        // The same body serves both the filter and the export, so the CSV check below looks for
        // the first code either way.
        String filtro = cadastro.filtroCodigo ? j("{'codigo':'%s'}", codigo1) : j("{'nome':'%s'}", nome1);
        JsonNode filtrados = ok(200, post(c + "/filtro", filtro));
        // The filter must return the first record and not the second, even though both names share
        // the resource prefix.
        assertTrue(c + " " + filtrados, temId(filtrados, id1));
        assertFalse(c + " " + filtrados, temId(filtrados, id2));
        // The unfiltered list must include the second record.
        assertTrue(c, temId(ok(200, get(c)), id2));

        // Only the status codes of these two endpoints are checked: both must be below 300.
        assertTrue(c, get(c + "/entidade-sequencia").status < 300 && get(c + "/modelo-impressao").status < 300);
        // Export answers with a data URI; its decoded UTF-8 text must contain the first code.
        String csv = new String(dataUri(ok(200, post(c + "/exportar", filtro))), StandardCharsets.UTF_8);
        assertTrue(c + " " + csv, csv.contains(codigo1));

        if (cadastro.consulta) {
            // porCodigo registers send the code in the nome field; the first result must be the
            // first record.
            JsonNode consulta = ok(200, post(c + "/consulta", j("{'nome':'%s'}", cadastro.porCodigo ? codigo1 : nome1)));
            assertEquals(c + " " + consulta, codigo1, consulta.path(0).path("codigo").asText());
        }
        if (cadastro.porNome) {
            // Spaces in the name are written as %20, so the name fits in the path.
            assertTrue(c, temId(ok(200, get(c + "/nome/" + nome1.replace(" ", "%20"))), id1));
        }
        if (cadastro.typeahead) {
            assertEquals(c, id1, ok(200, get(c + "/typeahead/" + codigo1)).path("id").asLong());
        }
        if (cadastro.porCodigo) {
            assertTrue(c, temId(ok(200, get(c + "/codigo/" + codigo1)), id1));
        }

        ((ObjectNode) lido).put(cadastro.alterado, "alterado " + recurso + " " + S);
        // The full record goes back through PUT with one field changed, and a fresh GET must show
        // the new value.
        ok(200, put(c + "/" + id1, lido.toString()));
        assertEquals(c, "alterado " + recurso + " " + S, ok(200, get(c + "/" + id1)).path(cadastro.alterado).asText());

        // The clone must come back without id and uuid, so it can be saved as a new record.
        JsonNode clone = ok(200, get(c + "/clonar/" + id1));
        assertTrue(c, clone.path("id").isNull());
        assertTrue(c, clone.path("uuid").isNull());

        // Logical deletion is a PUT on the collection with a list of ids, answered with 204; the
        // deleted record then answers 404.
        assertEquals(c, 204, put(c, j("[{'id':%d}]", id2)).status);
        assertEquals(c, 404, get(c + "/" + id2).status);

        // A third record with codigo1 must be refused with 422, because the first record is still
        // live.
        String mensagem = erro(422, post(c, cadastro.corpo.apply(recurso + " terceiro " + S, codigo1)));
        assertTrue(c + " " + mensagem, mensagem.startsWith("O código informado já está em uso"));
    }
}
