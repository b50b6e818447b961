/*
 * Holds one permission array per action and passes each authorization check to the injected
 * ServicoPermissaoWeb. A subclass picks the check for an action by calling the matching autoriza
 * method.
 */
package br.com.norterel.controle.comum.outros;

import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.servico.comum.ServicoPermissaoWeb;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseControle {

    @Autowired
    ServicoPermissaoWeb permissaoServico;

    /**
     * Nothing in this class assigns any of the four arrays, so each stays null until a subclass
     * sets it.
     */
    protected EnumPermissoes[] permissoesVisualizar;
    protected EnumPermissoes[] permissoesNovo;
    protected EnumPermissoes[] permissoesEditar;
    protected EnumPermissoes[] permissoesExcluir;

    /**
     * Unlike the four fixed-action helpers below, this one checks an array supplied by the caller.
     */
    protected void autoriza(EnumPermissoes[] permissoes) throws Exception {
        permissaoServico.autoriza(permissoes);
    }

    protected void autorizaVisualizar() {
        permissaoServico.autoriza(permissoesVisualizar);
    }

    protected void autorizaNovo() {
        permissaoServico.autoriza(permissoesNovo);
    }

    protected void autorizaEditar() {
        permissaoServico.autoriza(permissoesEditar);
    }

    protected void autorizaExcluir() {
        permissaoServico.autoriza(permissoesExcluir);
    }


}
