/*
 * Implements every printer operation as a no-op. Each formatting or command method returns an
 * empty string, adicionarLinha and imprimir do nothing, and only colunas reports a configured
 * value. The Comando is kept just to hold the column count and printer name.
 */
package br.com.norterel.impressora;

import br.com.norterel.comum.Comando;
import br.com.norterel.comum.ImpressoraPOS;

/**
 * Impressora MEM: vc so chama o comando imprimir que é pra imprimir "raw" ela simplesmente não faz nada!
 */
public class Mem extends ImpressoraPOS {

    /**
     * Only getColuna is read from it; since imprimir does nothing, the buffer seeded in the
     * constructor is never sent.
     */
    private Comando comando = new Comando();

    /**
     * Stores the width and printer name the same way the other implementations do, so colunas
     * behaves the same for callers.
     */
    public Mem(String impressora, Integer colunas) {
        this.comando.adicionarCmd("");
        comando.setColuna(colunas);
        comando.setImpressora(impressora);
    }



    @Override
    public String beep() {
        return "";
    }

    /**
     * The text is discarded, so nothing reaches a printer through this class.
     */
    @Override
    public void adicionarLinha(String linha) {

    }

    /**
     * Returns an empty string rather than linha, so any text wrapped through the adicionar*
     * methods drops out of the caller's output, not just the formatting.
     */
    @Override
    public String adicionarNegrito(String linha) {
        return "";
    }

    @Override
    public String adicionarSublinhado(String linha) {
        return "";
    }

    @Override
    public String adicionarItalico(String linha) {
        return "";
    }

    @Override
    public String adicionarExpansao(String linha) {
        return "";
    }

    @Override
    public String adicionarCondensacao(String linha) {
        return "";
    }

    @Override
    public String adicionarAlturaDupla(String linha) {
        return "";
    }

    @Override
    public String adicionarAlinharCentro(String linha) {
        return "";
    }

    @Override
    public String adicionarAlinharDireita(String linha) {
        return "";
    }

    @Override
    public String adicionarAlinharEsquerda(String linha) {
        return "";
    }



    /**
     * Cut, spacing, font and page commands all yield empty strings, so concatenating them into
     * output adds nothing and never yields null.
     */
    @Override
    public String corteParcial() {
        return "";
    }

    @Override
    public String desligaAlturaDupla() {
        return "";
    }

    @Override
    public String desligaInvertido() throws Exception {
        return "";
    }

    @Override
    public String desligaModoPagina() throws Exception {
        return "";
    }

    @Override
    public String espacoEntreLinhasPadrao() {
        return "";
    }

    @Override
    public String imprimePagina() throws Exception {
        return "";
    }

    @Override
    public String ligaAlturaDupla() {
        return "";
    }

    @Override
    public String ligaInvertido() throws Exception {
        return "";
    }

    @Override
    public String fonteNormal() {
        return "";
    }

    @Override
    public String ligaCondensado(String cmd) {
        return "";
    }

    @Override
    public String corteTotal() {
        return "";
    }

    /**
     * Declares no PrintException, unlike the other implementations, and has no effect.
     */
    @Override
    public void imprimir() {

    }


    @Override
    public String espacoEntreLinhas() {
        return "";
    }

    @Override
    public String ligaExpandido(String cmd) {
        return "";
    }

    @Override
    public String desligaCondensado(String cmd) {
        return "";
    }

    @Override
    public String desligaExpandido(String cmd) {
        return "";
    }

    @Override
    public String desligaItalico(String cmd) {
        return "";
    }

    @Override
    public String desligaNegrito(String cmd) {
        return "";
    }

    @Override
    public String desligaSublinhado(String cmd) {
        return "";
    }

    @Override
    public String alinhadoEsquerda(String cmd) {
        return "";
    }

    @Override
    public String fonteA() {
        return "";
    }

    @Override
    public String fonteB() {
        return "";
    }

    @Override
    public String ligaItalico(String cmd) {
        return "";
    }

    @Override
    public String ligaModoPagina() throws Exception {
        return "";
    }

    @Override
    public String ligaNegrito(String cmd) {
        return "";
    }

    @Override
    public String ligaSublinhado(String cmd) {
        return "";
    }

    @Override
    public String puloDeLinha() {
        return "";
    }

    @Override
    public String zera() {
        return "";
    }

    /**
     * The one value passed through: a caller laying out columns still gets the width given to the
     * constructor, for example 48.
     */
    @Override
    public Integer colunas() {
        return comando.getColuna();
    }

}
