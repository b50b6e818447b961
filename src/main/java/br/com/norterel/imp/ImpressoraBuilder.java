package br.com.norterel.imp;

import br.com.norterel.builder.Impressora;

import java.util.Objects;

public class ImpressoraBuilder {
    /**
     * Monta um objeto Impressora, que depois poderá ser tratado para ter seu retorno e utilização
     *
     * **/

    private Impressora impressora = new ImpressoraImp();

    private String configuracao;

    public ImpressoraBuilder configuracao(String configuracao) {
        this.configuracao = configuracao;
        return this;
    }

    /**
     * Rejects only null and exactly ""; a string of spaces passes. Every build reconfigures the
     * same ImpressoraImp, so one builder always hands back one shared instance.
     */
    public Impressora build() {
        /**
         * Caso a configuração seja nula ou em branco, lançar exceção
         * **/
        if (Objects.isNull(configuracao) || configuracao.equals(""))
            throw  new RuntimeException("Informe as configurações da impressora.");

        return impressora.build(configuracao);
    }

}
