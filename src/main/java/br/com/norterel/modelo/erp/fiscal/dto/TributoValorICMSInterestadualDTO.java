/*
 * Holds nine Double values in a serializable bean. It is filled either through setters after the
 * no-arg constructor or all at once through the positional constructor. Every field is a boxed
 * Double, so any may be null. No method derives one field from another; for instance,
 * valorFCPUFDestino is never computed here from valorBCFCPUFDestino and percFCPUFDestino.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoValorICMSInterestadualDTO implements Serializable {
    private static final long serialVersionUID = -4452046039153407296L;
    private Double valorBCUFDestino;
    private Double valorBCFCPUFDestino;
    private Double percFCPUFDestino;
    private Double valorFCPUFDestino;
    private Double percUFDestino;
    private Double valorUFDestino;
    /**
     * percInterestadual and percInterestadualPartilha are separate fields with nothing linking
     * them, and valorUFRemetente is stored, not computed from them.
     */
    private Double percInterestadual;
    private Double percInterestadualPartilha;
    private Double valorUFRemetente;

    /**
     * Leaves all nine fields null.
     */
    public TributoValorICMSInterestadualDTO() {
    }

    /**
     * Takes the nine values in field declaration order. All share the type Double, so swapping two
     * arguments compiles and silently puts values in the wrong fields; call sites must follow this
     * order exactly. null arguments are stored as they are.
     */
    public TributoValorICMSInterestadualDTO(Double valorBCUFDestino, Double valorBCFCPUFDestino, Double percFCPUFDestino, Double valorFCPUFDestino, Double percUFDestino, Double valorUFDestino, Double percInterestadual, Double percInterestadualPartilha, Double valorUFRemetente) {
        this.valorBCUFDestino = valorBCUFDestino;
        this.valorBCFCPUFDestino = valorBCFCPUFDestino;
        this.percFCPUFDestino = percFCPUFDestino;
        this.valorFCPUFDestino = valorFCPUFDestino;
        this.percUFDestino = percUFDestino;
        this.valorUFDestino = valorUFDestino;
        this.percInterestadual = percInterestadual;
        this.percInterestadualPartilha = percInterestadualPartilha;
        this.valorUFRemetente = valorUFRemetente;
    }

    /**
     * Getters return the boxed value, so unboxing an unset field into a double throws
     * NullPointerException.
     */
    public Double getValorBCUFDestino() {
        return valorBCUFDestino;
    }

    public void setValorBCUFDestino(Double valorBCUFDestino) {
        this.valorBCUFDestino = valorBCUFDestino;
    }

    public Double getValorBCFCPUFDestino() {
        return valorBCFCPUFDestino;
    }

    public void setValorBCFCPUFDestino(Double valorBCFCPUFDestino) {
        this.valorBCFCPUFDestino = valorBCFCPUFDestino;
    }

    public Double getPercFCPUFDestino() {
        return percFCPUFDestino;
    }

    public void setPercFCPUFDestino(Double percFCPUFDestino) {
        this.percFCPUFDestino = percFCPUFDestino;
    }

    public Double getValorFCPUFDestino() {
        return valorFCPUFDestino;
    }

    public void setValorFCPUFDestino(Double valorFCPUFDestino) {
        this.valorFCPUFDestino = valorFCPUFDestino;
    }

    public Double getPercUFDestino() {
        return percUFDestino;
    }

    public void setPercUFDestino(Double percUFDestino) {
        this.percUFDestino = percUFDestino;
    }

    public Double getValorUFDestino() {
        return valorUFDestino;
    }

    public void setValorUFDestino(Double valorUFDestino) {
        this.valorUFDestino = valorUFDestino;
    }

    public Double getPercInterestadual() {
        return percInterestadual;
    }

    public void setPercInterestadual(Double percInterestadual) {
        this.percInterestadual = percInterestadual;
    }

    public Double getPercInterestadualPartilha() {
        return percInterestadualPartilha;
    }

    public void setPercInterestadualPartilha(Double percInterestadualPartilha) {
        this.percInterestadualPartilha = percInterestadualPartilha;
    }

    public Double getValorUFRemetente() {
        return valorUFRemetente;
    }

    public void setValorUFRemetente(Double valorUFRemetente) {
        this.valorUFRemetente = valorUFRemetente;
    }
}
