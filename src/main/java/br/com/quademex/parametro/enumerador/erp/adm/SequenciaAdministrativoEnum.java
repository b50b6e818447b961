/*
 * Fixed numeric parameter ids for the administrative module, numbered upward from 10000.
 * RecursoGeralAdministrativoEnum uses CATALOGO (10005) and GRUPO_CUSTO (10006) as its param
 * values.
 */
package br.com.quademex.parametro.enumerador.erp.adm;

public enum SequenciaAdministrativoEnum {

    MOEDA(10000L),
    BLOQUEAR_COLUNA_VALOR_UNITARIO_NAS_TELAS_DE_MOVIMENTACAO(10001L),
    DEPOSITO(10002L),
    OPERACAO_ENTRADA(10003L),
    OPERACAO_SAIDA(10004L),
    CATALOGO(10005L),
    GRUPO_CUSTO(10006L);

    private long codigo;

    public long getCodigo() {
        return codigo;
    }

    private SequenciaAdministrativoEnum(long codigo) {
        this.codigo = codigo;
    }
}
