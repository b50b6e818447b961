package br.com.norterel.framework.security.permissoes;

import br.com.norterel.framework.security.menu.EnumPermissoes;

import java.util.ArrayList;
import java.util.List;

/**
 * One package of the permission tree: a base route, its own EnumPermissoes value and its modules.
 */
public class PacotePermissao {
    private EnumPermissoes valor;
    private String rota;
    private List<ModuloPermissao> modulos = new ArrayList<>();

    public PacotePermissao(String rota, EnumPermissoes valor) {
        this.rota = rota;
        this.valor = valor;
    }

    public List<ModuloPermissao> getModulos() {
        return modulos;
    }

    /**
     * Keeps the given list, not a copy.
     */
    public void setModulos(List<ModuloPermissao> modulos) {
        this.modulos = modulos;
    }
}
