/*
 * Default parameter definitions for the general administrative resource. Each constant binds an id
 * read from SequenciaAdministrativoEnum to a text default, a display name, an optional group and
 * subgroup, and a value-type code. ModuloAdministrativoEnum.getParametros copies every constant
 * into a ParamDTO. The ids are read when this enum initializes, so SequenciaAdministrativoEnum
 * must load first.
 */
package br.com.quademex.parametro.enumerador.erp.adm.recurso;

import br.com.quademex.parametro.enumerador.erp.adm.SequenciaAdministrativoEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

public enum RecursoGeralAdministrativoEnum {

    /**
     * Both defaults use the TEXTO type code and keep the string exactly as written, leading zeros
     * included. A null grupo or subGrupo is copied into the DTO unchanged.
     */
    CATALOGO_PADRAO(SequenciaAdministrativoEnum.CATALOGO.getCodigo(), "020", "Catálogo Padrão", "Administrativo", null, TipoValorEnum.TEXTO.getValue()),
    GRUPO_CUSTO_PADRAO(SequenciaAdministrativoEnum.GRUPO_CUSTO.getCodigo(), "0014", "Grupo Custo Padrão", null, null, TipoValorEnum.TEXTO.getValue());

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

    private RecursoGeralAdministrativoEnum(long param,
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
