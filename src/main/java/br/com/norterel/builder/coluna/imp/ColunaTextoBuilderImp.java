/*
 * Collects text, width and alignment through chained setters and turns them into a ColunaTexto on
 * build. Unset fields stay null and are passed on as null; each build creates a new ColunaTexto
 * from the current values, so one builder can be reused.
 */
package br.com.norterel.builder.coluna.imp;

import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.comum.ColunaTexto;
import br.com.norterel.enumerador.AlinhamentoEnum;

public class ColunaTextoBuilderImp implements ColunaTextoBuilder {

    private String texto;
    private Integer tamanho;
    private AlinhamentoEnum alinhamento;

    @Override
    public ColunaTextoBuilder texto(String texto) {
        this.texto = texto;
        return this;
    }

    @Override
    public ColunaTextoBuilder tamanho(Integer tamanho) {
        this.tamanho = tamanho;
        return this;
    }

    @Override
    public ColunaTextoBuilder alinhamento(AlinhamentoEnum alinhamento) {
        this.alinhamento = alinhamento;
        return this;
    }

    @Override
    public ColunaTexto build() {
        return new ColunaTexto(this.texto, this.tamanho, this.alinhamento);
    }
}
