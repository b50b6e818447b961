/*
 * Models one route module of the permission tree: a route, an EnumPermissoes value and a list of
 * Permissao entries, one per operation. Some constructors pre-fill five entries (VISUALIZAR, NOVO,
 * EDITAR, EXCLUIR, CLONAR) that carry the module's own value. novoModulo(rota, valor) starts with
 * an empty list, and the fluent addPermissoes calls then fill or extend it.
 */
package br.com.norterel.framework.security.permissoes;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.ArrayList;
import java.util.List;

import static br.com.norterel.framework.security.permissoes.OperacaoEnum.*;
import static java.util.Arrays.asList;

public class ModuloPermissao {
    private EnumPermissoes valor;
    private String rota;
    private List<Permissao> permissoes = new ArrayList<>();

    public ModuloPermissao() {

    }

    public ModuloPermissao(EnumPermissoes valor) {
        this(valor, true);
    }

    public ModuloPermissao(String rota) {
        this(rota, true);
    }

    public ModuloPermissao(String rota, boolean addOperacoesDefault) {
        this.rota = rota;
        if (addOperacoesDefault) {
            this.permissoes.add(criarPermissao(VISUALIZAR));
            this.permissoes.add(criarPermissao(NOVO));
            this.permissoes.add(criarPermissao(EDITAR));
            this.permissoes.add(criarPermissao(EXCLUIR));
            this.permissoes.add(criarPermissao(CLONAR));

        }
    }

    /**
     * Sets valor before the defaults are added, because criarPermissao reads that field.
     */
    public ModuloPermissao(EnumPermissoes valor, boolean addOperacoesDefault) {
        this.valor = valor;
        if (addOperacoesDefault) {
            this.permissoes.add(criarPermissao(VISUALIZAR));
            this.permissoes.add(criarPermissao(NOVO));
            this.permissoes.add(criarPermissao(EDITAR));
            this.permissoes.add(criarPermissao(EXCLUIR));
            this.permissoes.add(criarPermissao(CLONAR));
        }
    }

    public ModuloPermissao(String rota, EnumPermissoes valor) {
        this.rota = rota;
        this.valor = valor;
    }

    public static ModuloPermissao novoModulo() {
        return new ModuloPermissao();
    }

    public static ModuloPermissao novoModulo(String rota, EnumPermissoes valor) {
        return new ModuloPermissao(rota, valor);
    }

    /**
     * Appends the entries as given, without merging them with existing entries of the same
     * operation.
     */
    public ModuloPermissao addPermissoes(List<Permissao> permissoes) {
        this.permissoes.addAll(permissoes);
        return this;
    }

    /**
     * Merges into the first entry with the same operation, or adds a new entry if there is none.
     * For example, VISUALIZAR with _20101 then VISUALIZAR with _110000 leaves one entry holding
     * both. The matched entry's values list must accept additions, so one built from a fixed-size
     * list such as Arrays.asList would throw UnsupportedOperationException.
     */
    public ModuloPermissao addPermissoes(OperacaoEnum operacaoEnum, EnumPermissoes... permissoes) {
        List<EnumPermissoes> listaPermissoes = new ArrayList<>(asList(permissoes));

        Permissao permissaoExistente = this.permissoes.stream().filter(p -> p.getOperacao().equals(operacaoEnum)).findFirst().orElse(null);
        if (permissaoExistente != null) {
            permissaoExistente.getValores().addAll(listaPermissoes);
        } else {
            this.permissoes.add(new Permissao(operacaoEnum, listaPermissoes));
        }

        return this;
    }

    private Permissao criarPermissao(OperacaoEnum operacaoEnum) {
        return new Permissao(valor, operacaoEnum);
    }

    public EnumPermissoes getValor() {
        return valor;
    }

    /**
     * Returns the live list, so changes a caller makes alter the module.
     */
    public List<Permissao> getPermissoes() {
        return permissoes;
    }

    public void setPermissoes(List<Permissao> permissoes) {
        this.permissoes = permissoes;
    }

    public String getRota() {
        return rota;
    }

    public void setRota(String rota) {
        this.rota = rota;
    }
}
