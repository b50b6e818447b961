package br.com.norterel.framework.security.permissoes.modulos;

import br.com.norterel.framework.security.menu.EnumPermissoes;

/**
 * Cada bloco está associado ao seu formulário no sistema. 
 * Utilizado no front na inicialização de cada form,
 * para a verificação de acesso do usuário as permissões 
 * associadas ao bloco no form em execução.
 * 
 *
 */
public final class Manufatura {
	
	/**
	 * Each block here holds two entries sharing its form's prefix. A new form added to this module
	 * follows the same pairing.
	 */
	public static final EnumPermissoes[] blocoOperadorForm =
		{
			EnumPermissoes._100202, EnumPermissoes._100203
		};

	public static final EnumPermissoes[] blocoGrupoOperadorForm =
		{
			EnumPermissoes._100302, EnumPermissoes._100303
		};

	public static final EnumPermissoes[] blocoMaquinaForm =
		{
			EnumPermissoes._100502, EnumPermissoes._100503
		};

	
	public static final EnumPermissoes[] blocoCentroTrabalhoForm =
		{	
			EnumPermissoes._100802, EnumPermissoes._100803
		};

	public static final EnumPermissoes[] blocoRoteiroProducaoForm =
		{
			EnumPermissoes._100902, EnumPermissoes._100903
		};
	

}
