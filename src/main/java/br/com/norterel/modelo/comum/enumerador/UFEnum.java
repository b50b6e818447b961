/*
 * The 27 Brazilian federative units, each with an integer code, its two-letter abbreviation and
 * its full name. Lookups by abbreviation or by code return null when nothing matches instead of
 * throwing, so callers must check the result.
 */
package br.com.norterel.modelo.comum.enumerador;

public enum UFEnum {

    AC(10,"AC", "Acre"),
    AL(20,"AL", "Alagoas"),
    AP(30,"AP", "Amapá"),
    AM(40,"AM", "Amazonas"),
    BA(50,"BA", "Bahia"),
    CE(60,"CE", "Ceará"),
    DF(70,"DF", "Distrito Federal"),
    GO(80,"GO", "Goiás"),
    ES(90,"ES", "Espírito Santo"),
    MA(100,"MA", "Maranhão"),
    MT(110,"MT", "Mato Grosso"),
    MS(120,"MS", "Mato Grosso do Sul"),
    MG(130,"MG", "Minas Gerais"),
    PA(140,"PA", "Pará"),
    PB(150,"PB", "Paraiba"),
    PR(160,"PR", "Paraná"),
    PE(170,"PE", "Pernambuco"),
    PI(180,"PI", "Piauí"),
    RJ(190,"RJ", "Rio de Janeiro"),
    RN(200,"RN", "Rio Grande do Norte"),
    RS(210,"RS", "Rio Grande do Sul"),
    RO(220,"RO", "Rondônia"),
    RR(230,"RR", "Roraima"),
    SP(240,"SP", "São Paulo"),
    SC(250,"SC", "Santa Catarina"),
    SE(260,"SE", "Sergipe"),
    TO(270,"TO", "Tocantins");

    private int value;
    private String ufSigla;
    private String descricao;

    UFEnum(String ufSigla, String descricao) {
        this.ufSigla = ufSigla;
        this.descricao = descricao;
    }

    /**
     * Every constant uses this constructor, so codes run from 10 to 270 in steps of 10 and none is
     * 0.
     */
    UFEnum(int value, String ufSigla, String descricao) {
        this.value = value;
        this.ufSigla = ufSigla;
        this.descricao = descricao;
    }

    public int getValue(){
        return value;
    }

    public String getUfSigla() {
        return ufSigla;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * equals is called on the stored abbreviation, so a null argument returns null rather than
     * throwing; matching is case-sensitive, so "sp" finds nothing.
     */
    public static UFEnum fromSigla(String value) {
        for (UFEnum uf : UFEnum.values()) {
            if (uf.getUfSigla().equals(value)) {
                return uf;
            }
        }

        return null;
    }

    /**
     * fromValue(240) returns SP, while fromValue(0) or fromValue(245) returns null.
     */
    public static UFEnum fromValue(int value){
        for (UFEnum uf: values()){
            if (uf.getValue() == value){
                return uf;
            }
        }

        return null;
    }

}
