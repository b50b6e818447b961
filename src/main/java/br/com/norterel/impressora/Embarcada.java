/*
 * Builds escape-sequence command strings for a receipt printer and queues text to print. The
 * constructor fills one Comando with those sequences. The formatting methods read them back and
 * wrap a given text: liga* methods put the sequence before the text, desliga* methods put it
 * after. adicionarLinha appends each line to the Comando buffer, and imprimir puts an initialize
 * sequence in front of that buffer and passes its bytes to the inherited printer method. A
 * separate RetornoEmbarcada holds a PrinterLine list: adicionarLinha replaces it with the latest
 * line, and imprimirEmbarcada returns a new one built from fixed entries.
 */
package br.com.norterel.impressora;

import br.com.norterel.comum.Comando;
import br.com.norterel.comum.ImpressoraPOS;
import br.com.norterel.comum.ImpressoraUtilitario;
import br.com.norterel.comum.PrinterLine;
import br.com.norterel.comum.RetornoEmbarcada;
import br.com.norterel.enumerador.PrinterCommandEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.print.PrintException;

public class Embarcada extends ImpressoraPOS {

    /**
     * Holds every command string and the text buffer; all methods below read from it, so the
     * constructor must fill it before any other call.
     */
    private Comando comando;
    /**
     * Output model for the PrinterLine path; adicionarLinha replaces its list on each call instead
     * of adding to it.
     */
    private RetornoEmbarcada impressoraRetorno = new RetornoEmbarcada();
    /**
     * Escape character 0x1B, which begins every sequence set in the constructor except the line
     * feed.
     */
    private char ESC = 0x1B;
    private char LF = 0x0A;
    private char SI = 0x0F;



