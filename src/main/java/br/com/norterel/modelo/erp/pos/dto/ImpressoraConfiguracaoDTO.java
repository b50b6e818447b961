/*
 * Extends ImpressoraDTO with a single text field, configuracao. Each constructor passes its other
 * arguments to the ImpressoraDTO constructor of the same shape, then stores configuracao.
 */
package br.com.norterel.modelo.erp.pos.dto;

public class ImpressoraConfiguracaoDTO extends ImpressoraDTO {

    private static final long serialVersionUID = 7559006573948535934L;

    private String configuracao;

    /**
     * The implicit super() runs the empty ImpressoraDTO constructor, so the inherited values stay
     * as the no-argument chain leaves them.
     */
    public ImpressoraConfiguracaoDTO(final String configuracao) {

        this.configuracao = configuracao;
    }

    public ImpressoraConfiguracaoDTO(final Long id, final String nome, final Boolean ativo, final String configuracao) {

        super(id, nome, ativo);

        this.configuracao = configuracao;
    }

    /**
     * The third argument here is codigo, but in the three-argument overload it is configuracao. A
     * null literal as the third argument is ambiguous between this overload and the Boolean one
     * unless it is cast.
     */
    public ImpressoraConfiguracaoDTO(final Long id, final String nome, final String codigo, final String configuracao) {

        super(id, nome, codigo);

        this.configuracao = configuracao;
    }

    public ImpressoraConfiguracaoDTO(final Long id, final String nome, final String codigo, final Boolean ativo,
            final String configuracao) {

        super(id, nome, codigo, ativo);

        this.configuracao = configuracao;
    }

    public ImpressoraConfiguracaoDTO(final Long id, final String nome, final String configuracao) {

        super(id, nome);

        this.configuracao = configuracao;
    }

    public String getConfiguracao() {

        return configuracao;
    }

    public void setConfiguracao(final String configuracao) {

        this.configuracao = configuracao;
    }
}
