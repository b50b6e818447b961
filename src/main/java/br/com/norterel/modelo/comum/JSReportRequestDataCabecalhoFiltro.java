package br.com.norterel.modelo.comum;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Filtro mostrado no cabeçalho do relatório. Sem campos, vai no JSON como {}; a anotação do
 * Jackson evita a falha de bean vazio no conversor do RestTemplate.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JSReportRequestDataCabecalhoFiltro implements Serializable {

	private static final long serialVersionUID = -1129536201745902313L;

}
