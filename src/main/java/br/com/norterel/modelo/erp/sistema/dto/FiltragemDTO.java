/*
 * Report filter condition: a checked flag, a condition type (IGUAL by default) and a value of
 * varying runtime type. The five-argument constructor receives the value as a string and, using
 * the condition type and the hidden parameter type, turns it into a list of ModeloDTO, a DataDTO,
 * an Integer, a Double, a ModeloDTO, a Boolean or the string itself. getFiltroValorJson goes the
 * other way and renders the value back as a JSON or plain string for a given parameter type.
 */
package br.com.norterel.modelo.erp.sistema.dto;

import br.com.norterel.modelo.comum.dto.DataDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.RelatorioCondicoesEnum;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class FiltragemDTO implements Serializable {

	private Boolean check = Boolean.FALSE;

	private Integer filtroTipo = RelatorioCondicoesEnum.IGUAL.getValue();

	private Object filtroValor = null;
	
	/**
	 * Both parameter fields are left out of JSON and are set only by the five-argument
	 * constructor.
	 */
	@JsonIgnore
	private Integer parametroTipo = null;
	@JsonIgnore
	private Integer parametroCodigo = null;
	
	public FiltragemDTO() {}

	public FiltragemDTO(Boolean check, Integer filtroTipo, Object filtroValor) {
		this.check = check;
		this.filtroTipo = filtroTipo;
		this.filtroValor = filtroValor;
	}

	public FiltragemDTO(Boolean check, Integer filtroTipo) {
		this.check = check;
		this.filtroTipo = filtroTipo;
	}

	/**
	 * filtroTipo and parametroTipo are assigned before preencherFiltroValor runs, because that
	 * method reads both.
	 */
	public FiltragemDTO(Boolean check, Integer filtroTipo, String filtroValor, Integer parametroTipo, Integer parametroCodigo) {
		this.check = check;
		this.filtroTipo = filtroTipo;
		this.parametroTipo = parametroTipo;
		this.parametroCodigo = parametroCodigo;
		
		this.filtroValor = preencherFiltroValor(filtroValor);
	}
	
	/**
	 * Tries, in order, a typed list, a date period, an integer or double, then a ModeloDTO. Any
	 * exception in those steps is swallowed and falls through to the Boolean checks, then the raw
	 * string. Example: "3.5" with a DOUBLE parameter type yields Double 3.5 once the list step
	 * returns null; "true" with a null parameter type makes the type checks throw and ends as
	 * Boolean true.
	 */
	private Object preencherFiltroValor(String filtroValor) {
		if (Objects.isNull(filtroValor)) {
			return filtroValor;
		}
		
		// 1 - LISTA - TIPADO
		try {
			// The list step runs first for every non-null value, so any string that parses as a
			// JSON array of models becomes a list regardless of the parameter type.
			Object listaRetorno = converteFiltroValorEmLista(filtroValor);
			if(Objects.nonNull(listaRetorno)) {
				return listaRetorno;
			}
			
			// 2 - PERIODO DATA
			if(filtroTipo.equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue())) {
				return JSONUtilitario.converterJsonEmObjeto(filtroValor, DataDTO.class);	
			}

			// 3 - VALORES
			if(ehTipoInteger()) {
				return Integer.parseInt(filtroValor);
			}
			
			if(ehTipoDouble()) {
				return Double.parseDouble(filtroValor);
			}

			// 4 - MODELO
			if(isParametroTipoValido(parametroTipo)) {
				return JSONUtilitario.converterJsonEmObjeto(filtroValor, ModeloDTO.class);
			}

		} catch (Exception e) { }

		if (filtroValor.equals("true")) {
			return true;
		}

		if (filtroValor.equals("false")) {
			return false;
		}
		
		return filtroValor;
	}

	private boolean ehTipoDouble() {
		return parametroTipo.equals(TipoValorEnum.DECIMAL.getValue()) || parametroTipo.equals(TipoValorEnum.DOUBLE.getValue());
	}
	private boolean ehTipoInteger() {
		return parametroTipo.equals(TipoValorEnum.INTEIRO.getValue() ) || parametroTipo.equals(TipoValorEnum.INTEIRO.getValue());
	}
	
	/**
	 * An IOException from the parse becomes null so the caller moves on to the next step; any
	 * other exception reaches the caller's catch and skips the remaining steps.
	 */
	private Object converteFiltroValorEmLista(String filtroValor) {
		try {
			return new JSONUtilitario<ModeloDTO>().converterJsonEmListaTipada(filtroValor, new TypeReference<List<ModeloDTO>>() {
			});
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * True only for a non-null code that EntidadeEnum.fromValue resolves to a known entity.
	 */
	private boolean isParametroTipoValido(Integer parametroTipo) {
		return Objects.nonNull(parametroTipo) && EntidadeEnum.fromValue(parametroTipo) != EntidadeEnum.ENTIDADE_NAO_ENCONTRADA;
	}
	
	private boolean isParametroTipoValido() {
		return isParametroTipoValido(this.parametroTipo);
	}

	public Boolean getCheck() {
		return check;
	}

	public void setCheck(Boolean check) {
		this.check = check;
	}

	public Integer getFiltroTipo() {
		return filtroTipo;
	}

	public void setFiltroTipo(Integer filtroTipo) {
		this.filtroTipo = filtroTipo;
	}

	/**
	 * The runtime type depends on which branch of preencherFiltroValor matched, or on what the
	 * setter stored.
	 */
	public Object getFiltroValor() {
		return filtroValor;
	}

	/**
	 * An empty list gives null. A parameter type above COMBO, a PERIODO_DATA condition or a known
	 * entity code gives JSON. Anything else, or any exception (for example a null parameter type
	 * failing on unboxing), gives the value's toString, or null when the value is null.
	 */
	@JsonIgnore
	public String getFiltroValorJson(Integer parametroTipo) {
		try {
			if(filtroValor instanceof List && ((List<?>) filtroValor).size() == 0) {
				return null;
			}
			if (parametroTipo > TipoValorEnum.COMBO.getValue() || filtroTipo.equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue()) || isParametroTipoValido(parametroTipo)) {
				return JSONUtilitario.converterObjetoEmJSON(filtroValor);
			}
		} catch (Exception e) {
			
		}
		return Objects.toString(filtroValor, null);
	}

	public void setFiltroValor(Object filtroValor) {
		this.filtroValor = filtroValor;
	}
	
}
