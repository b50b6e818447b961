/*
 * Checks the logged-in user's permissions. Overloads take an array or a list, with an optional
 * domain object. autoriza throws AccessDeniedException instead of returning false.
 */
package br.com.norterel.servico.comum;

import br.com.quademex.security.SegurancaRecursoServico;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.stereotype.Component;

@Component
public class ServicoPermissaoWeb {
	@Autowired
	SegurancaRecursoServico segurancaServico;

	@Autowired
	UsuarioServico usuarioServico;

	public boolean temPermissao(EnumPermissoes[] permissoes, Object objetoDominio) {
		List<EnumPermissoes> listaPermissoes = Arrays.asList(permissoes);
		return verificarPermissao(listaPermissoes, objetoDominio);
	}

	public boolean temPermissao(List<EnumPermissoes> listaPermissoes, Object objetoDominio) {
		return verificarPermissao(listaPermissoes, objetoDominio);
	}

	/**
	 * Passes a null domain object and throws AccessDeniedException with no message when the check
	 * fails.
	 */
	public void autoriza(EnumPermissoes[] permissoes) {
		List<EnumPermissoes> listaPermissoes = Arrays.asList(permissoes);
		boolean autoriza = verificarPermissao(listaPermissoes, null);
		if (!autoriza) {
			throw new AccessDeniedException(null);
		}
	}

	public boolean temPermissao(EnumPermissoes[] permissoes) {
		List<EnumPermissoes> listaPermissoes = Arrays.asList(permissoes);
		return verificarPermissao(listaPermissoes, null);
	}

	private boolean verificarPermissao(List<EnumPermissoes> permissoes, Object objetoDominio) {

		Boolean temPermissao = Boolean.FALSE;

		// The ids are collected in the same order as the given permissions; an empty list yields
		// an empty id array for the user lookup.
		Long[] permissoesId = new Long[permissoes.size()];
		for (int i = 0; i < permissoes.size(); i++) {
			permissoesId[i] = permissoes.get(i).getId();
		}

		// The domain object is not used here: the result depends only on the current token's user
		// and the permission ids.
		String loginUsuario = (String) this.segurancaServico.getUsuarioTokenAtual().getPrincipal();

		// usuários que não são do tipo COMUM têm acesso liberado
		temPermissao = this.segurancaServico.getUsuarioTokenAtual().getTipo().intValue() != UsuarioEnum.COMUM.getValue();

		// Only COMUM users reach the user service lookup, which decides from the permission ids
		// and the login.
		if (!temPermissao) {
			temPermissao = usuarioServico.temPermissao(permissoesId, loginUsuario);
		}

		return temPermissao;
	}

}
