/*
 * Holds nineteen values in a serializable bean: two Integers and seventeen Doubles. There is no
 * explicit constructor, so every field starts null and is filled one setter at a time. No method
 * computes one field from another. Related fields such as valorBC, aliquota and valor, or percFCP
 * and valorFCP, stay consistent only if the caller keeps them so.
 */
package br.com.norterel.modelo.erp.fiscal.dto;

import java.io.Serializable;

public class TributoValorICMSDTO implements Serializable {
    private static final long serialVersionUID = 3948417016472399525L;
    /**
     * Like motivoDesoneracao, this is an Integer rather than a Double, so it holds whole numbers
     * only; null means it was never set.
     */
    private Integer modalidadeBC;
    private Double valor;
    private Double valorBC;
    private Double aliquota;
    private Double valorBCFCP;
    private Double percFCP;
    private Double valorFCP;
    /**
     * Nothing here fixes whether a percentage such as this one is stored as 10 or 0.10 for ten
     * percent, so every reader and writer must agree.
     */
    private Double percReducaoBC;
    private Integer motivoDesoneracao;
    /**
     * valorDesonerado is independent of motivoDesoneracao; setting one does not set or clear the
     * other.
     */
    private Double valorDesonerado;
    private Double valorOperacao;
    private Double percDiferimento;
    private Double valorDiferido;
    /**
     * The four Efetiva fields are stored apart from percReducaoBC, valorBC, aliquota and valor,
     * and neither set is filled from the other.
     */
    private Double percReducaoBCEfetiva;
    private Double valorBCEfetiva;
    private Double aliquotaEfetiva;
    private Double valorEfetivo;
    /**
     * The lowercase c in perccreditoSN and valorcreditoSN carries into the bean property names
     * derived from the getters, which Jackson also uses as JSON names by default. Renaming a
     * getter changes that name.
     */
    private Double perccreditoSN;
    private Double valorcreditoSN;

    /**
     * Each getter returns the stored boxed value as is, so unboxing a field that was never set
     * into a double throws NullPointerException.
     */
    public Integer getModalidadeBC() {
        return modalidadeBC;
    }

    public void setModalidadeBC(Integer modalidadeBC) {
        this.modalidadeBC = modalidadeBC;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getValorBC() {
        return valorBC;
    }

    public void setValorBC(Double valorBC) {
        this.valorBC = valorBC;
    }

    public Double getAliquota() {
        return aliquota;
    }

    public void setAliquota(Double aliquota) {
        this.aliquota = aliquota;
    }

    public Double getValorBCFCP() {
        return valorBCFCP;
    }

    public void setValorBCFCP(Double valorBCFCP) {
        this.valorBCFCP = valorBCFCP;
    }

    public Double getPercFCP() {
        return percFCP;
    }

    public void setPercFCP(Double percFCP) {
        this.percFCP = percFCP;
    }

    public Double getValorFCP() {
        return valorFCP;
    }

    public void setValorFCP(Double valorFCP) {
        this.valorFCP = valorFCP;
    }

    public Double getPercReducaoBC() {
        return percReducaoBC;
    }

    public void setPercReducaoBC(Double percReducaoBC) {
        this.percReducaoBC = percReducaoBC;
    }

    public Integer getMotivoDesoneracao() {
        return motivoDesoneracao;
    }

    public void setMotivoDesoneracao(Integer motivoDesoneracao) {
        this.motivoDesoneracao = motivoDesoneracao;
    }

    public Double getValorDesonerado() {
        return valorDesonerado;
    }

    public void setValorDesonerado(Double valorDesonerado) {
        this.valorDesonerado = valorDesonerado;
    }

    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public Double getPercDiferimento() {
        return percDiferimento;
    }

    public void setPercDiferimento(Double percDiferimento) {
        this.percDiferimento = percDiferimento;
    }

    public Double getValorDiferido() {
        return valorDiferido;
    }

    public void setValorDiferido(Double valorDiferido) {
        this.valorDiferido = valorDiferido;
    }

    public Double getPercReducaoBCEfetiva() {
        return percReducaoBCEfetiva;
    }

    public void setPercReducaoBCEfetiva(Double percReducaoBCEfetiva) {
        this.percReducaoBCEfetiva = percReducaoBCEfetiva;
    }

    public Double getValorBCEfetiva() {
        return valorBCEfetiva;
    }

    public void setValorBCEfetiva(Double valorBCEfetiva) {
        this.valorBCEfetiva = valorBCEfetiva;
    }

    public Double getAliquotaEfetiva() {
        return aliquotaEfetiva;
    }

    public void setAliquotaEfetiva(Double aliquotaEfetiva) {
        this.aliquotaEfetiva = aliquotaEfetiva;
    }

    public Double getValorEfetivo() {
        return valorEfetivo;
    }

    public void setValorEfetivo(Double valorEfetivo) {
        this.valorEfetivo = valorEfetivo;
    }

    public Double getPerccreditoSN() {
        return perccreditoSN;
    }

    public void setPerccreditoSN(Double perccreditoSN) {
        this.perccreditoSN = perccreditoSN;
    }

    public Double getValorcreditoSN() {
        return valorcreditoSN;
    }

    public void setValorcreditoSN(Double valorcreditoSN) {
        this.valorcreditoSN = valorcreditoSN;
    }
}
