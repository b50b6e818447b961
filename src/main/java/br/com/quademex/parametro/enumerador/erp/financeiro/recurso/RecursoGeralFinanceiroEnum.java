/*
 * Default parameter definitions for the general finance resource. Each constant stores an id from
 * SequenciaFinanceiroEnum, a default value kept as text, a display name, an optional group and
 * subgroup, and a type code. ModuloFinanceiroEnum.getParametros copies them into ParamDTOs under
 * RECURSO_GERAL.
 */
package br.com.quademex.parametro.enumerador.erp.financeiro.recurso;

import br.com.quademex.parametro.enumerador.erp.financeiro.SequenciaFinanceiroEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

public enum RecursoGeralFinanceiroEnum {

    /**
     * The text "true" is paired with the BOOLEAN type code. Only this entry sets a group,
     * "Financeiro".
     */
    CONCILIACAO_AUTOMATICA_CARTAO_A_RECEBER(SequenciaFinanceiroEnum.CONCILIACAO_AUTOMATICA_CARTAO_A_RECEBER.getCodigo(), "true", "Conciliação automática de cartao a receber na integração", "Financeiro", null, TipoValorEnum.BOOLEAN.getValue()),
    /**
     * These three use the TEXTO type code, so values such as "001" and "0001" keep their leading
     * zeros in the stored string. Their null grupo and subGrupo pass into the DTO as null.
     */
    FORMA_PAGAMENTO(SequenciaFinanceiroEnum.FORMA_PAGAMENTO.getCodigo(), "001", "Forma de Pagamento", null, null, TipoValorEnum.TEXTO.getValue()),
    CONTA(SequenciaFinanceiroEnum.CONTA.getCodigo(), "0001", "Conta", null, null, TipoValorEnum.TEXTO.getValue()),
    CONTA_GERENCIAL(SequenciaFinanceiroEnum.CONTA_GERENCIAL.getCodigo(), "10000", "Conta Gerencial", null, null, TipoValorEnum.TEXTO.getValue());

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

    private RecursoGeralFinanceiroEnum(long param,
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
