/*
 * Stand-in for the com.chronos.calc tax library, written for this project (the library is served
 * by no registry). Only the members the project calls.
 */
package com.chronos.calc.enuns;

/**
 * CST do PIS e da COFINS: 01 to 49 are exits, 50 to 99 entries.
 */
public enum CstPisCofins {
    Cst01("01", "Operação tributável com alíquota básica"),
    Cst02("02", "Operação tributável com alíquota diferenciada"),
    Cst03("03", "Operação tributável com alíquota por unidade de medida de produto"),
    Cst04("04", "Operação tributável monofásica - revenda a alíquota zero"),
    Cst05("05", "Operação tributável por substituição tributária"),
    Cst06("06", "Operação tributável a alíquota zero"),
    Cst07("07", "Operação isenta da contribuição"),
    Cst08("08", "Operação sem incidência da contribuição"),
    Cst09("09", "Operação com suspensão da contribuição"),
    Cst49("49", "Outras operações de saída"),
    Cst50("50", "Operação com direito a crédito - vinculada exclusivamente a receita tributada no mercado interno"),
    Cst51("51", "Operação com direito a crédito - vinculada exclusivamente a receita não tributada no mercado interno"),
    Cst52("52", "Operação com direito a crédito - vinculada exclusivamente a receita de exportação"),
    Cst53("53", "Operação com direito a crédito - vinculada a receitas tributadas e não-tributadas no mercado interno"),
    Cst54("54", "Operação com direito a crédito - vinculada a receitas tributadas no mercado interno e de exportação"),
    Cst55("55", "Operação com direito a crédito - vinculada a receitas não-tributadas no mercado interno e de exportação"),
    Cst56("56", "Operação com direito a crédito - vinculada a receitas tributadas e não-tributadas no mercado interno e de exportação"),
    Cst60("60", "Crédito presumido - aquisição vinculada exclusivamente a receita tributada no mercado interno"),
    Cst61("61", "Crédito presumido - aquisição vinculada exclusivamente a receita não-tributada no mercado interno"),
    Cst62("62", "Crédito presumido - aquisição vinculada exclusivamente a receita de exportação"),
    Cst63("63", "Crédito presumido - aquisição vinculada a receitas tributadas e não-tributadas no mercado interno"),
    Cst64("64", "Crédito presumido - aquisição vinculada a receitas tributadas no mercado interno e de exportação"),
    Cst65("65", "Crédito presumido - aquisição vinculada a receitas não-tributadas no mercado interno e de exportação"),
    Cst66("66", "Crédito presumido - aquisição vinculada a receitas tributadas e não-tributadas no mercado interno e de exportação"),
    Cst67("67", "Crédito presumido - outras operações"),
    Cst70("70", "Operação de aquisição sem direito a crédito"),
    Cst71("71", "Operação de aquisição com isenção"),
    Cst72("72", "Operação de aquisição com suspensão"),
    Cst73("73", "Operação de aquisição a alíquota zero"),
    Cst74("74", "Operação de aquisição sem incidência da contribuição"),
    Cst75("75", "Operação de aquisição por substituição tributária"),
    Cst98("98", "Outras operações de entrada"),
    Cst99("99", "Outras operações");

    private final String codigo;
    private final String descricao;

    CstPisCofins(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the CST with this code, or null when none has it.
     */
    public static CstPisCofins valueOfCodigo(String codigo) {
        for (CstPisCofins cst : values()) {
            if (cst.codigo.equals(codigo)) {
                return cst;
            }
        }
        return null;
    }
}
