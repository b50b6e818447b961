/*
 * Describes one parameter: its numeric id, a value of any type, a display name, its group and
 * subgroup, and an integer value-type code, with empty fields omitted from JSON.
 */
package br.com.quademex.parametro.dto;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(NON_EMPTY)
public class ParamDTO {

    private Long param;
    private Object valor;
    private String nome;

    private String grupo;
    private String subGrupo;
    private Integer tipoValor;
}
