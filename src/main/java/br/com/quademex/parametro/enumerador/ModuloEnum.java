/*
 * Lists the ERP modules, each with a numeric code and a display name, and builds for a module the
 * RecursoDTO list that describes its resources and their parameters. The from method looks up a
 * constant by code. The getRecursos method dispatches through it to one of the per-module helpers,
 * and each helper walks a module-specific resource enum. Only GERAL carries a class,
 * GeralValidador.
 */
package br.com.quademex.parametro.enumerador;

import br.com.quademex.parametro.dto.RecursoDTO;
import br.com.quademex.parametro.enumerador.erp.adm.ModuloAdministrativoEnum;
import br.com.quademex.parametro.enumerador.erp.compra.ModuloCompraEnum;
import br.com.quademex.parametro.enumerador.erp.financeiro.ModuloFinanceiroEnum;
import br.com.quademex.parametro.enumerador.erp.geral.ModuloGeralEnum;
import br.com.quademex.parametro.enumerador.erp.venda.ModuloVendaEnum;
import br.com.quademex.parametro.validadores.GeralValidador;
import br.com.norterel.framework.exception.adm.AplicacaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

@SuppressWarnings("unchecked")
public enum ModuloEnum  {
	
	//Módulo ERP (Geral)
	GERAL(10, "Geral", GeralValidador.class),
	ADMINISTRATIVO(20, "Administrativo"),
	ESTOQUE(30, "Estoque"),
    COMPRA(40, "Compra"),
    VENDA(50, "Venda" ),
    MANUFATURA(60, "Manufatura"),
    FINANCEIRO(70, "Financeiro"),
    FISCAL(80, "Fiscal"),
    SEGURANCA(90, "Segurança"),
    INTEGRACAO(100, "Integração"),
    SISTEMA(110, "Sistema");
    
    private int codigo;
    private String nome;
    private Class<?> clazz;
    
	/**
	 * Used by every constant except GERAL, so clazz stays null for them.
	 */
	ModuloEnum(int codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}
	
	ModuloEnum(int codigo, String nome, Class<?> clazz) {
		this.codigo = codigo;
		this.nome = nome;
		this.clazz = clazz;
	}
    
    /**
     * Scans values() in declaration order. The codes 10 to 110 are distinct, so at most one
     * constant matches, and an unknown code such as 15 throws AplicacaoException.
     */
    public static ModuloEnum from(int codigo) {
    	return Stream.of(ModuloEnum.values()).filter(f-> f.codigo == codigo)
    			.findFirst().orElseThrow(() -> new AplicacaoException("Módulo informado não é válido."));
	}
    
    public List<RecursoDTO> getRecursos() {
    	List<RecursoDTO> lista = new ArrayList<>();
    	
    	// Because codes are unique, from(codigo) resolves to this constant itself. ESTOQUE,
    	// MANUFATURA, FISCAL, SEGURANCA, INTEGRACAO and SISTEMA add nothing and return an empty
    	// list.
    	switch (ModuloEnum.from(codigo)) {
			case ADMINISTRATIVO : {
				 setRecursosAdministrativo(lista);
				 break;
			}
			case ESTOQUE : {
				 break;
			}
			case COMPRA : {
				 setRecursosCompra(lista);
				 break;
			}
			case VENDA : {
				 setRecursosVenda(lista);
				 break;
			}
			case MANUFATURA : {
				 break;
			}
			case FINANCEIRO : {
				 setRecursosFinanceiro(lista);
				 break;
			}
			case FISCAL : {
				 break;
			}
			case SEGURANCA : {
				 break;
			}
			case INTEGRACAO : {
				 break;
			}
			case SISTEMA : {
				break;
			}
			// GERAL has no case of its own, so it is the only constant that reaches this branch.
			default : {
				 setRecurosGeral(lista);
				 break;
			}
    	}
    	
    	return lista;
	}

	/**
	 * Adds one RecursoDTO per ModuloGeralEnum constant, in declaration order, holding that
	 * constant's name and parameter list. The four helpers below follow the same pattern with
	 * their own enums.
	 */
	private void setRecurosGeral(List<RecursoDTO> lista) {
		Stream.of(ModuloGeralEnum.values())
				.forEach(recurso -> lista.add(new RecursoDTO(recurso.getNome(), recurso.getParametros())));
	}

	private void setRecursosAdministrativo(List<RecursoDTO> lista) {
		Stream.of(ModuloAdministrativoEnum.values())
				.forEach(recurso -> lista.add(new RecursoDTO(recurso.getNome(), recurso.getParametros())));
	}

	private void setRecursosVenda(List<RecursoDTO> lista) {
		Stream.of(ModuloVendaEnum.values())
				.forEach(recurso -> lista.add(new RecursoDTO(recurso.getNome(), recurso.getParametros())));
	}


	private void setRecursosCompra(List<RecursoDTO> lista) {
		Stream.of(ModuloCompraEnum.values()).forEach(recurso -> lista.add(new RecursoDTO(recurso.getNome(), recurso.getParametros())));
	}

	private void setRecursosFinanceiro(List<RecursoDTO> lista) {
		Stream.of(ModuloFinanceiroEnum.values())
				.forEach(recurso -> lista.add(new RecursoDTO(recurso.getNome(), recurso.getParametros())));
	}
	
	//==========================================GET============================================
	public int getCodigo() {
		return codigo;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * Null for every constant except GERAL, so callers must check it before use.
	 */
	public Class<?> getClazz() {
		return clazz;
	}

}
