/*
 * Declares the operations each printer implementation provides: wrapping text in style or
 * alignment commands, returning cut commands, collecting lines and printing.
 */
package br.com.norterel.comum;

import javax.print.PrintException;

public abstract class ImpressoraBase {
	
	/**
	 * Returns nothing, unlike the styling methods, which return a String.
	 */
	public abstract void adicionarLinha(String linha);
	
	public abstract String adicionarNegrito(String linha);
	
	public abstract String adicionarSublinhado(String linha);
	
	public abstract String adicionarItalico(String linha);
	
	public abstract String adicionarExpansao(String linha);
	
	public abstract String adicionarCondensacao(String linha);
	
	public abstract String adicionarAlturaDupla(String linha);

	public abstract String adicionarAlinharCentro(String linha);
	
	public abstract String adicionarAlinharDireita(String linha);
	
	public abstract String adicionarAlinharEsquerda(String linha);

	public abstract String corteParcial();
	
	public abstract String corteTotal();
	
	/**
	 * Declared to throw PrintException so that failures from the javax.print service can
	 * propagate.
	 */
	public abstract void imprimir() throws PrintException;
}
