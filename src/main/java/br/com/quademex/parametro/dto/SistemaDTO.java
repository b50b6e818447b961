/*
 * Describes one system by code and name with its modules, nesting ModuloDTO, then RecursoDTO, then
 * ParamDTO, to form a system, module, resource and parameter tree.
 */
package br.com.quademex.parametro.dto;

import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_EMPTY;

import com.fasterxml.jackson.annotation.JsonInclude;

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
@JsonInclude(NON_EMPTY)
public class SistemaDTO {
	private long codigo;
	private String nome;
	private List<ModuloDTO> modulos;

}
