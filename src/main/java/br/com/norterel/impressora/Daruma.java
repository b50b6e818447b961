/*
 * Same pattern as Bematech, but for a printer model with its own escape sequences. The constructor
 * fills one Comando; the liga/desliga methods return those sequences before or after caller text,
 * and the adicionar* wrappers return styled strings. adicionarLinha, adicionarLinhaDireita and
 * adicionarLinhaDuasColunas append to the Comando buffer. Unlike Bematech, imprimir sends the
 * buffer as it is, with no reset prefix, encoded as ISO-8859-1, and sequences the constructor
 * never sets keep whatever value Comando starts with.
 */
package br.com.norterel.impressora;

import br.com.norterel.comum.Comando;
import br.com.norterel.comum.ImpressoraPOS;
import br.com.norterel.comum.ImpressoraUtilitario;

import javax.print.PrintException;
import java.nio.charset.StandardCharsets;

public class Daruma extends ImpressoraPOS {
 
    /**
     * Every method reads this one object: the sequences, the column count, the printer name and
     * the buffer that the adicionarLinha methods grow and imprimir sends.
     */
    private Comando comando;
    private char ESC = 27;
    private char LF = 10;
    private char SI = 15;

    public Daruma(String impressora, Integer colunas) {
        comando = new Comando();
        comando.adicionarCmd("");
        comando.setColuna(colunas);
        comando.setImpressora(impressora);
        // Only stored here; imprimir does not put it in front of the buffer the way Bematech does.
        comando.setZera(ESC + "@");
        comando.setLigaNegrito(ESC + "E");
        comando.setDesligaNegrito(ESC + "F");
        comando.setLigaAlturaDupla(ESC + "!" + (char) 49 + (char) 0);
        comando.setDesligaAlturaDupla(ESC + "!" + (char) 0);
        // Alignment here is ESC j followed by a char with value 0, 1 or 2, while Bematech sends
        // ESC a followed by the ASCII digit.
        comando.setAlinhadoCentro(ESC + "j" + (char) 1);
        comando.setAlinhadoDireita(ESC + "j" + (char) 2);
        comando.setAlinhadoEsquerda(ESC + "j" + (char) 0);
        comando.setLigaExpandido(ESC + "!" + (char) 33);
        comando.setDesligaExpandido(ESC + "!" + (char) 0);
        comando.setDesligaExpandido(ESC + "!" + (char) 0);
        comando.setLigaSublinhado(ESC + "-1");
        comando.setDesligaSublinhado(ESC + "-0");
        // Starting with a String literal makes + join the two chars as text instead of adding them
        // as ints.
        comando.setLigaCondensado("" + ESC + SI);
        comando.setDesligaCondensado("" + ESC + "!" + (char) 0 + (char) 18); 
       
        // This literal holds a non-ASCII character, which imprimir sends as a single byte by
        // encoding the buffer as ISO-8859-1.
        comando.setCorteTotal("äV\0");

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
    public String desligaModoPagina() throws Exception {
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
    public String ligaInvertido() throws Exception {
        return comando.getLigaInvertido();
    }

    @Override
    public String fonteNormal() {
        return comando.getFonteNormal();
    }

    /**
     * Prefix form: the sequence goes before cmd. The desliga methods below append theirs after
     * cmd, so liga then desliga wraps one string.
     */
    @Override
    public String ligaCondensado(String cmd) {
        return comando.getLigaCondensado().concat(cmd);

    }

    @Override
    public String corteTotal() {
        // A newline is emitted ahead of the stored cut sequence.
        return "\n" + comando.getCorteTotal();
    }

    @Override
    public String espacoEntreLinhas() {
        return comando.getEspacoEntreLinhas();
    }

    @Override
    public String ligaExpandido(String cmd) {
        return comando.getLigaExpandido().concat(cmd);
    }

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
        return comando.getLigaItalico().concat(cmd);
    }

    @Override
    public String ligaNegrito(String cmd) {
        return comando.getLigaNegrito().concat(cmd);
    }

    public String ligaAlturaDupla(String cmd) {
        return comando.getLigaAlturaDupla().concat(cmd);
    }

    @Override
    public String ligaSublinhado(String cmd) {
        return comando.getLigaSublinhado().concat(cmd);
    }

    public String ligaAlinhadoCentro(String cmd) {
        return comando.getAlinhadoCentro().concat(cmd);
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
     * A line longer than the column count after accent removal gets a leading newline; with 48
     * columns, 50 characters do and 48 do not.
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
     * Right-aligns by padding with spaces up to the column count. With 48 columns, "Total" gets 43
     * spaces in front.
     */
    public void adicionarLinhaDireita(String linha) {
        linha = ImpressoraUtilitario.removerAcentos(linha);
        StringBuilder sb = new StringBuilder();
        // If the text is as long as the column count or longer, this is zero or negative, the loop
        // adds nothing and the text is appended unpadded, with no newline.
        int numEspacos = comando.getColuna() - linha.length();

        for (int i = 0; i < numEspacos; i++) {
            sb.append(" ");
        }
        
        sb.append(linha);
        comando.adicionarCmd(sb.toString());
    }
    
    /**
     * @param estiloEspacamento 1-espac simples; 2-Espac com altura dupla
     */
    public void adicionarLinhaDuasColunas(String linhaEsquerda, String linhaDireita, int tamanhoCol1, int tamanhoCol2, int estiloEspacamento) {
        // Left text, a run of spaces, then right text, appended as one buffer entry. The gap is
        // sized from the tamanhoCol1 and tamanhoCol2 arguments, not from the actual lengths of the
        // two strings.
        linhaEsquerda = ImpressoraUtilitario.removerAcentos(linhaEsquerda);
        linhaDireita = ImpressoraUtilitario.removerAcentos(linhaDireita);
        StringBuilder sb = new StringBuilder();
        String espacamento = "";
        
        int tamanhoTextos = 0;
        tamanhoTextos = tamanhoCol1 + tamanhoCol2;
        double fator = (0.75);
        // Three quarters of the column count, truncated, minus both sizes. With 48 columns, 36
        // minus sizes 10 and 8 gives 18 spaces.
        int numEspacos = ((int) (comando.getColuna() * fator)) - tamanhoTextos;
        
        sb.append(linhaEsquerda);
        
        // One space is added before the loop, which adds numEspacos - 1 more, so the gap is never
        // shorter than one space even when numEspacos is zero or negative.
        espacamento = espacamento + " ";
        for (int i = 1; i < numEspacos; i++) {
            espacamento = espacamento + " ";
        }
        // Style 1 adds the plain spaces, style 2 wraps them in double-height on and off, and any
        // other value adds no gap, so the two texts touch.
        if (estiloEspacamento == 1) {
            sb.append(espacamento);
        }
        if (estiloEspacamento == 2) {
            sb.append(adicionarAlturaDupla(espacamento));
        }
        sb.append(linhaDireita);
        comando.adicionarCmd(sb.toString());
    }

    /**
     * Capitalised helper used by adicionarAlinharDireita; it is alinhadoDireita with cmd appended.
     */
    public String AlinhadoDireita(String cmd) {
        return comando.getAlinhadoDireita().concat(cmd);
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
    public void imprimir() throws PrintException {
        // ISO-8859-1 turns each char up to 255 into exactly one byte, which the cut sequence and
        // raw control chars rely on.
        super.printer(comando.getCmd().getBytes(StandardCharsets.ISO_8859_1), comando.getImpressora());
    }
}
