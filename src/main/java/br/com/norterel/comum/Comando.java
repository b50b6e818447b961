/*
 * Holds the control strings that one printer model uses for each formatting action, together with
 * a text buffer that callers grow with adicionarCmd, the column width and the printer name. The
 * command fields stay null until they are set. Most getters return them as they are, but the
 * inverted, page-mode and print-page getters throw a checked Exception when unset, so callers can
 * tell an unsupported command apart. Column width starts at 40, but setColuna falls back to 42 for
 * null or 0.
 */
package br.com.norterel.comum;

import java.util.Objects;

public class Comando {
	
	/**
	 * Initial width for new instances; ImpressoraConfig.getColunas also reads it through new
	 * Comando().getColuna() when COLUNAS is absent.
	 */
	private static final Integer COLUNA_DEFAULT = 40;
	/**
	 * Initial printer name, kept until setImpressora replaces it.
	 */
	private static final String IMPRESSORA_DEFAULT = "MEM";
	/**
	 * Both buffers start empty rather than null, so concatenation in adicionarCmd begins from
	 * nothing instead of from the text "null".
	 */
	private String cmd = "";
	private String linha = "";
	/**
	 * From here to beep, each field holds one printer command string and is null until its setter
	 * is called; only some of the getters check for null.
	 */
	private String zera;
	private String puloDeLinha;
	private String espacoEntreLinhasPadrao;
	private String espacoEntreLinhas;
	private String fonteNormal;
	private String fonteA;
	private String fonteB;
	private String ligaNegrito;
	private String desligaNegrito;
	private String ligaExpandido;
	private String desligaExpandido;
	private String ligaAlturaDupla;
	private String desligaAlturaDupla;
	private String ligaSublinhado;
	private String desligaSublinhado;
	private String ligaInvertido;
	private String desligaInvertido;
	private String ligaItalico;
	private String desligaItalico;
	private String ligaCondensado;
	private String desligaCondensado;
	private String alinhadoEsquerda;
	private String alinhadoCentro;
	private String alinhadoDireita;
	private String corteTotal;
	private String corteParcial;
	private String beep;
	private Integer coluna = COLUNA_DEFAULT;
	private String impressora = IMPRESSORA_DEFAULT;
	private String ligaModoPagina;
	private String desligaModoPagina;
	private String imprimePagina;

	/**
	 * Appends to the accumulated command text with no separator; a null argument appends the four
	 * characters "null".
	 */
	public void adicionarCmd(String linha){
		this.cmd += linha;
	}
	
	public String getCmd(){
		return cmd;
	}
	
	/**
	 * Replaces the whole accumulated text; setCmd("") empties it.
	 */
	public void setCmd(String cmd){
		this.cmd = cmd;
	}
	
	public String getLinha() {
		return linha;
	}
	public void setLinha(String linha) {
		this.linha = linha;
	}
	
	public String getZera() {
		return zera;
	}
	public void setZera(String zera) {
		this.zera = zera;
	}
	
	public String getPuloDeLinha() {
		return puloDeLinha;
	}
	public void setPuloDeLinha(String puloDeLinha) {
		this.puloDeLinha = puloDeLinha;
	}
	
	public String getEspacoEntreLinhasPadrao() {
		return espacoEntreLinhasPadrao;
	}
	public void setEspacoEntreLinhasPadrao(String espacoEntreLinhasPadrao) {
		this.espacoEntreLinhasPadrao = espacoEntreLinhasPadrao;
	}
	
	public String getEspacoEntreLinhas() {
		return espacoEntreLinhas;
	}
	public void setEspacoEntreLinhas(String espacoEntreLinhas) {
		this.espacoEntreLinhas = espacoEntreLinhas;
	}
	
	public String getFonteNormal() {
		return fonteNormal;
	}
	public void setFonteNormal(String fonteNormal) {
		this.fonteNormal = fonteNormal;
	}
	
	public String getFonteA() {
		return fonteA;
	}
	public void setFonteA(String fonteA) {
		this.fonteA = fonteA;
	}
	
	public String getFonteB() {
		return fonteB;
	}
	public void setFonteB(String fonteB) {
		this.fonteB = fonteB;
	}
	
	public String getLigaNegrito() {
		return ligaNegrito;
	}
	public void setLigaNegrito(String ligaNegrito) {
		this.ligaNegrito = ligaNegrito;
	}
	
	public String getDesligaNegrito() {
		return desligaNegrito;
	}
	public void setDesligaNegrito(String desligaNegrito) {
		this.desligaNegrito = desligaNegrito;
	}
	
	public String getLigaExpandido() {
		return ligaExpandido;
	}
	public void setLigaExpandido(String ligaExpandido) {
		this.ligaExpandido = ligaExpandido;
	}
	
	public String getDesligaExpandido() {
		return desligaExpandido;
	}
	public void setDesligaExpandido(String desligaExpandido) {
		this.desligaExpandido = desligaExpandido;
	}
	
	public String getLigaAlturaDupla() {
		return ligaAlturaDupla;
	}
	public void setLigaAlturaDupla(String ligaAlturaDupla) {
		this.ligaAlturaDupla = ligaAlturaDupla;
	}
	
