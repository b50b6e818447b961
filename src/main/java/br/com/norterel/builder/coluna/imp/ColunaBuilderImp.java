/*
 * Appends text columns to the line held by a shared ImpressoraFacade. The constructor pushes its
 * first column into the facade at once, and each String coluna overload pushes one more as it is
 * called, so columns reach the facade in call order. Overloads without a width use the text's
 * length, and those without an alignment use ESQUERDA. build only asks the facade to check
 * characters per line.
 */
package br.com.norterel.builder.coluna.imp;

import br.com.norterel.builder.coluna.ColunaBuilder;
import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.facade.ImpressoraFacade;

public class ColunaBuilderImp implements ColunaBuilder {

    ImpressoraFacade impressoraFacade;

    /**
     * Recording the column here means it reaches the facade even if build is never called; a null
     * colunaTextoBuilder throws NullPointerException.
     */
    public ColunaBuilderImp(ImpressoraFacade impressoraFacade, ColunaTextoBuilder colunaTextoBuilder) {
        this.impressoraFacade = impressoraFacade;
        this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
    }

    @Override
    public ColunaBuilder coluna(ColunaTextoBuilder colunaTextoBuilder) {
        // Unlike the other overloads, this returns a new builder, but it shares the same facade,
        // so the chain stays on the same line.
        return new ColunaBuilderImp(impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public ColunaBuilder coluna(String texto) {
        // Width defaults to the text length, e.g. "Total" gives 5; a null texto throws
        // NullPointerException here.
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(AlinhamentoEnum.ESQUERDA);
        this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
        return this;
    }

    @Override
    public ColunaBuilder coluna(String texto, Integer tamanho) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(tamanho)
                .alinhamento(AlinhamentoEnum.ESQUERDA);
        this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
        return this;
    }

    @Override
    public ColunaBuilder coluna(String texto, AlinhamentoEnum alinhamento) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(alinhamento);
        this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
        return this;
    }

    @Override
    public ColunaBuilder coluna(String texto, Integer tamanho, AlinhamentoEnum alinhamento) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(tamanho)
                .alinhamento(alinhamento);
        this.impressoraFacade.adicionarColunaTexto(colunaTextoBuilder.build());
        return this;
    }

    /**
     * Ends the chain by validating the line's width only; it does not print or clear anything.
     */
    @Override
    public void build() {
        this.impressoraFacade.validarQuantidadeCaracterPorLinha();
    }

}
