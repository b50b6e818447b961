/*
 * Parameter ids for the finance module, numbered upward from 60000. PLANO_DE_CONTA feeds
 * RecursoPlanoContaFinanceiroEnum, and the other four feed RecursoGeralFinanceiroEnum.
 */
package br.com.quademex.parametro.enumerador.erp.financeiro;

public enum SequenciaFinanceiroEnum {

    PLANO_DE_CONTA(60000L),
    CONCILIACAO_AUTOMATICA_CARTAO_A_RECEBER(60001L),
    FORMA_PAGAMENTO(60002L),
    CONTA(60003L),
    CONTA_GERENCIAL(60004L);

    private long codigo;

    public long getCodigo() {
        return codigo;
    }

    private SequenciaFinanceiroEnum(long codigo) {
        this.codigo = codigo;
    }
}
