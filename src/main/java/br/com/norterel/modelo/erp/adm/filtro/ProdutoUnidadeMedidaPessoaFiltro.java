/*
 * Filtro subclass that adds a codigosExternos list of strings. One constructor pairs a codigo with
 * that list. The others only forward id, nome, registro or the codigo/nome/status/registro
 * combinations, with or without id, to the matching Filtro constructor.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.List;

public class ProdutoUnidadeMedidaPessoaFiltro extends Filtro {

    private static final long serialVersionUID = 4359432412933491012L;
    /**
     * Null unless set by the codigo-and-list constructor or the setter; the list is kept by
     * reference, not copied.
     */
    private List<String> codigosExternos;

    public ProdutoUnidadeMedidaPessoaFiltro(final String codigo, final List<String> codigosExternos) {
        // The parent is built through its implicit no-argument constructor, so codigo is stored
        // through the inherited setter.
        setCodigo(codigo);
        this.codigosExternos = codigosExternos;
    }

    /**
     * Declared explicitly because other constructors exist; without it the class would have no
     * no-argument constructor.
     */
    public ProdutoUnidadeMedidaPessoaFiltro() {}

    public ProdutoUnidadeMedidaPessoaFiltro(final Long id) {
        super(id);
    }

    public ProdutoUnidadeMedidaPessoaFiltro(final String nome) {
        super(nome);
    }

    public ProdutoUnidadeMedidaPessoaFiltro(final Integer registro) {
        super(registro);
    }

    public ProdutoUnidadeMedidaPessoaFiltro(final String nome, final Integer registro) {
        super(nome, registro);
    }

    public ProdutoUnidadeMedidaPessoaFiltro(final String codigo, final String nome, final StatusCheckBoxDTO status, final Integer registro) {
        super(codigo, nome, status, registro);
    }

    public ProdutoUnidadeMedidaPessoaFiltro(final Long id, final String codigo, final String nome, final StatusCheckBoxDTO status,
            final Integer registro) {
        super(id, codigo, nome, status, registro);
    }

    public List<String> getCodigosExternos() {
        return codigosExternos;
    }

    public void setCodigosExternos(final List<String> codigosExternos) {
        this.codigosExternos = codigosExternos;
    }

}
