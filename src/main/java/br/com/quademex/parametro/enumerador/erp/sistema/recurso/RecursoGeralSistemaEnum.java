/*
 * Declares general system settings. Its single constant takes its parameter code from
 * SequenciaSistemaEnum.XXX and carries the default text "10", a display name, the group "Geral"
 * and no subgroup, with getters generated by Lombok.
 */
package br.com.quademex.parametro.enumerador.erp.sistema.recurso;

import br.com.quademex.parametro.enumerador.erp.sistema.SequenciaSistemaEnum;

import lombok.Getter;

@Getter
public enum RecursoGeralSistemaEnum {

    XXX(SequenciaSistemaEnum.XXX.getCodigo(), "10", "Moeda padrão", "Geral", null);

    RecursoGeralSistemaEnum(long param, String valor, String nome, String grupo, String subGrupo) {
        this.param = param;
        this.valor = valor;
        this.nome = nome;
        this.grupo = grupo;
        this.subGrupo = subGrupo;
    }

    private long param;
    private String valor;
    private String nome;
    private String grupo;
    private String subGrupo;
}
