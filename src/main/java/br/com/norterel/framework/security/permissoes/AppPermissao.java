/*
 * Describes the administrative API's permission tree as packages of route modules, where each
 * permission pairs an operation with one or more EnumPermissoes values. getPermissoesArvore builds
 * the tree into a new local list on every call, apart from the static pacotes field. The private
 * helpers read that static field, match modules by route and copy chosen permissions under another
 * operation.
 */
package br.com.norterel.framework.security.permissoes;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.ArrayList;
import java.util.List;

import static br.com.norterel.framework.security.permissoes.OperacaoEnum.*;
import static java.util.Arrays.asList;

public class AppPermissao {
    private static List<PacotePermissao> pacotes = new ArrayList<>();

    public static List<PacotePermissao> getPermissoesArvore() {
        List<PacotePermissao> pacotes = new ArrayList<>();
        PacotePermissao pacoteAdm = new PacotePermissao("api/v1/administrativo", EnumPermissoes._20000);

        ModuloPermissao moduloCatalogo = ModuloPermissao.novoModulo("/catalogo", EnumPermissoes._20900)
                .addPermissoes(VISUALIZAR, EnumPermissoes._20901)
                .addPermissoes(NOVO, EnumPermissoes._20902)
                .addPermissoes(EDITAR, EnumPermissoes._20903)
                .addPermissoes(EXCLUIR, EnumPermissoes._20904)
                .addPermissoes(CLONAR, EnumPermissoes._20905);

        // Starts with a RAIZ-operation entry holding _20100. The two VISUALIZAR calls then merge
        // into one entry holding _20101 and _110000.
        ModuloPermissao moduloEmpresa = ModuloPermissao.novoModulo("/empresa", EnumPermissoes._20100)
                .addPermissoes(asList(new Permissao(EnumPermissoes._20100))) // padrão exibir da árvore
                .addPermissoes(VISUALIZAR, EnumPermissoes._20101)
                .addPermissoes(VISUALIZAR, EnumPermissoes._110000)
                .addPermissoes(NOVO, EnumPermissoes._20102)
                .addPermissoes(EDITAR, EnumPermissoes._20103)
                .addPermissoes(EXCLUIR, EnumPermissoes._20104)
                .addPermissoes(CLONAR, EnumPermissoes._20105);

        // No default operations here, so the module carries no permissions.
        ModuloPermissao moduloDeposito = ModuloPermissao.novoModulo("/deposito", EnumPermissoes._21200);

        pacoteAdm.setModulos(asList(moduloCatalogo, moduloEmpresa, moduloDeposito));

        pacotes.add(pacoteAdm);
        return pacotes;
    }

    /**
     * Turns the /empresa module's NOVO, EDITAR and EXCLUIR entries into VISUALIZAR ones. With the
     * tree above in pacotes, it yields three entries holding _20102, _20103 and _20104.
     */
    private static List<Permissao> permissaoVisualizarCatalogo() {
        List<Permissao> permissoes = new ArrayList<>();
        permissoes.addAll(addPermissoesVisualizar("/empresa", asList(NOVO, EDITAR, EXCLUIR)));


        return permissoes;
    }

    private static List<Permissao> addPermissoesVisualizar(String rota, OperacaoEnum operacaoFiltro) {
        return addPermissoes(rota, VISUALIZAR, asList(operacaoFiltro));
    }

    private static List<Permissao> addPermissoesVisualizar(String rota, List<OperacaoEnum> operacaoFiltro) {
        return addPermissoes(rota, VISUALIZAR, operacaoFiltro);
    }

    /**
     * Copies reuse the source entry's values list, so later additions show in both. Each module in
     * pacotes needs a non-null route, because equals is called on it.
     */
    private static List<Permissao> addPermissoes(String rota, OperacaoEnum operacaoPermissao, List<OperacaoEnum> operacaoFiltro) {
        List<Permissao> permissoes = new ArrayList<>();
        pacotes.forEach(pac -> pac.getModulos().stream().filter(mod -> mod.getRota().equals(rota)).forEach(modulo -> {
            modulo.getPermissoes().forEach(permissao -> {
                if (operacaoFiltro.contains(permissao.getOperacao())) {
                    permissoes.add(new Permissao(permissao.getValores(), operacaoPermissao));
                }
            });
        }));


        return permissoes;
    }

    public static List<PacotePermissao> getPacotes() {
        return pacotes;
    }
}
