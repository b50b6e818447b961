/*
 * Maps an entity object to its EntidadeEnum integer code by asking each registered class whether
 * the object is an instance of it, so subclasses of a registered class match too. A null or
 * unregistered object gives 0.
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.erp.adm.CertificadoDigital;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoGrupo;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.modelo.erp.seguranca.Usuario;

import java.util.HashMap;
import java.util.Map;

public class EntidadeEnumUtilitario {
	
	/**
	 * Keys are Class objects. HashMap order is unspecified, so an object that matched two
	 * registered classes could get either code.
	 */
	private static HashMap<Object, Integer> map;
	
	static {
		map = new HashMap<>();
		map.clear();
		map.put(Empresa.class, EntidadeEnum.EMPRESA.getValue());
		map.put(Estabelecimento.class, EntidadeEnum.ESTABELECIMENTO.getValue());			
		map.put(Pessoa.class, EntidadeEnum.PESSOA.getValue());
		map.put(Produto.class, EntidadeEnum.PRODUTO.getValue());		
		map.put(ProdutoGrupo.class, EntidadeEnum.PRODUTO_GRUPO.getValue());
		map.put(CertificadoDigital.class, EntidadeEnum.CERTIFICADO_DIGITAL.getValue());
		map.put(DfNfe.class, EntidadeEnum.DFNFE.getValue());
		map.put(Usuario.class, EntidadeEnum.USUARIO.getValue());
	}
	
	public static Integer valorDaInstancia(Object obj) {
		return map.entrySet()
				  .stream()
				  .filter(m -> ((Class<?>) m.getKey()).isInstance(obj))
				  .map(Map.Entry::getValue)
				  .findFirst()
				  .orElse(0);
	}

}
