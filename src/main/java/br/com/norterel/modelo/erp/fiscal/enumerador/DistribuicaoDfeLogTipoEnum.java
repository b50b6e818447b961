/*
 * Gives severity levels for the DFe distribution log, with codes 100 Informação, 200 Aviso and 300
 * Erro. A stream lookup maps a code to its constant and throws DistribuicaoDfeLogTipoException
 * when no code matches.
 */
package br.com.norterel.modelo.erp.fiscal.enumerador;

import br.com.norterel.framework.exception.fiscal.DistribuicaoDfeLogTipoException;

import java.util.Arrays;

public enum DistribuicaoDfeLogTipoEnum {
    INFORMACAO(100, "Informação"),
    AVISO(200, "Aviso"),
    ERRO(300, "Erro");

    private int codigo;
    private String nome;

    public static DistribuicaoDfeLogTipoEnum fromValue(int codigo){
        return Arrays.asList(DistribuicaoDfeLogTipoEnum.values())
                .stream()
                .filter(f -> f.codigo == codigo)
                .findFirst()
                .orElseThrow(() -> new DistribuicaoDfeLogTipoException("Tipo da distribuição log não informado!"));

    }

    public int getCodigo(){
        return codigo;
    }

    public String getNome(){
        return nome;
    }

    /**
     * A constant built with this constructor would have codigo 0 and nome null.
     */
    DistribuicaoDfeLogTipoEnum(){ }

    DistribuicaoDfeLogTipoEnum(int codigo, String nome){
        this.codigo = codigo;
        this.nome = nome;
    }
}
