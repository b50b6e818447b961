/*
 * Pairs a resource name with its parameter list; ModuloEnum builds one for each resource of a
 * module.
 */
package br.com.quademex.parametro.dto;

import java.util.List;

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
public class RecursoDTO {

    private String nome;
    private List<ParamDTO> parametros;
}
