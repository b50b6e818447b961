/*
 * Builds the text for one receipt printer model as a single string of ESC control sequences and
 * plain text, then hands it to ImpressoraPOS.printer. The constructor fills one Comando with every
 * sequence this model uses. The liga/desliga methods return those sequences alone or joined to
 * caller text, and the adicionar* methods wrap a line between an on and an off sequence and return
 * it. adicionarLinha is what appends text to the Comando buffer, so a styled string prints only
 * after passing through it. imprimir puts a reset in front of the buffer, adds a final newline and
 * sends the bytes.
 */
package br.com.norterel.impressora;

import br.com.norterel.comum.Comando;
import br.com.norterel.comum.ImpressoraPOS;
import br.com.norterel.comum.ImpressoraUtilitario;

import javax.print.PrintException;

public class Bematech extends ImpressoraPOS {

    /**
     * Every method reads this one object: the sequences set in the constructor, the column count,
     * the printer name and the text buffer that adicionarLinha grows and imprimir sends.
     */
    private Comando comando;
    /**
     * ASCII control characters that start the sequences below; a char followed by + and a String
     * literal is joined as text.
     */
    private char ESC = 27;
    private char LF = 10;
    private char SI = 15;

    public Bematech(String impressora, Integer colunas) {

        comando = new Comando();
        comando.adicionarCmd("");
        comando.setColuna(colunas);
        comando.setImpressora(impressora);
        
        // The same ESC @ reset is also put in front of the whole buffer by inicializarImpressora
        // at print time.
        comando.setZera(ESC + "@");
        comando.setPuloDeLinha(LF + "");
        comando.setEspacoEntreLinhasPadrao(ESC + "2");
        comando.setEspacoEntreLinhas(ESC + "3");
        comando.setLigaNegrito(ESC + "E" + (char) 1);
        comando.setDesligaNegrito(ESC + "F" + (char) 0);
        comando.setLigaExpandido(ESC + "!" + (char) 33);
        comando.setDesligaExpandido(ESC + "!" + (char) 0);
        comando.setLigaAlturaDupla(ESC + "!" + (char) 49);
        comando.setDesligaAlturaDupla(ESC + "!" + (char) 0);
        comando.setLigaSublinhado(ESC + "-1");
        comando.setDesligaSublinhado(ESC + "-0"); 
        // Reverse print, page mode and page print get null for this model; the methods that return
        // them hand back whatever Comando stores.
        comando.setLigaInvertido(null);
        comando.setDesligaInvertido(null);
        
        
        // Starting with a String literal makes + join the chars as text; ESC + (char) 4 alone
        // would be int addition.
        comando.setLigaItalico("" + ESC + (char) 4);
        comando.setDesligaItalico("" + ESC + (char) 5);
        comando.setLigaCondensado("" + ESC + SI);
        comando.setDesligaCondensado(ESC + "H"); 
        comando.setAlinhadoEsquerda(ESC + "a0");
        comando.setAlinhadoCentro(ESC + "a1");
        comando.setAlinhadoDireita(ESC + "a2");
        comando.setCorteTotal(ESC + "i");
        comando.setCorteParcial(ESC + "m");
        // Built from getDesligaCondensado and getDesligaItalico, so those setters must run first;
        // moved above them, this would embed whatever Comando held before.
        comando.setFonteNormal("" + ESC + "!" + (char) 0 + comando.getDesligaCondensado() + comando.getDesligaItalico());
        // Font A and font B reuse the condensed off and on sequences, so they depend on the same
        // earlier setters.
        comando.setFonteA("" + comando.getDesligaCondensado());
        comando.setFonteB("" + comando.getLigaCondensado());
        comando.setBeep(ESC + "(A401210");
        comando.setLigaModoPagina(null);
        comando.setDesligaModoPagina(null);
        
        comando.setImprimePagina(null);
        
    }

    public Comando getComando() {
        return comando;
    }

    @Override
    public String beep() {
        return comando.getBeep();
    }

    public String alinhadoCentro() {
        return comando.getAlinhadoCentro();
    }
  
    public String alinhadoDireita() {
        return comando.getAlinhadoDireita();
    }
  
    @Override
    public String alinhadoEsquerda(String cmd) {
        return comando.getAlinhadoEsquerda().concat(cmd);
    }
  
    @Override
    public String corteParcial() {
        return comando.getCorteParcial();
    }
  
    @Override
    public String desligaAlturaDupla() {
       return comando.getDesligaAlturaDupla();
    }
  
    @Override
    public String desligaInvertido() throws Exception {
        return comando.getDesligaInvertido(); 
    }
  
    @Override
    public String desligaModoPagina() throws Exception{
        return comando.getDesligaModoPagina(); 
    }
  
    @Override
    public String espacoEntreLinhasPadrao() {
        return comando.getEspacoEntreLinhasPadrao();
    }
  
    @Override
    public String imprimePagina() throws Exception {
        return comando.getImprimePagina(); 
    }
  

    @Override
    public String ligaAlturaDupla() {
        return comando.getLigaAlturaDupla();
    }
  
    @Override
    public String ligaInvertido()throws Exception {
        return comando.getLigaInvertido();
    }
  
    @Override
    public String fonteNormal() {
        return comando.getFonteNormal();
    }
  
    /**
     * The liga methods put the sequence before cmd, so the text that follows is sent with the mode
     * on.
     */
    @Override
    public String ligaCondensado(String cmd) {
     return  comando.getLigaCondensado().concat(cmd);
    }
  
    @Override
    public String corteTotal() {
        return "\n"+comando.getCorteTotal();
    }
  
    @Override
    public String espacoEntreLinhas() {
       return comando.getEspacoEntreLinhas();   
    }
  
