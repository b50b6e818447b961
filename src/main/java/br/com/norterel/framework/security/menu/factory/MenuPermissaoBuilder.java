/*
 * Static factories that build MenuPermissao nodes for the permission menu tree, each stamping a
 * TipoOperacaoMenuEnum level. Module, submodule and menu nodes carry routes, icons and child
 * lists, while action nodes carry an OperacaoEnum and its description as label. Nesting comes from
 * passing lists of nodes into the subMenuPermissao parameter of the higher-level factories, and
 * the crud helpers return ready lists of action nodes in a fixed order. Once a MenuPermissaoArvore
 * is assembled, permissoesRelacionada and permissoesRelacionadaVisulaizar find an action node in
 * it by operation and append related permission ids to that node.
 */
package br.com.norterel.framework.security.menu.factory;

import br.com.norterel.framework.security.menu.EnumMenuIcone;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.framework.security.menu.TipoOperacaoMenuEnum;
import br.com.norterel.framework.security.permissoes.OperacaoEnum;
import br.com.norterel.modelo.erp.seguranca.MenuPermissao;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MenuPermissaoBuilder extends ArrayList<MenuPermissao>{

	private static final long serialVersionUID = 820549030044616790L;
	private static Logger LOG = LoggerFactory.getLogger(MenuPermissaoBuilder.class);
	
	/**
	 * Menu-level node with an icon and children; the caller's list goes straight to the
	 * constructor as the submenu list.
	 */
	public static MenuPermissao menu(EnumPermissoes permissao,  String descricao, String rota, EnumMenuIcone icone, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MENU , rota, icone, subMenuPermissao);
		return menuPermissao;
	}
	
	/**
	 * Leaf menu: passes a fresh empty ArrayList on each call, so no two nodes built here receive
	 * the same list object.
	 */
	public static MenuPermissao menu(EnumPermissoes permissao,  String descricao, String rota, EnumMenuIcone icone){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MENU , rota, icone, new ArrayList<>());
		return menuPermissao;
	}
	
	/**
	 * Same as the five-argument menu, but the icon is null.
	 */
	public static MenuPermissao menu(EnumPermissoes permissao, String descricao, String rota, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MENU , rota, null, subMenuPermissao);
		return menuPermissao;
	}
	
	/**
	 * Keeps the menu shape but stamps ACAO_NAO_VISIVEL (code 99) instead of MENU, with no icon.
	 */
	public static MenuPermissao menuNaoVisivel(EnumPermissoes permissao, String descricao, String rota, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.ACAO_NAO_VISIVEL , rota, null, subMenuPermissao);
		return menuPermissao;
	}
	
	/**
	 * rotaModulo is not a constructor argument, so it is set after construction, and the icon is
	 * null. Overload choice example: five arguments with two Strings before the list select this
	 * method, while four arguments with one String select the null-icon menu above.
	 */
	public static MenuPermissao menu(EnumPermissoes permissao, String descricao, String rotaModulo,  String rota, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MENU , rota, null, subMenuPermissao);
		menuPermissao.setRotaModulo(rotaModulo);
		return menuPermissao;
	}
	
	/**
	 * Action node addressed by a route and a module route rather than by an OperacaoEnum; no icon.
	 */
	public static MenuPermissao operacao(EnumPermissoes permissao, String descricao, String rotaModulo, String rota, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.ACAO , rota, null, subMenuPermissao);
		menuPermissao.setRotaModulo(rotaModulo);
		return menuPermissao;
	}
	
	/**
	 * Same as the route-based operacao above, but typed ACAO_NAO_VISIVEL so the action is marked
	 * hidden.
	 */
	public static MenuPermissao operacaoNaoVisivel(EnumPermissoes permissao, String descricao, String rotaModulo, String rota, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.ACAO_NAO_VISIVEL , rota, null, subMenuPermissao);
		menuPermissao.setRotaModulo(rotaModulo);
		return menuPermissao;
	}
	
	/**
	 * Top-level node (code 0); the caller's child list is passed through unchanged.
	 */
	public static MenuPermissao modulo(EnumPermissoes permissao, String descricao, String rota, EnumMenuIcone icone, List<MenuPermissao> subMenuPermissao){
 		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MODULO , rota, icone, subMenuPermissao);
 		return menuPermissao;
 	}
	
	/**
	 * Module with no children yet, which gets a fresh empty list.
	 */
	public static MenuPermissao modulo(EnumPermissoes permissao,String descricao, String rota, EnumMenuIcone icone){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MODULO , rota, icone, new ArrayList<>());
		return menuPermissao;
	}
	
	/**
	 * Submodules take no route: null goes where menus and modules pass rota.
	 */
	public static MenuPermissao submodulo(EnumPermissoes permissao, String descricao, EnumMenuIcone icone, List<MenuPermissao> subMenuPermissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.SUBMODULO , null, icone, subMenuPermissao);
		return menuPermissao;
	}
	
	public static MenuPermissao submodulo(EnumPermissoes permissao, String descricao, EnumMenuIcone icone){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.SUBMODULO , null, icone, new ArrayList<>());
		return menuPermissao;
	}
	
	/**
	 * The label is the operation's own getDescricao(); use the three-argument overload to give a
	 * custom label instead.
	 */
	public static MenuPermissao operacao(EnumPermissoes permissao, OperacaoEnum operacao){
		MenuPermissao menuPermissao = addItem(permissao, operacao.getDescricao(), TipoOperacaoMenuEnum.ACAO, operacao);
		
		return menuPermissao;
	}
	
	public static MenuPermissao operacao(EnumPermissoes permissao, OperacaoEnum operacao, String descricao){
		MenuPermissao menuPermissao = addItem(permissao, descricao, TipoOperacaoMenuEnum.ACAO, operacao);
		
		return menuPermissao;
	}
	
	/**
	 * Core action factory: null is passed for the three trailing constructor arguments, including
	 * the slot that visualizarOperacaoComRota fills with a route.
	 */
	public static MenuPermissao addItem(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, OperacaoEnum operacao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, tipo, operacao, null, null, null);
		return menuPermissao;
	}
	
	/**
	 * Action created already holding related permissions, passed to the five-argument constructor
	 * as the enums themselves, whereas permissoesRelacionada appends their getId() values.
	 */
	public static MenuPermissao addItem(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, OperacaoEnum operacao, List<EnumPermissoes> permissoesRelacionadas){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, tipo, operacao, permissoesRelacionadas);
		return menuPermissao;
	}
	
	/**
	 * Links permissions after the tree is assembled. It scans only the direct elements of menu, in
	 * insertion order, and takes the first node whose operation equals the given one, skipping
	 * nodes with a null operation. Example: in a tree holding two EDITAR actions, only the earlier
	 * one receives the ids. Nodes inside any subMenuPermissao list are not searched.
	 */
	public static MenuPermissao permissoesRelacionada(MenuPermissaoArvore menu, OperacaoEnum operacao, List<EnumPermissoes> permissoes){
		MenuPermissao menuPermissao = menu.stream().filter(p -> (p.getOperacao() != null && p.getOperacao().equals(operacao))).findFirst().orElse(null);
		if(menuPermissao != null) {
			// Maps each permission to getId() and appends the ids to the collection the node
			// returns, keeping any entries already there.
			menuPermissao.getPermissoesRelacionadas().addAll(permissoes.stream().map(p -> p.getId()).collect(Collectors.toList()));
		}else {
			// A missing match is only logged; the method returns null, so callers that use the
			// result must check for it.
			LOG.error("Não foi possível vincular permissões relacionadas: detalhes: " + operacao);
		}
		return menuPermissao;
	}
	
	/**
	 * permissoesRelacionada fixed to OperacaoEnum.VISUALIZAR, with the same first-match,
	 * log-and-return-null behaviour.
	 */
	public static MenuPermissao permissoesRelacionadaVisulaizar(MenuPermissaoArvore menu, List<EnumPermissoes> permissoes){
		MenuPermissao menuPermissao = menu.stream().filter(p -> (p.getOperacao() != null && p.getOperacao().equals(OperacaoEnum.VISUALIZAR))).findFirst().orElse(null);
		if(menuPermissao != null) {
			menuPermissao.getPermissoesRelacionadas().addAll(permissoes.stream().map(p -> p.getId()).collect(Collectors.toList()));
		}else {
			LOG.error("Não foi possível vincular permissões relacionadas: detalhes: " + OperacaoEnum.VISUALIZAR);
		}
		return menuPermissao;
	}
	
	/**
	 * The only factory here that fills the route slot of the seven-argument constructor, with the
	 * fixed path /visualizar.
	 */
	public static MenuPermissao visualizarOperacaoComRota(EnumPermissoes permissao){
		MenuPermissao menuPermissao = new MenuPermissao(permissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR, "/visualizar", null, null);
		return menuPermissao;
	}
	
	/**
	 * Visualize action that carries related permissions from creation, through the five-argument
	 * addItem.
	 */
	public static MenuPermissao visualizarOperacao(EnumPermissoes permissao, List<EnumPermissoes> permissoesRelacionadas ){
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR, permissoesRelacionadas);
		return menuPermissao;
	}
	
	public static MenuPermissao visualizarOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR);
		return menuPermissao;
	}

	/**
	 * This and the following one-liners each wrap addItem with a single OperacaoEnum constant and
	 * that constant's getDescricao() label; they differ only in the constant.
	 */
	public static MenuPermissao novoOperacao(EnumPermissoes permissao){
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.NOVO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO);
		return menuPermissao;
	}
	
	public static MenuPermissao editarOperacao(EnumPermissoes permissao){
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.EDITAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR);
		return menuPermissao;
	}
	
	public static MenuPermissao excluirOperacao(EnumPermissoes permissao){
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.EXCLUIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EXCLUIR);
		return menuPermissao;
	}
	
	public static MenuPermissao clonarOperacao(EnumPermissoes permissao){
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.CLONAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CLONAR);
		return menuPermissao;
	}
	
	public static MenuPermissao estornarOperacao(EnumPermissoes permissao){
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.ESTORNAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.ESTORNAR);
		return menuPermissao;
	}
	
	/**
	 * The draft, open and authorize variants of NOVO and EDITAR are separate OperacaoEnum
	 * constants, each bound to its own permission argument.
	 */
	public static MenuPermissao novoRascunhoOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.NOVO_RASCUNHO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO_RASCUNHO);
		return menuPermissao;
	}
	
	public static MenuPermissao novoAbertoOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.NOVO_ABERTO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO_ABERTO);
		return menuPermissao;
	}
	
	public static MenuPermissao novoAutorizarOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.NOVO_AUTORIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO_AUTORIZAR);
		return menuPermissao;
	}
	
	public static MenuPermissao editarRascunhoOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.EDITAR_RASCUNHO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR_RASCUNHO);
		return menuPermissao;
	}
	
	public static MenuPermissao editarAbertoOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.EDITAR_ABERTO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR_ABERTO);
		return menuPermissao;
	}
	
	public static MenuPermissao editarAutorizarOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.EDITAR_AUTORIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR_AUTORIZAR);
		return menuPermissao;
	}
	
	public static MenuPermissao baixarOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.BAIXAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.BAIXAR);
		return menuPermissao;
	}
	
	public static MenuPermissao cancelarOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.CANCELAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CANCELAR);
		return menuPermissao;
	}
	
	public static MenuPermissao fecharOperacao(EnumPermissoes permissao) {
		MenuPermissao menuPermissao = addItem(permissao, OperacaoEnum.FECHAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.FECHAR);
		return menuPermissao;
	}
	
	/**
	 * Returns five actions in the order VISUALIZAR, NOVO, EDITAR, EXCLUIR, CLONAR, each bound to
	 * the matching argument. All five parameters share one type, so swapping two of them still
	 * compiles but binds the wrong permission to an operation.
	 */
	public static List<MenuPermissao> crudEClonar(EnumPermissoes visulaizarPermissao, EnumPermissoes novoPermissao, EnumPermissoes editarPermissao, EnumPermissoes excluirPermissao, EnumPermissoes clonarPermissao){
		List<MenuPermissao> operacoes = new ArrayList<>();
		operacoes.add(addItem(visulaizarPermissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR));
		operacoes.add(addItem(novoPermissao, OperacaoEnum.NOVO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO));
		operacoes.add(addItem(editarPermissao, OperacaoEnum.EDITAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR));
		operacoes.add(addItem(excluirPermissao, OperacaoEnum.EXCLUIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EXCLUIR));
		operacoes.add(addItem(clonarPermissao, OperacaoEnum.CLONAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CLONAR));
		return operacoes;
	}
	
	/**
	 * Same five actions in the same order, but only the VISUALIZAR node receives
	 * permissoesRelacionadas.
	 */
	public static List<MenuPermissao> crudEClonar(EnumPermissoes visulaizarPermissao, EnumPermissoes novoPermissao, EnumPermissoes editarPermissao, EnumPermissoes excluirPermissao, EnumPermissoes clonarPermissao, List<EnumPermissoes> permissoesRelacionadas){
		List<MenuPermissao> operacoes = new ArrayList<>();
		operacoes.add(addItem(visulaizarPermissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR, permissoesRelacionadas));
		// The other four come from crudEClonarSemVisualizar, which keeps the order NOVO, EDITAR,
		// EXCLUIR, CLONAR after VISUALIZAR.
		operacoes.addAll(crudEClonarSemVisualizar(novoPermissao, editarPermissao, excluirPermissao, clonarPermissao));
		return operacoes;
	}
	
	/**
	 * Four actions without VISUALIZAR. Pair it with a separately built visualize node, such as
	 * visualizarOperacaoComRota, so the list does not hold two VISUALIZAR entries.
	 */
	public static List<MenuPermissao> crudEClonarSemVisualizar(EnumPermissoes novoPermissao, EnumPermissoes editarPermissao, EnumPermissoes excluirPermissao, EnumPermissoes clonarPermissao){
		List<MenuPermissao> operacoes = new ArrayList<>();
		operacoes.add(addItem(novoPermissao, OperacaoEnum.NOVO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO));
		operacoes.add(addItem(editarPermissao, OperacaoEnum.EDITAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR));
		operacoes.add(addItem(excluirPermissao, OperacaoEnum.EXCLUIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EXCLUIR));
		operacoes.add(addItem(clonarPermissao, OperacaoEnum.CLONAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CLONAR));
		return operacoes;
	}
}
