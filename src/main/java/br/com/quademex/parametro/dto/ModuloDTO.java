/*
 * Carries one module's numeric code, name and resources for JSON output, with Lombok supplying
 * accessors, a builder and both constructors, and Jackson omitting empty fields.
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
public class ModuloDTO {
	
	private int codigo;
	private String nome;
	private List<RecursoDTO> recursos;

}
