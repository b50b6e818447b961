/*
 * Extends the printer contract with the per-model command strings that a POS printer
 * implementation must provide, and adds two concrete helpers over javax.print. printers lists the
 * names of installed services that accept PRINTABLE documents. printer resolves a name to a
 * service through getPrinter and sends raw bytes as an AUTOSENSE stream.
 */
package br.com.norterel.comum;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

public abstract class ImpressoraPOS extends ImpressoraBase implements Serializable{
	
	public abstract String beep();
	
	@Override
	public abstract String corteParcial();
	
	public abstract String desligaAlturaDupla();
	
	public abstract String desligaInvertido() throws Exception;
	
	public abstract String desligaModoPagina() throws Exception;
	
	public abstract String espacoEntreLinhasPadrao();
	
	public abstract String imprimePagina() throws Exception;
	
	public abstract String ligaAlturaDupla();
	
	public abstract String ligaInvertido() throws Exception;
	
	public abstract String fonteNormal();
	
	public abstract String ligaCondensado(String linha);
	
	@Override
	public abstract String corteTotal();
	
	public abstract String espacoEntreLinhas();
	
	public abstract String ligaExpandido(String linha);

	public abstract String desligaCondensado(String linha);

	public abstract String desligaExpandido(String linha);

	public abstract String desligaItalico(String linha);

	public abstract String desligaNegrito(String linha);

	public abstract String desligaSublinhado(String linha);

	public abstract String alinhadoEsquerda(String linha);

	public abstract String fonteA();

	public abstract String fonteB();

	public abstract String ligaItalico(String linha);

	public abstract String ligaModoPagina() throws Exception;

	public abstract String ligaNegrito(String linha);

	public abstract String ligaSublinhado(String linha);

	public abstract String puloDeLinha();

	public abstract String zera();
	
	public abstract Integer colunas();
	
	/**
	 * Lists only services that support the PRINTABLE flavor, in lookup order.
	 */
	public List<String>  printers(){
		
		List<String> printers = new ArrayList<String>();
		
		DocFlavor df = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		PrintService[] ps = PrintServiceLookup.lookupPrintServices(df, null);

		for (PrintService p : ps) {
			printers.add(p.getName());
		}
		
		return printers;
	}
	
	/**
	 * Names starting with two backslashes are uppercased and, when they contain the local host
	 * name, cut down to the share name. With host PDV01, "\\pdv01\Balcao" becomes
	 * "\\PDV01\BALCAO", then "\\BALCAO" after removing "PDV01\", then "BALCAO" after dropping the
	 * first two characters. That matches a service named "Balcao" because the comparison ignores
	 * case. Names on other hosts keep their full form. Returns null when no service matches.
	 */
	private PrintService getPrinter(String impressoraSelecionada) {
		
		DocFlavor df = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		String impressoraSemCptName;
		if(impressoraSelecionada.startsWith("\\\\")) {
			impressoraSelecionada = impressoraSelecionada.toUpperCase();
			try {
				String computerName = InetAddress.getLocalHost().getHostName().toUpperCase();
				if(impressoraSelecionada.toUpperCase().contains(computerName)) {
					impressoraSemCptName = impressoraSelecionada.replace(computerName.concat("\\"), "");
					impressoraSelecionada = impressoraSemCptName;
					impressoraSelecionada = impressoraSelecionada.substring(2, impressoraSemCptName.length());
				}
			} catch (Exception e) {
				// Host name lookup failures are rethrown unchecked, keeping only the message.
				throw new RuntimeException(e.getMessage());
			}
			
		}
		
		PrintService[] ps = PrintServiceLookup.lookupPrintServices(df, null);

		// Service names are printed to standard output up to the matching one.
		System.out.println("Impressoras encontradas: ");
		
		for (PrintService p : ps) {
			System.out.println(p.getName());
			if (p.getName() != null && p.getName().equalsIgnoreCase(impressoraSelecionada)) {
				return p;
			}
		}

		return null;
	}
	
	/**
	 * The name must resolve to an installed service; the bytes go to the printer as they are, with
	 * no conversion.
	 */
	protected void printer(byte[] texto, String impressora) throws PrintException {

		PrintService printService = getPrinter(impressora);

		DocPrintJob dpj = printService.createPrintJob();
		InputStream stream = new ByteArrayInputStream(texto);
		DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
		Doc doc = new SimpleDoc(stream, flavor, null);
		dpj.print(doc, null);

	}
}
