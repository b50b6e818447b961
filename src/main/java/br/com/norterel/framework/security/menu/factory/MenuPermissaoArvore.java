/*
 * Fluent, flat list of MenuPermissao nodes. Each of modulo, submodulo, menu and operacao appends
 * its node to this list and returns the list, so calls can be chained. The four methods differ
 * only in name, and no nesting between the nodes is built here.
 */
package br.com.norterel.framework.security.menu.factory;

import br.com.norterel.modelo.erp.seguranca.MenuPermissao;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuPermissaoArvore extends ArrayList<MenuPermissao>{

	private static final long serialVersionUID = -8096185180865685853L;
	private static Logger LOG = LoggerFactory.getLogger(MenuPermissaoArvore.class);
	
	public MenuPermissaoArvore modulo(MenuPermissao menuPermissao){
		add(menuPermissao);
		return this;
	}
	
	public MenuPermissaoArvore submodulo(MenuPermissao menuPermissao){
		add(menuPermissao);
		return this;
	}
	
	public MenuPermissaoArvore menu(MenuPermissao menuPermissao){
		return modulo(menuPermissao);
	}
	
	public MenuPermissaoArvore operacao(MenuPermissao menuPermissao){
		return modulo(menuPermissao);
	}
}
