package br.com.quademex.parametro;

import br.com.quademex.parametro.enumerador.erp.financeiro.recurso.RecursoGeralFinanceiroEnum;
import br.com.quademex.parametro.interfaces.Parametro;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParametroServico {
	
	@Autowired
    private Parametro parametro;
	
	/**
	 * Verifica se o parâmetro de conciliação automática está ativo.
	 * Parâmetro: CONCILIACAO_AUTOMATICA_CARTAO_A_RECEBER
	 * 
	 * @return resultado da verificação, ou false se o parâmetro não puder ser lido
	 */
	public boolean isConciliacaoAutomatica() {
		
		// Any failure while reading the parameter, such as a missing entry or null value, returns
		// false. parseBoolean gives true only for "true", in any letter case.
		try {
			return Boolean.parseBoolean(parametro.getParametro(Long.valueOf(RecursoGeralFinanceiroEnum.CONCILIACAO_AUTOMATICA_CARTAO_A_RECEBER.getParam())).getValor().toString());
		}catch (Exception e) {
			return false;
		}
		
	}

}
