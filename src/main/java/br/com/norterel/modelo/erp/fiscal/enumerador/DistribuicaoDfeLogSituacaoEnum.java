/*
 * Lists log states for DFe distribution, each with a numeric codigo and a readable nome, and
 * resolves a codigo back to its constant. fromValue streams the constants in declaration order and
 * takes the first with that codigo. It throws DistribuicaoDfeLogSituacaoException when none
 * matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.DistribuicaoDfeLogSituacaoException;

import java.util.Arrays;

public enum DistribuicaoDfeLogSituacaoEnum {
    DFE_PENDENDET_DE_ENVIO(100, "DFe pendente de Envio"),
    DFE_AGUARDANDO_RESPOSTA_DO_SERVIDOR(200, "DFe aguardando resposta do Servidor"),
    DFE_ENVIADO(300, "DFe enviado"),
    DFE_IMPRESSO(400, "DFe impresso"),
    DFE_CANCELADO(500, "DFe cancelado"),
    DFE_EMITIDO_EM_CONTIGENCIA(600, "DFe emitido em Contingência"),
    DFE_EMITIDO_EM_CONTIGENCIA_MANUAL(700, "DFe emitido em Contingência Manual"),
    DFE_IMPRESSO_EM_CONTIGENCIA(800,"DFe impresso em Contingência"),
    /**
     * DFE_COM_ERROS uses 5000, outside the 100-to-800 run in steps of 100, so the codes are not
     * contiguous.
     */
    DFE_COM_ERROS(5000, "DFe com Erros");


    private int codigo;
    private String nome;

    /**
     * fromValue(600) returns DFE_EMITIDO_EM_CONTIGENCIA; fromValue(900) throws.
     */
    public static DistribuicaoDfeLogSituacaoEnum fromValue(int codigo){
        return Arrays.asList(DistribuicaoDfeLogSituacaoEnum.values())
                .stream()
                .filter(f -> f.codigo == codigo)
                .findFirst()
                .orElseThrow(() -> new DistribuicaoDfeLogSituacaoException("Situação da distribuição log não informado!"));

    }

    public int getCodigo(){
        return codigo;
    }

    public String getNome(){
        return nome;
    }

    /**
     * Leaves codigo at 0 and nome null; no constant declared here uses it.
     */
    DistribuicaoDfeLogSituacaoEnum(){ }

    DistribuicaoDfeLogSituacaoEnum(int codigo, String nome){
        this.codigo = codigo;
        this.nome = nome;
    }
}