	public String getDesligaAlturaDupla() {
		return desligaAlturaDupla;
	}
	public void setDesligaAlturaDupla(String desligaAlturaDupla) {
		this.desligaAlturaDupla = desligaAlturaDupla;
	}
	
	public String getLigaSublinhado() {
		return ligaSublinhado;
	}
	public void setLigaSublinhado(String ligaSublinhado) {
		this.ligaSublinhado = ligaSublinhado;
	}
	
	public String getDesligaSublinhado() {
		return desligaSublinhado;
	}
	public void setDesligaSublinhado(String desligaSublinhado) {
		this.desligaSublinhado = desligaSublinhado;
	}
	
	/**
	 * Throws instead of returning null when the model has no inverted-print command, so callers
	 * must catch or declare Exception.
	 */
	public String getLigaInvertido() throws Exception {
		if (Objects.isNull(ligaInvertido)) throw new Exception("Comando não suportado.");
		
		return ligaInvertido;
	}
	public void setLigaInvertido(String ligaInvertido) {
		this.ligaInvertido = ligaInvertido;
	}
	
	/**
	 * Uses the same unsupported-command check as getLigaInvertido.
	 */
	public String getDesligaInvertido() throws Exception {
		if (Objects.isNull(desligaInvertido)) throw new Exception("Comando não suportado.");
		
		return desligaInvertido;
	}
	public void setDesligaInvertido(String desligaInvertido) {
		this.desligaInvertido = desligaInvertido;
	}
	
	public String getLigaItalico() {
		return ligaItalico;
	}
	public void setLigaItalico(String ligaItalico) {
		this.ligaItalico = ligaItalico;
	}
	
	public String getDesligaItalico() {
		return desligaItalico;
	}
	public void setDesligaItalico(String desligaItalico) {
		this.desligaItalico = desligaItalico;
	}
	
	public String getLigaCondensado() {
		return ligaCondensado;
	}
	
	public void setLigaCondensado(String ligaCondensado) {
		this.ligaCondensado = ligaCondensado;		
	}
	
	public String getDesligaCondensado() {
		return desligaCondensado;
	}
	
	public void setDesligaCondensado(String desligaCondensado) {
		this.desligaCondensado = desligaCondensado;
	}
	
	public String getAlinhadoEsquerda() {
		return alinhadoEsquerda;
	}
	public void setAlinhadoEsquerda(String alinhadoEsquerda) {
		this.alinhadoEsquerda = alinhadoEsquerda;
	}
	
	public String getAlinhadoCentro() {
		return alinhadoCentro;
	}
	public void setAlinhadoCentro(String alinhadoCentro) {
		this.alinhadoCentro = alinhadoCentro;
	}
	
	public String getAlinhadoDireita() {
		return alinhadoDireita;
	}
	public void setAlinhadoDireita(String alinhadoDireita) {
		this.alinhadoDireita = alinhadoDireita;
	}
	
	public String getCorteTotal() {
		return corteTotal;
	}
	public void setCorteTotal(String corteTotal) {
		this.corteTotal = corteTotal;
	}
	
	public String getCorteParcial() {
		return corteParcial;
	}
	public void setCorteParcial(String corteParcial) {
		this.corteParcial = corteParcial;
	}
	
	public String getBeep() {
		return beep;
	}
	public void setBeep(String beep) {
		this.beep = beep;
	}

	public String getImpressora() {
		return impressora;
	}
	
	public void setImpressora(String impressora) {
		this.impressora = impressora;
	}

	/**
	 * Returns 40 unless setColuna has been called.
	 */
	public Integer getColuna() {
		return coluna;
	}

	
	/**
	 * Null or 0 becomes 42, not the 40 of COLUNA_DEFAULT. For example, setColuna(0) stores 42 and
	 * setColuna(48) stores 48; negative values are stored unchanged.
	 */
	public void setColuna(Integer coluna) {
		this.coluna = Objects.nonNull(coluna) && coluna != 0 ? coluna : 42;
	}
	
	/**
	 * Page mode is optional: this throws when no command was set.
	 */
	public String getLigaModoPagina() throws Exception {
		if (Objects.isNull(ligaModoPagina)) throw new Exception("Comando não suportado.");
		
		return ligaModoPagina;
	}

	public void setLigaModoPagina(String ligaModoPagina) {
		this.ligaModoPagina = ligaModoPagina;
	}

	public String getDesligaModoPagina() throws Exception {
		if (Objects.isNull(desligaModoPagina)) throw new Exception("Comando não suportado.");
		return desligaModoPagina;
	}

	public void setDesligaModoPagina(String desligaModoPagina) {
		this.desligaModoPagina = desligaModoPagina;
	}

	/**
	 * Throws when no print-page command was set, like the other page-mode getters.
	 */
	public String getImprimePagina() throws Exception {
		if (Objects.isNull(imprimePagina)) throw new Exception("Comando não suportado.");
		return imprimePagina;
	}

	public void setImprimePagina(String imprimePagina) {
		this.imprimePagina = imprimePagina;
	}

}
