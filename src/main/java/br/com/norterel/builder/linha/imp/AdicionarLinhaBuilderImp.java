/*
 * Implements the per-line entry point over one ImpressoraFacade, which every builder it returns
 * shares. Text methods create a ColunaTextoBuilderImp with the text's length as width and a fixed
 * alignment, then hand it to a left, centre or right builder whose constructor records the column
 * on the facade. Coluna methods do the same through ColunaBuilderImp, letting the caller set width
 * and alignment. Because columns are recorded as each builder is created, the order of calls is
 * the order of columns, and build then delegates to the facade.
 */
package br.com.norterel.builder.linha.imp;

import br.com.norterel.builder.coluna.ColunaBuilder;
import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.builder.coluna.imp.ColunaBuilderImp;
import br.com.norterel.builder.coluna.imp.ColunaTextoBuilderImp;
import br.com.norterel.builder.linha.AdicionarLinhaBuilder;
import br.com.norterel.builder.linha.AdicionarTextoCentroBuilder;
import br.com.norterel.builder.linha.AdicionarTextoDireitaBuilder;
import br.com.norterel.builder.linha.AdicionarTextoEsquerdaBuilder;
import br.com.norterel.enumerador.AlinhamentoEnum;
import br.com.norterel.facade.ImpressoraFacade;

public class AdicionarLinhaBuilderImp implements AdicionarLinhaBuilder {

    /**
     * Passed to every builder returned here, so all columns added through this line go to this one
     * facade.
     */
    private ImpressoraFacade impressoraFacade;

    public AdicionarLinhaBuilderImp(ImpressoraFacade impressoraFacade) {
        this.impressoraFacade = impressoraFacade;
    }

    @Override
    public void build() {
        // Delegates wholly to the facade's build; this builder keeps no state of its own besides
        // the facade.
        this.impressoraFacade.build();
    }

    @Override
    public AdicionarTextoEsquerdaBuilder adicionarTextoEsquerda(String texto) {

        // Width is the text length, e.g. "Caixa" gives 5, so the column is exactly as wide as its
        // text; a null texto throws NullPointerException.
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(AlinhamentoEnum.ESQUERDA);

        return new AdicionarTextoEsquerdaBuilder(
                this.impressoraFacade, colunaTextoBuilder
        );

    }

    @Override
    public AdicionarTextoCentroBuilder adicionarTextoCentro(String texto) {

        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(AlinhamentoEnum.CENTRO);

        return new AdicionarTextoCentroBuilder(this.impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public AdicionarTextoDireitaBuilder adicionarTextoDireita(String texto) {

        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(AlinhamentoEnum.DIREITA);

        return new AdicionarTextoDireitaBuilder(
                this.impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public ColunaBuilder coluna(ColunaTextoBuilder colunaTextoBuilder) {
        return new ColunaBuilderImp(this.impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public ColunaBuilder coluna(String texto) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(AlinhamentoEnum.ESQUERDA);
        return new ColunaBuilderImp(this.impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public ColunaBuilder coluna(String texto, Integer tamanho) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(tamanho)
                .alinhamento(AlinhamentoEnum.ESQUERDA);
        return new ColunaBuilderImp(this.impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public ColunaBuilder coluna(String texto, AlinhamentoEnum alinhamento) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(texto.length())
                .alinhamento(alinhamento);
        return new ColunaBuilderImp(this.impressoraFacade, colunaTextoBuilder);
    }

    @Override
    public ColunaBuilder coluna(String texto, Integer tamanho, AlinhamentoEnum alinhamento) {
        ColunaTextoBuilder colunaTextoBuilder = new ColunaTextoBuilderImp()
                .texto(texto)
                .tamanho(tamanho)
                .alinhamento(alinhamento);
        return new ColunaBuilderImp(this.impressoraFacade, colunaTextoBuilder);
    }
}
