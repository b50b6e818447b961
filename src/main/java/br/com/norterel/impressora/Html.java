/*
 * Collects raw text for a printer without setting any escape sequences. The constructor stores
 * only the printer name and column count in its Comando, so every format getter returns whatever
 * Comando holds by default. adicionarLinha appends text to the Comando buffer unchanged. imprimir
 * sends that buffer's bytes through the inherited printer method, with no initialize prefix or
 * trailing newline. The liga* and desliga* methods take a text argument but return only the stored
 * sequence.
 */
package br.com.norterel.impressora;

import br.com.norterel.comum.Comando;
import br.com.norterel.comum.ImpressoraPOS;

import javax.print.PrintException;

public class Html extends ImpressoraPOS{

    private Comando comando = new Comando();

    /**
     * Unlike the escape-sequence printers, no command strings are set here, so the getters below
     * depend on the defaults of Comando.
     */
    public Html(String impressora, Integer colunas) {
        this.comando.adicionarCmd("");
        comando.setColuna(colunas);
        comando.setImpressora(impressora);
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

    public String alinhadoEsquerda() {
        return comando.getAlinhadoEsquerda();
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
        // cmd is ignored and only the stored sequence comes back, so callers must join it to their
        // text themselves; the other liga* and desliga* methods with a text argument behave the
        // same way.
        return comando.getLigaCondensado();
    }

    @Override
    public String corteTotal() {
        return comando.getCorteTotal();
    }

    @Override
    public void imprimir() throws PrintException {
        // Sends exactly what adicionarLinha accumulated, using getBytes with the platform default
        // charset.
        super.printer(comando.getCmd().getBytes(), comando.getImpressora());
    }

    public String alinharEsquerda() {
        return null;
    }

    @Override
    public String adicionarAlinharDireita(String linha) {
        return null;
    }

    @Override
    public String adicionarAlinharEsquerda(String linha) {
        return null;
    }

    @Override
    public String espacoEntreLinhas() {
        return comando.getEspacoEntreLinhas();
    }

    @Override
    public String ligaExpandido(String cmd) {
        return comando.getLigaExpandido();
    }

    @Override
    public String desligaCondensado(String cmd) {
        return comando.getDesligaCondensado();
    }

    @Override
    public String desligaExpandido(String cmd) {
        return comando.getDesligaExpandido();
    }

    @Override
    public String desligaItalico(String cmd) {
        return comando.getDesligaItalico();
    }

    @Override
    public String desligaNegrito(String cmd) {
        return comando.getDesligaNegrito();
    }

    @Override
    public String desligaSublinhado(String cmd) {
        return comando.getDesligaSublinhado();
    }

    @Override
    public String alinhadoEsquerda(String cmd) {
        return null;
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
    public String ligaItalico(String cmd) {
        return comando.getLigaItalico();
    }

    @Override
    public String ligaModoPagina() throws Exception {
        return comando.getLigaModoPagina();
    }

    @Override
    public String ligaNegrito(String cmd) {
        return comando.getLigaNegrito();
    }

    @Override
    public String ligaSublinhado(String cmd) {
        return comando.getLigaSublinhado();
    }

    @Override
    public String puloDeLinha() {
        return comando.getPuloDeLinha();
    }

    @Override
    public String zera() {
        return comando.getZera();
    }

    /**
     * The only value here taken from the constructor arguments rather than from Comando defaults.
     */
    @Override
    public Integer colunas() {
        return comando.getColuna();
    }

    @Override
    public void adicionarLinha(String linha) {
        // No column check and no removerAcentos step: the line is buffered exactly as given.
        comando.adicionarCmd(linha);
    }

    @Override
    public String adicionarNegrito(String linha) {
        ligaNegrito(linha);
        desligaNegrito(linha);
        return linha;
    }

    @Override
    public String adicionarSublinhado(String linha) {
        ligaSublinhado(linha);
        desligaSublinhado(linha);
        return linha;
    }

    @Override
    public String adicionarItalico(String linha) {
        ligaItalico(linha);
        desligaItalico(linha);
        return  linha;
    }

    @Override
    public String adicionarExpansao(String linha) {
        ligaExpandido(linha);
        desligaExpandido(linha);
        return linha;
    }

    @Override
    public String adicionarCondensacao(String linha) {
        ligaCondensado(linha);
        desligaCondensado(linha);
        return linha;
    }

    @Override
    public String adicionarAlturaDupla(String linha) {
        //não está funcionando.
        return null;
    }

    @Override
    public String adicionarAlinharCentro(String linha) {
        //não está funcionando
        return null;
    }

    public String adicionarEspacoEntreLinha(String linha) {
        //não está funcionando.
        return null;
    }

    public String adicionaEspacoEntreLinhasPadrao(String linha) {
        //não está funcionando
        return null;
    }

}
