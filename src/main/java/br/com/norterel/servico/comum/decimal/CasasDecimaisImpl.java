/*
 * Rounds values to a decimal-place count read from a system parameter. That count is cached in the
 * shared dictionary under the current installation number, so the parameter is read once per
 * installation. The installation number itself is still fetched from the repository on every call.
 */
package br.com.norterel.servico.comum.decimal;

import br.com.quademex.parametro.enumerador.erp.geral.recurso.RecursoGeralEnum;
import br.com.quademex.parametro.interfaces.Parametro;
import br.com.norterel.repositorio.erp.adm.UnidadeMedidaRepositorio;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CasasDecimaisImpl implements CasasDecimais {

	@Autowired
	private Parametro parametro;
	
	@Autowired
	private CasasDecimaisDictionary casasDecimaisDictionary;
	
	@Autowired
	private UnidadeMedidaRepositorio unidadeMedidaRepositorio;
	
	@Override
	public BigDecimal getDecimal(BigDecimal valor){
		return setCasasDecimaisViaParametro(valor);
	}
	
	@Override
	public int getNumeroDeCasasDecimais(){
		int instalacao = unidadeMedidaRepositorio.retornaInstalacao();
		// Fills the cache entry first, so the get below finds a value for this installation.
		inserirParametroDeCasasDecimaisNoDicionario(instalacao);
		return casasDecimaisDictionary.get(instalacao);
	}
	
	private void inserirParametroDeCasasDecimaisNoDicionario(int instalacao){
		// An existing entry skips the parameter read.
		if(casasDecimaisDictionary.containsKey(instalacao)){
			return;
		}
		int decimal = retornaNumeroDeCasasDecimais();
		casasDecimaisDictionary.put(instalacao,decimal);
	}
	
	private BigDecimal setCasasDecimaisViaParametro(BigDecimal valor){
		// HALF_EVEN sends ties to the even neighbour: with 2 places, 1.245 becomes 1.24 and 1.255
		// becomes 1.26.
		return valor.setScale(getNumeroDeCasasDecimais(), RoundingMode.HALF_EVEN);
	}

	private int retornaNumeroDeCasasDecimais(){
		// The parameter's value is parsed through toString, so a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(parametro.getParametro(Long.valueOf(RecursoGeralEnum.NUMERO_DE_CASAS_DECIMAIS.getParam())).getValor().toString());
	}
	
}
