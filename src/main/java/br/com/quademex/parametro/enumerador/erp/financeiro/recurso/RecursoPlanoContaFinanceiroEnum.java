/*
 * Default parameter definition for the chart-of-accounts finance resource. The single constant
 * takes its id from SequenciaFinanceiroEnum.PLANO_DE_CONTA (60000).
 * ModuloFinanceiroEnum.getParametros turns it into a ParamDTO under RECURSO_PLANO_CONTA,
 * converting its text value with TipoValorEnum.cast.
 */
package br.com.quademex.parametro.enumerador.erp.financeiro.recurso;

import br.com.quademex.parametro.enumerador.erp.financeiro.SequenciaFinanceiroEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

public enum RecursoPlanoContaFinanceiroEnum {

    /**
     * The default "150" is stored as text but tagged with the LONG type code, so cast receives the
     * string together with that code. Grupo "Geral" and subGrupo "Financeiro" fill both grouping
     * fields.
     */
    PLANO_CONTA_PADRAO(SequenciaFinanceiroEnum.PLANO_DE_CONTA.getCodigo(), "150", "Plano de contas padrão", "Geral", "Financeiro", TipoValorEnum.LONG.getValue());

    private long param;
    private String valor;
    private String nome;
    private String grupo;
    private String subGrupo;
    private Integer tipoValor;

    public long getParam() {
        return param;
    }

    public String getValor() {
        return valor;
    }

    public String getNome() {
        return nome;
    }

    public String getGrupo() {
        return grupo;
    }

    public String getSubGrupo() {
        return subGrupo;
    }

    public Integer getTipoValor() {
        return tipoValor;
    }

    private RecursoPlanoContaFinanceiroEnum(long param,
                                            String valor,
                                            String nome,
                                            String grupo,
                                            String subGrupo,
                                            Integer tipoValor) {
        this.param = param;
        this.valor = valor;
        this.nome = nome;
        this.grupo = grupo;
        this.subGrupo = subGrupo;
        this.tipoValor = tipoValor;
    }
}
