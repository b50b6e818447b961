/*
 * Reads a printer configuration string into a list of KEY=value entries and checks at construction
 * that DRIVER and PATH both exist with non-empty values, throwing RuntimeException otherwise.
 * Accessors then look entries up by key. They return path and driver as text, and COLUNAS, EJETAR
 * and GUILHOTINA as integers with defaults of 40, 0 and 1. The driver name is also mapped to an
 * ImpressoraEnum.
 */
package br.com.norterel.comum;

import br.com.norterel.enumerador.ImpressoraEnum;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Parses "KEY=value" entries separated by ";", e.g. "PATH=\\PDV01\Balcao;DRIVER=EPSON;COLUNAS=48".
 * PATH is taken from the first entry that starts with the PATH key.
 */
public class ImpressoraConfig implements Serializable {
	private static final String MENSAGEM = "As configurações informadas não válidas.";

	private static final String BEMATECH = "BEMATECH";
	private static final String ELGIN = "ELGIN";
	private static final String DARUMA = "DARUMA";
	private static final String EPSON = "EPSON";
	private static final String HTML = "HTML";
	private static final String MEM = "MEM";
	private static final String EMBARCADA = "EMBARCADA";
	private static final String DELIMITADOR = ";";
	private static final String PATH = "PATH";
	private static final String DRIVER = "DRIVER";
	private static final String COLUMN = "COLUNAS";
	private static final String EJECTAR = "EJETAR";
	private static final String CORTETOTAL = "GUILHOTINA";
	private static final String EPSON_POS = "EPSON_POS";
	private static final String BEMATECH_POS = "BEMATECH_POS";
	/**
	 * Entries are split on ";" without trimming, and Arrays.asList makes the list fixed-size.
	 */
	private List<String> propriedades;
	
	public ImpressoraConfig(String configuracao) {
		
		init(configuracao);
	}

	public String getPath() {
		
		return getPropriedadeValor(PATH);
	}

	private String getDriver() {
		
		return getPropriedadeValor(DRIVER);
	}

	public Integer getColunas(){
		
		String colunas = getPropriedade(COLUMN);
		
		// An entry "COLUNAS=48" gives 48, and a non-numeric value throws NumberFormatException.
		// With no entry, the width comes from a fresh Comando, which is 40.
		return Objects.nonNull(colunas) ? Integer.parseInt(getPropriedadeValor(colunas, COLUMN)) : new Comando().getColuna();
	}
	
	public Integer getEjetar(){
		String ejetar = getPropriedade(EJECTAR);
		
		return Objects.nonNull(ejetar) ? Integer.parseInt(getPropriedadeValor(ejetar, EJECTAR)) : 0;
	}
	
	public Integer getCorteTotal(){
		String corte = getPropriedade(CORTETOTAL);
		
		return Objects.nonNull(corte) ? Integer.parseInt(getPropriedadeValor(corte, CORTETOTAL)) : 1;
	}

	public ImpressoraEnum getImpressora() {
		
		ImpressoraEnum impressoraTipo;
		// The *_POS driver names share the enum value of their base brand, and any unlisted name
		// falls back to MEM.
		switch (getDriver().trim()) {
		case BEMATECH:
			impressoraTipo = ImpressoraEnum.BEMATECH;
			break;
		case BEMATECH_POS:
			impressoraTipo = ImpressoraEnum.BEMATECH;
			break;
		case ELGIN:
			impressoraTipo = ImpressoraEnum.ELGIN;
			break;
		case EPSON:
			impressoraTipo = ImpressoraEnum.EPSON;
			break;
		case EPSON_POS:
			impressoraTipo = ImpressoraEnum.EPSON;
			break;
		case DARUMA:
			impressoraTipo = ImpressoraEnum.DARUMA;
			break;
		case HTML:
			impressoraTipo = ImpressoraEnum.HTML;
			break;
		case EMBARCADA:
			impressoraTipo = ImpressoraEnum.EMBARCADA;
			break;
		default:
			impressoraTipo = ImpressoraEnum.MEM;
		}

		return impressoraTipo;
	}
	
	private void init(String configuracao) {
		
		// Null or empty input fails before splitting, so propriedades is never left unset.
		if (Objects.isNull(configuracao) || configuracao.equals("")) throw new RuntimeException(MENSAGEM);

		propriedades = Arrays.asList(configuracao.split(DELIMITADOR));

		validate();
	}

	private void validate() {
		
		// Entry presence is checked before the values, because getPropriedadeValor would fail with
		// a NullPointerException on a missing entry.
		if (Objects.isNull(getPropriedade(DRIVER))) throw new RuntimeException("A tag DRIVER não foi encontrada nas configurações de impressão.");

		if (Objects.isNull(getPropriedade(PATH))) throw new RuntimeException("A tag PATH não foi encontrada nas configurações de impressão.");

		String driver = getPropriedadeValor(DRIVER);

		if (Objects.isNull(driver) || driver.length() == 0) throw new RuntimeException("O valor da tag DRIVER não foi encontrado nas configurações de impressão.");

		String path = getPropriedadeValor(PATH);

		if (Objects.isNull(path) || path.length() == 0) throw new RuntimeException("O valor da tag PATH não foi encontrado nas configurações de impressão.");

	}

	/**
	 * PATH is matched by trimmed prefix. Every other key matches the first entry that contains it
	 * anywhere, so the key need not be at the start. Returns null when nothing matches.
	 */
	private String getPropriedade(String propriedade){
		
		String prop;
		
		if(propriedade.equals(PATH))
			prop = propriedades.stream().filter(f -> f.trim().startsWith(PATH)).findFirst().orElse(null);
		else
			prop = propriedades.stream().filter(f -> f.contains(propriedade)).findFirst().orElse(null);
		
		return prop;
	}

	private String getPropriedadeValor(String propriedade) {
		
		String propriedadeValor = getPropriedade(propriedade);
		
		// Removes every "KEY=" occurrence, so "DRIVER=EPSON" becomes "EPSON"; surrounding spaces
		// are kept.
		return propriedadeValor.replace(propriedade.concat("="), "");
	}

	/**
	 * Applies the same stripping to an entry already fetched by getPropriedade.
	 */
	private String getPropriedadeValor(String valor, String propriedade) {
		
		return valor.replace(propriedade.concat("="), "");
	}
	
}
