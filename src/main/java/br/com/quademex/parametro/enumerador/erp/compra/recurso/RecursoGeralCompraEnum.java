/*
 * Default parameter definitions for the general purchasing resource. Each constant holds an id
 * from SequenciaCompraEnum, a default value kept as text, a display name, a group, a subgroup, and
 * a type code. ModuloCompraEnum.getParametros reads these getters to build one ParamDTO per
 * constant.
 */
package br.com.quademex.parametro.enumerador.erp.compra.recurso;

import br.com.quademex.parametro.enumerador.erp.compra.SequenciaCompraEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

public enum RecursoGeralCompraEnum {

    /**
     * The text "true" is paired with the BOOLEAN type code, and TipoValorEnum.cast receives both
     * when the DTO is built. The param is 30000, read from SequenciaCompraEnum.COMPRADOR.
     */
    COMPRADOR_PADRAO(SequenciaCompraEnum.COMPRADOR.getCodigo(), "true", "Comprador padrão", "Geral", "Compra", TipoValorEnum.BOOLEAN.getValue());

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

    private RecursoGeralCompraEnum(long param,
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
