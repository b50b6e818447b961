/*
 * Describes one printed line: optional free text, font size and style, a double-height flag and a
 * list of ColunaTexto entries.
 */
package br.com.norterel.comum;

import br.com.norterel.enumerador.FonteEstiloEnum;
import br.com.norterel.enumerador.FonteTamanhoEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Linha implements Serializable {

	private static final long serialVersionUID = 4060321592871387919L;
	private String textoLivre;
	private FonteTamanhoEnum tamanho;
	private FonteEstiloEnum estilo;
	private String preenchimento;
	/**
	 * The FALSE default is overwritten by both constructors, which can store null.
	 */
	private Boolean alturaDupla = Boolean.FALSE;
	private List<ColunaTexto> colunaTextos = new ArrayList<>();

	/**
	 * Stores the given list as it is, so a null list stays null and later changes to the caller's
	 * list show here; textoLivre stays null.
	 */
	public Linha(FonteTamanhoEnum tamanho, FonteEstiloEnum estilo, Boolean alturaDupla, List<ColunaTexto> colunaTextos) {
		this.tamanho = tamanho;
		this.estilo = estilo;
		this.alturaDupla = alturaDupla;
		this.colunaTextos = colunaTextos;
	}

	/**
	 * Replaces a null column list with an empty one, so getColunaTextos does not return null
	 * unless setColunaTextos sets it.
	 */
	public Linha(String texto, FonteTamanhoEnum tamanho, FonteEstiloEnum estilo, Boolean alturaDupla, List<ColunaTexto> colunaTextos) {
		this.textoLivre = texto;
		this.tamanho = tamanho;
		this.estilo = estilo;
		this.alturaDupla = alturaDupla;
		this.colunaTextos = Objects.nonNull(colunaTextos) ? colunaTextos : new ArrayList<>();
	}

	public String getTextoLivre() {
		return textoLivre;
	}

	public void setTextoLivre(String textoLivre) {
		this.textoLivre = textoLivre;
	}

	public FonteTamanhoEnum getTamanho() {
		return tamanho;
	}

	public FonteEstiloEnum getEstilo() {
		return estilo;
	}

	public String getPreenchimento() {
		return preenchimento;
	}

	public Boolean getAlturaDupla() {
		return alturaDupla;
	}

	public void setAlturaDupla(Boolean alturaDupla) {
		this.alturaDupla = alturaDupla;
	}

	public List<ColunaTexto> getColunaTextos() {
		return colunaTextos;
	}

	public void setColunaTextos(List<ColunaTexto> colunaTextos) {
		this.colunaTextos = colunaTextos;
	}

}