    /**
     * colunas is the width adicionarLinha compares against; a null value makes that comparison
     * throw when it is unboxed.
     */
    public Embarcada(String impressora, Integer colunas) {
        comando = new Comando();
        comando.adicionarCmd("");
        comando.setColuna(colunas);
        comando.setImpressora(impressora);
        comando.setZera(ESC + "@");
        comando.setPuloDeLinha(LF + "");
        comando.setEspacoEntreLinhasPadrao(ESC + "2");
        comando.setEspacoEntreLinhas(ESC + "3");
        comando.setLigaNegrito(ESC + "E" + (char) 0x01);
        comando.setDesligaNegrito(ESC + "F" + (char) 0x00);
        comando.setLigaExpandido(ESC + "!" + (char) 0x21);
        comando.setDesligaExpandido(ESC + "!" + (char) 0x00);
        comando.setLigaAlturaDupla(ESC + "!" + (char) 0x31);
        comando.setDesligaAlturaDupla(ESC + "!" + (char) 0x00);
        comando.setLigaSublinhado(ESC + "-1");
        comando.setDesligaSublinhado(ESC + "-0");
        // No inverted-print sequence is set, so ligaInvertido and desligaInvertido return null and
        // callers must check for it before joining the result to text.
        comando.setLigaInvertido(null);
        comando.setDesligaInvertido(null);
        comando.setLigaItalico(ESC + "" + (char) 0x04);
        comando.setDesligaItalico(ESC + "" + (char) 0x05);
        comando.setLigaCondensado(ESC + "" + SI);
        comando.setDesligaCondensado(ESC + "H");
        comando.setAlinhadoEsquerda(ESC + "a0");
        comando.setAlinhadoCentro(ESC + "a1");
        comando.setAlinhadoDireita(ESC + "a2");
        comando.setCorteTotal(ESC + "i");
        comando.setCorteParcial(ESC + "m");
        // Built from getters, so the condensed-off and italic-off setters above must run first: it
        // resets the print mode with 0x00, then appends ESC H and ESC 0x05.
        comando.setFonteNormal(ESC + "!" + (char) 0x00 + comando.getDesligaCondensado() + comando.getDesligaItalico());
        // Fonts A and B reuse the condensed-off and condensed-on sequences read back here, so
        // changing those two setters also changes fonteA and fonteB.
        comando.setFonteA(comando.getDesligaCondensado());
        comando.setFonteB(comando.getLigaCondensado());
        comando.setBeep(ESC + "(A401210");
        // Page mode is left null as well, so ligaModoPagina, desligaModoPagina and imprimePagina
        // return null.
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
        // Unlike the no-argument getters, this puts the left-align sequence before cmd: "Total"
        // becomes ESC, the characters a and 0, then "Total".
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

    @Override
    public String ligaCondensado(String cmd) {
        return comando.getLigaCondensado().concat(cmd);
    }

    @Override
    public String corteTotal() {
        // Prepends a newline, so the returned string is LF followed by ESC i.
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
        // The off variants take the text first and append the off sequence, so ligaX(t) passed to
        // desligaX gives the on sequence, then t, then the off sequence.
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

    /**
     * Used by adicionarAlinharCentro; the public alinhadoCentro returns the bare sequence instead.
     */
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

    @Override
    public void adicionarLinha(String linha) {
        String newLine = "";
        // The length is measured on the removerAcentos form of the text, the same form that gets
        // buffered, and is compared with the configured column count.
        int tamanhoTexto =  ImpressoraUtilitario.removerAcentos(linha).length();
        // Only a line longer than the width gets a leading newline. With 48 columns, a
        // 50-character line becomes a newline plus the text, while a 48-character line is added as
        // is. The text itself is never wrapped or cut.
        if(tamanhoTexto > comando.getColuna()) {
            newLine = "\n";
        }
        // Appends to the Comando buffer that imprimir later sends.
        comando.adicionarCmd(newLine + ImpressoraUtilitario.removerAcentos(linha));
        // The same text becomes a single CENTER PrinterLine, whatever alignment codes the text
        // itself carries.
        PrinterLine line = new PrinterLine(PrinterCommandEnum.CENTER, Collections.singletonList(newLine + ImpressoraUtilitario.removerAcentos(linha)), null);

        List<PrinterLine> lines = new ArrayList<>();
        lines.add(line);

        // Replaces the previous list, so getThisImpressoraRetorno reflects only the most recent
        // adicionarLinha call.
        impressoraRetorno.setLines(lines);

    }

    @Override
    public String adicionarNegrito(String linha) {
        // removerAcentos runs on the bold-on sequence together with the text, before the off
        // sequence is added. The result is ESC E 0x01, the processed text, then ESC F 0x00. It is
        // returned, not buffered, so the caller must pass it to adicionarLinha.
        linha = ImpressoraUtilitario.removerAcentos(ligaNegrito(linha));
        return desligaNegrito(linha);
    }

    @Override
    public String adicionarSublinhado(String linha) {
        linha = ImpressoraUtilitario.removerAcentos(ligaSublinhado(linha));
        return desligaSublinhado(linha);
    }

    @Override
    public String adicionarItalico(String linha) {
        linha = ImpressoraUtilitario.removerAcentos(ligaItalico(linha));
        return desligaItalico(linha);
    }

    @Override
    public String adicionarExpansao(String linha) {
        linha = ImpressoraUtilitario.removerAcentos(ligaExpandido(linha));
        return desligaExpandido(linha);

    }

    @Override
    public String adicionarCondensacao(String linha) {
        // Unlike most adicionar* methods here, this one and adicionarAlinharCentro do not pass the
        // text through removerAcentos.
        linha = ligaCondensado(linha);
        return desligaCondensado(linha);
    }

    @Override
    public String adicionarAlturaDupla(String linha) {
        linha = ImpressoraUtilitario.removerAcentos(ligaAlturaDupla(linha));
        return desligaAlturaDupla(linha);
    }

    @Override
    public String adicionarAlinharCentro(String linha) {
        linha = ligaAlinhadoCentro(linha);
        return linha;
    }

    @Override
    public String adicionarAlinharDireita(String linha) {
        // Uses the capitalised AlinhadoDireita helper, which puts the right-align sequence before
        // the text.
        linha = ImpressoraUtilitario.removerAcentos(AlinhadoDireita(linha));
        return linha;
    }

    @Override
    public String adicionarAlinharEsquerda(String linha) {
        linha = ImpressoraUtilitario.removerAcentos(alinhadoEsquerda(linha));
        return linha;
    }

    public String AlinhadoDireita(String cmd) {
        return comando.getAlinhadoDireita().concat(cmd);
    }

    /**
     * Prepends ESC @, the same string the constructor stores as zera, to the whole buffer and
     * appends one newline, then writes the result back into comando.
     */
    private void inicializarImpressora() {
        String inicializar = "\u001b@";
        String finalizar = "";
        String cmd = inicializar.concat(this.comando.getCmd());
        cmd.concat(finalizar);
        comando.setCmd(cmd + '\n');
    }

    @Override
    public void imprimir() throws PrintException {
        // Initialization changes the buffer itself, so a second imprimir call adds another ESC @
        // prefix and another trailing newline. getBytes uses the platform default charset.
        this.inicializarImpressora();
        super.printer(comando.getCmd().getBytes(), comando.getImpressora());
    }

    /**
     * Returns the field itself, the object whose list adicionarLinha overwrites.
     */
    public RetornoEmbarcada getThisImpressoraRetorno() {
        return this.impressoraRetorno;
    }

    /**
     * Reads neither the Comando buffer nor impressoraRetorno. It returns a new RetornoEmbarcada
     * with five PrinterLines in this order: centered text, centered bold text, a filled line with
     * no values, left-aligned bold text, and a STEP entry.
     */
    public RetornoEmbarcada imprimirEmbarcada() throws PrintException {
        // Aqui voce vai preencher o objeto embarcada e retornar ele
        RetornoEmbarcada impressao = new RetornoEmbarcada();

        List<PrinterLine> lines = new ArrayList<>();

        // Centraliza proximo texto
        PrinterLine line = new PrinterLine();
        line.setCommand(PrinterCommandEnum.CENTER);
        line.setValues(new ArrayList<>(Collections.singleton(
                "Texto ao Centro"
        )));
        lines.add(line);

        // Centraliza em negrito
        PrinterLine line1 = new PrinterLine();
        line1.setCommand(PrinterCommandEnum.CENTER_BOLD);
        line1.setValues(new ArrayList<>(Collections.singleton(
                "Texto em Negrito"
        )));
        lines.add(line1);

        // Linha preenchida
        PrinterLine line2 = new PrinterLine();
        line2.setCommand(PrinterCommandEnum.FILLED_LINE);
        lines.add(line2);

        // Alinha o proximo texto a esquerda e negrito
        PrinterLine line3 = new PrinterLine();
        line3.setCommand(PrinterCommandEnum.LEFT_BOLD);
        line3.setValues(new ArrayList<>(Collections.singleton(
                "Informe seu Footer aqui caso desejado"
        )));
        lines.add(line3);

        // Adiciona passos correspondente ao passado
        PrinterLine line4 = new PrinterLine();
        // The step count is passed as the string "4", not as a number.
        line4.setCommand(PrinterCommandEnum.STEP);
        line4.setValues(new ArrayList<>(Collections.singleton(
                "4"
        )));
        lines.add(line4);

        // Adiciono todas as linhas ao objeto de resposta
        impressao.setLines(lines);

        return impressao;
    }
}
