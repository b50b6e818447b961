/*
 * Gathers style, size, double height and columns for one line and returns them together as a
 * Linha; unlike the facade-based builders, it records nothing elsewhere.
 */
package br.com.norterel.builder.linha.imp;

import br.com.norterel.builder.coluna.ColunaTextoBuilder;
import br.com.norterel.builder.linha.LinhaBuilder;
import br.com.norterel.comum.ColunaTexto;
import br.com.norterel.comum.Linha;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;

import java.util.ArrayList;
import java.util.List;

public class LinhaBuilderImp implements LinhaBuilder {

	/**
	 * Columns stay in the order coluna is called; the list is empty if none are added.
	 */
	private List<ColunaTexto> colunaTextos = new ArrayList<>();
	/**
	 * Stays null, as does estilo, unless its setter is called.
	 */
	private FonteTamanhoEnum tamanho;
	private FonteEstiloEnum estilo;
	/**
	 * Starts FALSE and only alturaDupla sets it; nothing here clears it again.
	 */
	private Boolean alturaDupla = Boolean.FALSE;

	@Override
	public LinhaBuilder estilo(FonteEstiloEnum estilo) {
		this.estilo = estilo;
		return this;
	}

	@Override
	public LinhaBuilder tamanho(FonteTamanhoEnum tamanho) {
		this.tamanho = tamanho;
		return this;
	}

	@Override
	public LinhaBuilder alturaDupla() {
		this.alturaDupla = Boolean.TRUE;
		return this;
	}

    @Override
    public LinhaBuilder coluna(ColunaTextoBuilder colunaTextoBuilder) {
        // Builds the column now, so later setter calls on the passed builder do not change this
        // line's column.
        this.colunaTextos.add(colunaTextoBuilder.build());
        return this;
    }

	@Override
	public Linha build() {
		return new Linha(tamanho, estilo, alturaDupla, colunaTextos);
	}
}
