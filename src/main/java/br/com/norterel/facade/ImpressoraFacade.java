/*
 * Builds a printable document as an ordered list of Linha objects. Each adicionarLinha or
 * linhaAlturaDupla call builds a Linha through LinhaBuilderImp, appends it, and returns an
 * AdicionarLinhaBuilderImp bound to this facade, so chained calls keep adding to the same list.
 * adicionarColunaTexto always targets the most recently added line, so a line must exist before
 * its columns are added.
 */
package br.com.norterel.facade;

import br.com.norterel.builder.linha.AdicionarLinhaBuilder;
import br.com.norterel.builder.linha.LinhaBuilder;
import br.com.norterel.builder.linha.imp.AdicionarLinhaBuilderImp;
import br.com.norterel.builder.linha.imp.LinhaBuilderImp;
import br.com.norterel.comum.ColunaTexto;
import br.com.norterel.comum.Linha;
import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImpressoraFacade {

	private List<Linha> linhas = new ArrayList<>();

	private List<ColunaTexto> colunas = new ArrayList<>();

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter the document.
	 */
	public List<Linha> getLinhas() {
		return linhas;
	}

	public void adicionarColunaTexto(final ColunaTexto colunaTexto) {
		// If no line exists yet, the column is dropped silently. Otherwise its index is the number
		// of columns already on the last line, so a line with two columns gives the new one index
		// 2.
		if(Objects.nonNull(linhas) && !linhas.isEmpty()) {
			final Integer linhaId = linhas.size() - 1;
			colunaTexto.setIndex(linhas.get(linhaId).getColunaTextos().size());
			linhas.get(linhaId).getColunaTextos().add(colunaTexto);
		}
	}

	public AdicionarLinhaBuilder adicionarLinha() {
		LinhaBuilder linhaBuilder = new LinhaBuilderImp()
				.tamanho(FonteTamanhoEnum.NORMAL)
				.estilo(FonteEstiloEnum.NORMAL);
		linhas.add(linhaBuilder.build());
		return new AdicionarLinhaBuilderImp(this);
	}

	/**
	 * Builds the supplied builder as it is, without applying the NORMAL defaults.
	 */
	public AdicionarLinhaBuilder adicionarLinha(final LinhaBuilder linhaBuilder) {
		linhas.add(linhaBuilder.build());
		return new AdicionarLinhaBuilderImp(this);
	}

	public AdicionarLinhaBuilder adicionarLinha(final FonteEstiloEnum estilo, FonteTamanhoEnum tamanho) {
		LinhaBuilder linhaBuilder = new LinhaBuilderImp()
				.tamanho(tamanho)
				.estilo(estilo);
		linhas.add(linhaBuilder.build());
		return new AdicionarLinhaBuilderImp(this);
	}

	public AdicionarLinhaBuilder linhaAlturaDupla() {
		LinhaBuilder linhaBuilder = new LinhaBuilderImp()
				.tamanho(FonteTamanhoEnum.NORMAL)
				.estilo(FonteEstiloEnum.NORMAL)
				.alturaDupla();
		linhas.add(linhaBuilder.build());
		return new AdicionarLinhaBuilderImp(this);
	}

	public AdicionarLinhaBuilder linhaAlturaDupla(final FonteEstiloEnum estilo, FonteTamanhoEnum tamanho) {
		LinhaBuilder linhaBuilder = new LinhaBuilderImp()
				.tamanho(tamanho)
				.estilo(estilo)
				.alturaDupla();
		linhas.add(linhaBuilder.build());
		return new AdicionarLinhaBuilderImp(this);
	}

	public void build() {
		this.validarQuantidadeCaracterPorLinha();
	}

	/**
	 * Works on the facade's own colunas list, which is separate from the columns inside each
	 * Linha, and prints each text to standard output.
	 */
	public void validarQuantidadeCaracterPorLinha() {
		Long tamanho = colunas.stream()
				.map(ColunaTexto::getTexto)
				.count();
		colunas.forEach(f -> System.out.println("Texto da linha: " + f.getTexto()));
	}

}