    @Override
    public String ligaExpandido(String cmd) {
         return  comando.getLigaExpandido().concat(cmd);
    }

    /**
     * The desliga methods append the off sequence after cmd, so calling liga then desliga wraps
     * one string.
     */
    @Override
    public String desligaCondensado(String cmd) {
         return cmd.concat(comando.getDesligaCondensado());
    }

    @Override
    public String desligaExpandido(String cmd) {
         return cmd.concat(comando.getDesligaExpandido());
    }

    @Override
    public String desligaItalico(String cmd) {
        return cmd.concat(comando.getDesligaItalico());
    }

    @Override
    public String desligaNegrito(String cmd) {
         return cmd.concat(comando.getDesligaNegrito());
    }

    @Override
    public String desligaSublinhado(String cmd) {
         return cmd.concat(comando.getDesligaSublinhado()); 
    }

    /**
     * Overload that takes text, used by adicionarAlturaDupla; the no-argument form returns only
     * the sequence.
     */
    public String desligaAlturaDupla(String cmd) {
         return cmd.concat(comando.getDesligaAlturaDupla()); 
    }

    @Override
    public String fonteA() {
         return comando.getFonteA();
    }

    @Override
    public String fonteB() {
        return comando.getFonteB(); 
    }
  
    @Override
    public String ligaModoPagina() throws Exception {
      return comando.getLigaModoPagina(); 
    }

    @Override
    public String ligaItalico(String cmd) {
        return  comando.getLigaItalico().concat(cmd);
    }
  
    @Override
    public String ligaNegrito(String cmd) {
        return  comando.getLigaNegrito().concat(cmd);
    }
  
    public String ligaAlturaDupla(String cmd) {
        return  comando.getLigaAlturaDupla().concat(cmd);
    }
  
    @Override
    public String ligaSublinhado(String cmd) {
         return  comando.getLigaSublinhado().concat(cmd);  
    }
  
    /**
     * Used by adicionarAlinharCentro to put the centering sequence before the text.
     */
    public String ligaAlinhadoCentro(String cmd) {
        return  comando.getAlinhadoCentro().concat(cmd);
    }
  
    @Override
    public String puloDeLinha() {
        return comando.getPuloDeLinha();
    }

    @Override
    public String zera() {
        return comando.getZera();
    }

    @Override
    public Integer colunas() {
        return comando.getColuna();
    }
    
    /**
     * Checks the width of the accent-stripped text against the column count and, if longer, starts
     * it on a fresh line. With 48 columns, a 50-character line gets a leading newline and a
     * 48-character one does not. No newline is added after the text.
     */
    @Override
    public void adicionarLinha(String linha) {
            int tamanhoTexto = 0;
            String newLine = "";
            
            tamanhoTexto = ImpressoraUtilitario.removerAcentos(linha).length();
            if (tamanhoTexto > comando.getColuna()) {
                newLine = "\n";
            }
            
        comando.adicionarCmd(newLine+ImpressoraUtilitario.removerAcentos(linha));
    }
    
    /**
     * Returns the wrapped text without adding it to the buffer. The off sequence is appended after
     * accent removal, so only the on sequence and the text go through removerAcentos. The other
     * style wrappers below follow the same order.
     */
    @Override
    public String adicionarNegrito(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(ligaNegrito(linha));
            linha = desligaNegrito(linha);
                  
        return linha;
    }
    
    @Override
    public String adicionarSublinhado(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(ligaSublinhado(linha));
            linha = desligaSublinhado(linha);
                  
        return linha;
    }
    
    @Override
    public String adicionarItalico(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(ligaItalico(linha));
            linha = desligaItalico(linha);
                  
        return linha;
    }
    
    @Override
    public String adicionarExpansao(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(ligaExpandido(linha));
            linha = desligaExpandido(linha);
                  
        return linha;
    }
    
    /**
     * Unlike the other wrappers, this one does not strip accents; adicionarLinha still strips them
     * when the result is added.
     */
    @Override
    public String adicionarCondensacao(String linha) {
            linha = ligaCondensado(linha);
            linha = desligaCondensado(linha);
                  
        return linha;
    }
    
    @Override
    public String adicionarAlturaDupla(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(ligaAlturaDupla(linha));
            linha = desligaAlturaDupla(linha);
                  
        return linha;
    }
    
    /**
     * Adds only the centering prefix, with no closing sequence and no accent removal.
     */
    @Override
    public String adicionarAlinharCentro(String linha) {
             linha = ligaAlinhadoCentro(linha);
        return linha;
    }
    
    @Override
    public String adicionarAlinharDireita(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(AlinhadoDireita(linha));
        return linha;
    }
    
    @Override
    public String adicionarAlinharEsquerda(String linha) {
            linha = ImpressoraUtilitario.removerAcentos(alinhadoEsquerda(linha));
        return linha;
    }
    
    /**
     * Capitalised helper used by adicionarAlinharDireita; it is alinhadoDireita with cmd appended.
     */
    public String AlinhadoDireita(String cmd) {
        return comando.getAlinhadoDireita().concat(cmd);
    }

    /**
     * Rewrites the buffer in place just before sending: reset first, then all collected text, then
     * a newline.
     */
    private void inicializarImpressora() {
        String inicializar = ESC + "@";
        String finalizar = "";
            
        String cmd = inicializar.concat(comando.getCmd());
        cmd = cmd.concat(finalizar);
        
        // setCmd replaces the buffer, so calling imprimir twice puts a second reset in front and a
        // second newline at the end.
        comando.setCmd(cmd+ "\n");
       }

    @Override
    public void imprimir() throws PrintException {
            inicializarImpressora(); 
        // getBytes() uses the platform default charset, whereas Daruma encodes as ISO-8859-1.
        super.printer(comando.getCmd().getBytes(), comando.getImpressora());
    }
}
