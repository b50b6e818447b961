/*
 * Builds a tree of menu and permission nodes for the security module through chained calls. Each
 * node holds an id taken from a permission enum, a description, an integer type code, an optional
 * operation, routes, an icon, its child list, related permission ids and a link to its parent.
 * Helpers such as menu and submodulo attach a new child and return that child, so the calls that
 * follow configure it. Operation helpers attach a leaf and return the current node, and and()
 * climbs back to the parent. Jackson skips the parent link and the related ids, so JSON output
 * nests downward only.
 */
package br.com.norterel.modelo.erp.seguranca;

import br.com.norterel.framework.security.menu.EnumMenuIcone;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.framework.security.menu.TipoOperacaoMenuEnum;
import br.com.norterel.framework.security.permissoes.OperacaoEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuPermissao implements Serializable{

    private static final long serialVersionUID = 8855317210181917305L;
    
    private static Logger LOG = LoggerFactory.getLogger(MenuPermissao.class);

    private Long id;
    private String descricao;
    /**
     * Holds the integer from TipoOperacaoMenuEnum.getValue(), not the enum itself, so every
     * enum-taking constructor throws NullPointerException when given a null type.
     */
    private Integer tipo;
    private OperacaoEnum operacao;
    private String rota;
    /**
     * Stays null unless set through the four-argument menu or menuNaoVisivel helpers or the
     * setter; the copy constructor does not carry it over.
     */
    private String rotaModulo = null;
    private String icone;
    /**
     * Child nodes. Leaves created by addItem and visualizarOperacaoComRota have this set to null,
     * so adding children to them throws NullPointerException.
     */
    private List<MenuPermissao> subMenuPermissao = new ArrayList<MenuPermissao>();
    /**
     * Ids of other permissions linked to this node, filled by the last constructor or by
     * permissoesRelacionadaVisulaizar; left out of JSON.
     */
    @JsonIgnore
    private List<Long> permissoesRelacionadas = new ArrayList<Long>();
    /**
     * Back link used by and(). It is excluded from JSON because serializing it would loop parent
     * to child to parent.
     */
    @JsonIgnore
    private MenuPermissao menuPermissaoPai;

    /**
     * Copies the source node's fields except rotaModulo and the parent, and takes a new child
     * list. The related-ids list is the same list object the source's getter returns, so later
     * additions through either node show in both.
     */
    public MenuPermissao(MenuPermissao menuPermissao, List<MenuPermissao> subMenuPermissao) {
        this.id = menuPermissao.getId();
        this.descricao = menuPermissao.getDescricao();
        this.operacao = menuPermissao.getOperacao();
        this.tipo = menuPermissao.getTipo();
        this.rota = menuPermissao.getRota();
        this.icone = menuPermissao.getIcone();
        this.permissoesRelacionadas = menuPermissao.getPermissoesRelacionadas();
        this.subMenuPermissao = subMenuPermissao;
    }

    public MenuPermissao(Long id, String descricao, TipoOperacaoMenuEnum tipo, String rota, String icone, List<MenuPermissao> subMenuPermissao) {
        this.id = id;
        this.descricao = descricao;
        this.tipo = tipo.getValue();
        this.rota = rota;
        this.icone = icone;
        this.subMenuPermissao = subMenuPermissao;
    }

    /**
     * A null icon enum is allowed and leaves icone null; otherwise the enum's name string is
     * stored.
     */
    public MenuPermissao(Long id, String descricao, TipoOperacaoMenuEnum tipo, String rota, EnumMenuIcone icone, List<MenuPermissao> subMenuPermissao) {
        this.id = id;
        this.descricao = descricao;
        this.tipo = tipo.getValue();
        this.rota = rota;
        this.icone = (icone != null ? icone.getNome() : null);
        this.subMenuPermissao = subMenuPermissao;
    }

    /**
     * Same as the icon-enum constructor, but the id comes from the permission enum's getId().
     */
    public MenuPermissao(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, String rota, EnumMenuIcone icone, List<MenuPermissao> subMenuPermissao) {
        this.id = permissao.getId();
        this.descricao = descricao;
        this.tipo = tipo.getValue();
        this.rota = rota;
        this.icone = (icone != null ? icone.getNome() : null);
        this.subMenuPermissao = subMenuPermissao;
    }

    public MenuPermissao(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, OperacaoEnum operacao, String rota, EnumMenuIcone icone, List<MenuPermissao> subMenuPermissao) {
        this.id = permissao.getId();
        this.descricao = descricao;
        this.tipo = tipo.getValue();
        this.operacao = operacao;
        this.rota = rota;
        this.icone = (icone != null ? icone.getNome() : null);
        this.subMenuPermissao = subMenuPermissao;
    }

    /**
     * No child list is passed, so subMenuPermissao keeps its empty initial list, and rota and
     * icone stay null. The given list must not be null; each enum is reduced to its id.
     */
    public MenuPermissao(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, OperacaoEnum operacao, List<EnumPermissoes> permissoesRelacionadas) {
        this.id = permissao.getId();
        this.descricao = descricao;
        this.tipo = tipo.getValue();
        this.operacao = operacao;
        this.permissoesRelacionadas = permissoesRelacionadas.stream().map(EnumPermissoes::getId).collect(Collectors.toList());;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public OperacaoEnum getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoEnum operacao) {
        this.operacao = operacao;
    }

    public String getRota() {
        return rota;
    }

    public void setRota(String rota) {
        this.rota = rota;
    }

    public String getRotaModulo() {
        return rotaModulo;
    }

    public void setRotaModulo(String rotaModulo) {
        this.rotaModulo = rotaModulo;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public List<MenuPermissao> getSubMenuPermissao() {
        return subMenuPermissao;
    }

    public void setSubMenuPermissao(List<MenuPermissao> subMenuPermissao) {
        this.subMenuPermissao = subMenuPermissao;
    }

    public List<Long> getPermissoesRelacionadas() {
        return permissoesRelacionadas;
    }

    public void setPermissoesRelacionadas(List<Long> permissoesRelacionadas) {
        this.permissoesRelacionadas = permissoesRelacionadas;
    }

    public MenuPermissao getMenuPermissaoPai() {
        return menuPermissaoPai;
    }

    public void setMenuPermissaoPai(MenuPermissao menuPermissaoPai) {
        this.menuPermissaoPai = menuPermissaoPai;
    }


    /***************************************************************************
     * Menu helpers
     **************************************************************************/

    public MenuPermissao menu(EnumPermissoes permissao, String descricao, String rota) {
        // Creates a visible MENU child with no icon and an empty child list, attaches it under
        // this node and returns the child. To continue at this level, call and() on the result.
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MENU, rota, null, new ArrayList<>());
        this.add(menuPermissao);
        return menuPermissao;
    }

    /**
     * Same as menu, but typed ACAO_NAO_VISIVEL.
     */
    public MenuPermissao menuNaoVisivel(EnumPermissoes permissao, String descricao, String rota) {
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.ACAO_NAO_VISIVEL, rota, null, new ArrayList<>());
        this.add(menuPermissao);
        return menuPermissao;
    }

    /**
     * Note the argument order: rotaModulo comes before rota.
     */
    public MenuPermissao menuNaoVisivel(EnumPermissoes permissao, String descricao, String rotaModulo, String rota) {
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.ACAO_NAO_VISIVEL, rota, null, new ArrayList<>());
        menuPermissao.setRotaModulo(rotaModulo);
        this.add(menuPermissao);
        return menuPermissao;
    }

    public MenuPermissao menu(EnumPermissoes permissao, String descricao, String rotaModulo, String rota) {
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.MENU, rota, null, new ArrayList<>());
        menuPermissao.setRotaModulo(rotaModulo);
        this.add(menuPermissao);
        return menuPermissao;
    }

    /**
     * A submodule has no route of its own and carries an icon. It returns the new child so menus
     * can be added beneath it.
     */
    public MenuPermissao submodulo(EnumPermissoes permissao, String descricao, EnumMenuIcone icone) {
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, TipoOperacaoMenuEnum.SUBMODULO, null, icone, new ArrayList<>());
        this.add(menuPermissao);
        return menuPermissao;
    }

    /**
     * Generic form of the operation helpers below: the leaf's description is the operation's own
     * getDescricao(), and the current node is returned, not the leaf.
     */
    public MenuPermissao operacao(EnumPermissoes permissao, OperacaoEnum operacao) {
        this.addItem(permissao, operacao.getDescricao(), TipoOperacaoMenuEnum.ACAO, operacao);

        return this;
    }

    /**
     * Attaches a node that was built elsewhere and sets its parent. Unlike menu, it returns this
     * node, not the child.
     */
    public MenuPermissao subMenu(MenuPermissao menuPermissao) {
        this.getSubMenuPermissao().add(menuPermissao);
        menuPermissao.setMenuPermissaoPai(this);

        return this;
    }

    /**
     * Every child attached here gets its parent link set. and() depends on that link.
     */
    private void add(MenuPermissao menuPermissao) {
        this.getSubMenuPermissao().add(menuPermissao);
        menuPermissao.setMenuPermissaoPai(this);
    }

    private MenuPermissao addItem(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, OperacaoEnum operacao) {
        // The trailing nulls mean the leaf has no route, no icon and a null child list; its
        // related-ids list keeps its empty initial value, which permissoesRelacionadaVisulaizar
        // later appends to.
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, tipo, operacao, null, null, null);
        this.add(menuPermissao);
        return menuPermissao;
    }

    private MenuPermissao addItem(EnumPermissoes permissao, String descricao, TipoOperacaoMenuEnum tipo, OperacaoEnum operacao, List<EnumPermissoes> permissoesRelacionadas) {
        // Like the four-argument addItem, but the leaf starts with the given related permission
        // ids and keeps an empty child list.
        MenuPermissao menuPermissao = new MenuPermissao(permissao, descricao, tipo, operacao, permissoesRelacionadas);
        this.add(menuPermissao);
        return menuPermissao;
    }
    
    public MenuPermissao permissoesRelacionadaVisulaizar(List<EnumPermissoes> permissoes){
    	// Searches only direct children and takes the first whose operation is VISUALIZAR. Call it
    	// after visualizarOperacao, crudEClonar or an equivalent in the chain, or no match is
    	// found.
    	MenuPermissao menuPermissao = this.getSubMenuPermissao().stream().filter(p -> p.getOperacao() != null && p.getOperacao().equals(OperacaoEnum.VISUALIZAR)).findFirst().orElse(null);
    	if (Objects.nonNull(menuPermissao)){
    		menuPermissao.getPermissoesRelacionadas().addAll(permissoes.stream().map(EnumPermissoes::getId).collect(Collectors.toList()));
    	} else{
    		// With no match, nothing is linked and the call still returns this. The message uses
    		// the default Object toString, which gives only the class name and hash.
    		LOG.error("Não foi possível vincular permissões relacionadas: detalhes: " + this.toString());
    	}
    	
    	return this;
    }

    public MenuPermissao visualizarOperacaoComRota(EnumPermissoes permissao) {
        // The leaf gets the fixed route "/visualizar". It is appended directly rather than through
        // add, so its parent stays null and and() on it returns null.
        MenuPermissao menuPermissao = new MenuPermissao(permissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR, "/visualizar", null, null);
        this.getSubMenuPermissao().add(menuPermissao);

        return this;
    }

    public MenuPermissao visualizarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR);

        return this;
    }

    /**
     * Returns null on a root node, so chaining past the top throws NullPointerException on the
     * next call.
     */
    public MenuPermissao and() {
        return this.getMenuPermissaoPai();
    }

    /**
     * This helper and every helper below it through apontamentoSuprimentoSangria add a single ACAO
     * leaf whose operation and description come from one OperacaoEnum constant, then return this
     * node so calls can chain. For example, novoOperacao(p).editarOperacao(q) gives this node two
     * more children, NOVO with id p.getId() and EDITAR with id q.getId().
     */
    public MenuPermissao novoOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.NOVO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO);

        return this;
    }

    public MenuPermissao editarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.EDITAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR);

        return this;
    }

    public MenuPermissao excluirOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.EXCLUIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EXCLUIR);

        return this;
    }

    public MenuPermissao clonarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.CLONAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CLONAR);

        return this;
    }

    public MenuPermissao imprimirOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.IMPRIMIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.IMPRIMIR);

        return this;
    }

    public MenuPermissao estornarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.ESTORNAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.ESTORNAR);

        return this;
    }

    public MenuPermissao desautorizarOperacao(EnumPermissoes permissao) {
    	this.addItem(permissao, OperacaoEnum.DESAUTORIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.DESAUTORIZAR);

    	return this;
    }

    public MenuPermissao novoRascunhoOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.NOVO_RASCUNHO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO_RASCUNHO);
        return this;
    }    
    
    public MenuPermissao novoAbertoOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.NOVO_ABERTO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO_ABERTO);

        return this;
    }

    public MenuPermissao novoAutorizarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.NOVO_AUTORIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO_AUTORIZAR);

        return this;
    }
    
    public MenuPermissao editarRascunhoOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.EDITAR_RASCUNHO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR_RASCUNHO);
        return this;
    }    
    
    public MenuPermissao editarAbertoOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.EDITAR_ABERTO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR_ABERTO);
        return this;
    }

    public MenuPermissao editarAutorizarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.EDITAR_AUTORIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR_AUTORIZAR);
        return this;
    }
    
    public MenuPermissao baixarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.BAIXAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.BAIXAR);
        return this;
    }    
        
    public MenuPermissao cancelarOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.CANCELAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CANCELAR);
        return this;
    }    
    
    public MenuPermissao fecharOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.FECHAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.FECHAR);
        return this;
    }    
    
    
    /**
     * The operation is CAIXA_ADIANTAMENTO, although the method name does not say so.
     */
    public MenuPermissao adiantamentoOperacao(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.CAIXA_ADIANTAMENTO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CAIXA_ADIANTAMENTO);
        return this;
    }
    
    public MenuPermissao apontamentoSuprimentoSangria(EnumPermissoes permissao) {
        this.addItem(permissao, OperacaoEnum.CAIXA_APONTAMENTO_SUPRIMENTO_SANGRIA.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CAIXA_APONTAMENTO_SUPRIMENTO_SANGRIA);
        return this;
    }

    /**
     * Cria visualização, novo, excluir, editar e clonar.
     */
    public MenuPermissao crudEClonar(EnumPermissoes visulaizarPermissao, EnumPermissoes novoPermissao, EnumPermissoes editarPermissao, EnumPermissoes excluirPermissao, EnumPermissoes clonarPermissao) {
        // The children are appended in the parameter order visualizar, novo, editar, excluir,
        // clonar. Child order is the order of subMenuPermissao, which is also the order in JSON.
        this.addItem(visulaizarPermissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR);
        this.addItem(novoPermissao, OperacaoEnum.NOVO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO);
        this.addItem(editarPermissao, OperacaoEnum.EDITAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR);
        this.addItem(excluirPermissao, OperacaoEnum.EXCLUIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EXCLUIR);
        this.addItem(clonarPermissao, OperacaoEnum.CLONAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CLONAR);
        return this;
    }
    
    /**
     * Cria apenas a permissão para visualizar
     */
    public MenuPermissao crudEClonar(EnumPermissoes visulaizarPermissao) {
        // Has the same effect as visualizarOperacao.
        this.addItem(visulaizarPermissao, OperacaoEnum.VISUALIZAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.VISUALIZAR);
        return this;
    }    
    
    public MenuPermissao crudEClonarSemVisualizar(EnumPermissoes novoPermissao, EnumPermissoes editarPermissao, EnumPermissoes excluirPermissao, EnumPermissoes clonarPermissao) {
        // Adds no VISUALIZAR leaf. A later permissoesRelacionadaVisulaizar on this node therefore
        // fails and logs an error unless a view leaf was added some other way.
        this.addItem(novoPermissao, OperacaoEnum.NOVO.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.NOVO);
        this.addItem(editarPermissao, OperacaoEnum.EDITAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EDITAR);
        this.addItem(excluirPermissao, OperacaoEnum.EXCLUIR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.EXCLUIR);
        this.addItem(clonarPermissao, OperacaoEnum.CLONAR.getDescricao(), TipoOperacaoMenuEnum.ACAO, OperacaoEnum.CLONAR);
        return this;
    }
}
