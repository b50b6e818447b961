/*
 * Filtro subclass that adds one Integer natureza criterion. Each constructor except the
 * no-argument one forwards its leading arguments to the matching Filtro constructor and then
 * stores natureza. Any lookup the parent accepts (id, nome, registro, a code list, or the
 * codigo/nome/status/registro set, with or without id) can therefore be paired with a natureza
 * value.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

import java.util.List;

public class OperacaoFiltro extends Filtro {

    private static final long serialVersionUID = 3963160387307055369L;

    /**
     * Stays null after the no-argument constructor; any Integer the caller passes, null included,
     * is stored as given with no range check here.
     */
    private Integer natureza;

    public OperacaoFiltro() {
        super();
    }

    public OperacaoFiltro(final Long id, final Integer natureza) {
        super(id);
        this.natureza = natureza;
    }

    public OperacaoFiltro(final String nome, final Integer natureza) {
        super(nome);
        this.natureza = natureza;
    }

    public OperacaoFiltro(final Integer registro, final Integer natureza) {
        super(registro);
        this.natureza = natureza;
    }

    public OperacaoFiltro(final List<String> codigos, final Integer natureza) {
        super(codigos);
        this.natureza = natureza;
    }

    public OperacaoFiltro(final String nome, final Integer registro, final Integer natureza) {
        super(nome, registro);
        this.natureza = natureza;
    }

    public OperacaoFiltro(final String codigo, final String nome, final StatusCheckBoxDTO status, final Integer registro,
            final Integer natureza) {
        super(codigo, nome, status, registro);
        this.natureza = natureza;
    }

    public OperacaoFiltro(final Long id, final String codigo, final String nome, final StatusCheckBoxDTO status, final Integer registro,
            final Integer natureza) {
        super(id, codigo, nome, status, registro);
        this.natureza = natureza;
    }

    public Integer getNatureza() {
        return natureza;
    }

    public void setNatureza(final Integer natureza) {
        this.natureza = natureza;
    }
}
