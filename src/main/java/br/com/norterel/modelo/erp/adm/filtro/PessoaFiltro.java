/*
 * Filtro subclass that adds a cpfCnpj text criterion. Some constructors forward to a Filtro
 * constructor; others rely on the implicit no-argument parent constructor and then fill inherited
 * fields through the parent's setters.
 */
package br.com.norterel.modelo.erp.adm.filtro;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.StatusCheckBoxDTO;

public class PessoaFiltro extends Filtro {

    private static final long serialVersionUID = -5416725450379414905L;

    private String cpfCnpj;

    public PessoaFiltro() {
        super();
    }

    public PessoaFiltro(final String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public PessoaFiltro(final String nome, final String cpfCnpj) {
        super(nome);
        this.cpfCnpj = cpfCnpj;
    }

    /**
     * The implicit super() runs first, then registro is set through the inherited setter, leaving
     * cpfCnpj null.
     */
    public PessoaFiltro(final Integer registro) {
        super.setRegistro(registro);
    }

    /**
     * Only constructor here that sets numeroPagina; it fills every value through parent setters
     * rather than a parent constructor.
     */
    public PessoaFiltro(final String codigo, final String nome, final Integer numeroPagina, final Integer registro) {
        super.setCodigo(codigo);
        super.setNome(nome);
        super.setNumeroPagina(numeroPagina);
        super.setRegistro(registro);
    }

    public PessoaFiltro(final String codigo, final String nome, final StatusCheckBoxDTO status, final Integer registro) {
        super(codigo, nome, status, registro);
    }

    public void setCpfCnpj(final String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

}
