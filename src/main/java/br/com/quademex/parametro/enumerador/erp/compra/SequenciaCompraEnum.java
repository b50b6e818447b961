/*
 * Parameter ids for the purchasing module. RecursoGeralCompraEnum takes its param from COMPRADOR
 * (30000).
 */
package br.com.quademex.parametro.enumerador.erp.compra;

public enum SequenciaCompraEnum {

    COMPRADOR(30000L),
    COMPRADOR_PADRAO(31000L);

    private long codigo;

    public long getCodigo() {
        return codigo;
    }

    private SequenciaCompraEnum(long codigo) {
        this.codigo = codigo;
    }
}
