/*
 * Parameter ids for the stock module, holding the single id 20000.
 */
package br.com.quademex.parametro.enumerador.erp.estoque;

public enum SequenciaEstoqueEnum {

    XXX(20000L);

    private long codigo;

    public long getCodigo() {
        return codigo;
    }

    private SequenciaEstoqueEnum(long codigo) {
        this.codigo = codigo;
    }
}
