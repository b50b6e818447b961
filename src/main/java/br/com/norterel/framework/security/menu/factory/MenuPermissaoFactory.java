/*
 * Builds the application's whole menu and permission tree in code and serves it in three shapes.
 * The first is a nested MenuPermissao list that can be stripped of invisible nodes and pruned to a
 * set of granted ids. The second is a PacoteDTO/ModuloDTO tree whose check flags mirror those ids,
 * and the third is a flat list whose routes can be joined from parent to child. Every public call
 * first rebuilds the tree through montarArvoreMenuPermissao, which chains MenuPermissaoBuilder
 * calls with EnumPermissoes ids and OperacaoEnum values inside the private modulo and submodulo
 * methods. Pruning works recursively and emits new nodes through getInstancia, while the flat view
 * rewrites routes on the nodes it walks.
 */
package br.com.norterel.framework.security.menu.factory;

import static br.com.norterel.framework.security.menu.EnumMenuIcone.*;
import static br.com.norterel.framework.security.menu.EnumPermissoes.*;
import static br.com.norterel.framework.security.permissoes.OperacaoEnum.*;

import br.com.norterel.framework.security.menu.EnumMenuIcone;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.framework.security.menu.TipoOperacaoMenuEnum;
import br.com.norterel.framework.security.permissoes.OperacaoEnum;
import br.com.norterel.framework.security.permissoes.dto.ModuloDTO;
import br.com.norterel.framework.security.permissoes.dto.OperacaoDTO;
import br.com.norterel.framework.security.permissoes.dto.OperacaoModeloDTO;
import br.com.norterel.framework.security.permissoes.dto.PacoteDTO;
import br.com.norterel.framework.security.permissoes.modulos.EndPoint;
import br.com.norterel.modelo.erp.seguranca.MenuPermissao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Final and made only of static members, so callers use the three public montar methods and never
 * need an instance.
 */
public final class MenuPermissaoFactory implements Serializable {

	private static final long serialVersionUID = 7472025181891531220L;

	/**
	 * Rebuilds the tree from scratch on every call: one top-level operation, four top-level menus,
	 * then the modules. The three public views walk the resulting list in its stored order, so the
	 * order of the chain below is the order of pacotes, of pruned nodes and of flat entries.
	 * incluirExcluidos is unboxed, so passing null throws NullPointerException.
	 */
	private static List<MenuPermissao> montarArvoreMenuPermissao(Boolean incluirExcluidos) {
		// The root from getNo is itself the List<MenuPermissao> returned to callers, so top-level
		// entries are added straight to it rather than under a parent node.
		MenuPermissaoArvore menu = getNo();
		/** CRIAR ITENS UNICOS DE NIVEL 0 */
		MenuPermissao operacaoAcessoEstabelecimento = MenuPermissaoBuilder.operacao(_110000, VISUALIZAR, "ACESSAR_ESTABELECIMENTO");
		// Home takes its view id through visualizarOperacaoComRota, the only root menu built that
		// way; Calendário, Dashboard and Kanban go through crudEClonar instead.
		MenuPermissao menuHome = MenuPermissaoBuilder.menu(_10000, "Home", "/home", FA_HOME)
				.visualizarOperacaoComRota(_10001);
		// crudEClonar receives one id here but five for Dashboard and Kanban, so it accepts either
		// count.
		MenuPermissao menuCalendario = MenuPermissaoBuilder.menu(_180000, "Calendário", "/calendario", FA_CALENDAR)
		.crudEClonar(_180001);
		MenuPermissao menuDashBoard = MenuPermissaoBuilder.menu(_130000, "Dashboard", "/dashboard", FA_DASHBOARD)
				.crudEClonar(_130001, _130002, _130003, _130004, _130005);

		MenuPermissao menuKanban = MenuPermissaoBuilder.menu(_190000, "Kanban", "/kanban", FA_TASKS)
				.crudEClonar(_190001, _190002, _190003, _190004, _190005);

		/** CRIAR ITENS NIVEL 0 EM SEQUENCIA */
		menu.operacao(operacaoAcessoEstabelecimento).menu(menuHome).menu(menuCalendario).menu(menuKanban)
				.menu(menuDashBoard).modulo(moduloAdm()).modulo(moduloEstoque()).modulo(moduloCompra())
				.modulo(moduloVenda()).modulo(moduloManufatura()).modulo(moduloPos()).modulo(moduloFinanceiro())
				.modulo(moduloFiscal()).modulo(moduloSeguranca()).modulo(moduloIntegracao()).modulo(moduloSistema());
		// Contábil and Franquia are chained only when incluirExcluidos is true, and after
		// moduloSistema, so they always sit at the end of the top level.
		if (incluirExcluidos) {
			menu.modulo(moduloContabil()).modulo(moduloFranquia());
		}
		// The tree object itself is returned, not a copy; when a caller disables both filters, as
		// montarArvorePermissaoFlat does, later code edits these same nodes.
		return menu;
	}

	/**
	 * Assembles the Administrativo module from two submodules, each built by its own method and
	 * returned as a finished subtree before being attached: Cadastro first, then Operação.
	 */
	private static MenuPermissao moduloAdm() {
		MenuPermissao moduloAdm = MenuPermissaoBuilder.modulo(_20000, "Administrativo", "/administrativo",
				EnumMenuIcone.FA_TH_LARGE);
		MenuPermissao cadastroAdm = subModuloAdmCadastro();
		MenuPermissao operacaoAdm = subModuloAdmOperacao();
		moduloAdm.subMenu(cadastroAdm).subMenu(operacaoAdm);

		return moduloAdm;
	}

	/**
	 * Fills the Cadastro submodule through five separate statements that each start again from
	 * cadastroAdm. Children are added in statement order: the Operação to Contabilista chain, the
	 * Empresa to Depósito chain, three nested submodules, Turno, and finally União.
	 */
	private static MenuPermissao subModuloAdmCadastro() {
		// submodulo takes an id, a label and an icon but no route argument, unlike modulo and
		// menu.
		MenuPermissao cadastroAdm = MenuPermissaoBuilder.submodulo(_20001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		// Within a chain, menu(...) opens a screen under cadastroAdm, crudEClonar takes its five
		// operation ids, imprimirOperacao one more id, and permissoesRelacionadaVisulaizar adds an
		// EndPoint.Adm block for that screen. The and() after each screen's calls steps back up so
		// the next menu(...) becomes a sibling; the last screen of a chain ends the statement
		// without and().
		cadastroAdm.menu(_151500, "Operação", "/operacao").crudEClonar(_151501, _151502, _151503, _151504, _151505)
				.imprimirOperacao(_151506).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarOperacao)
				.and()
				.menu(_151700, "Certificado Digital", "/certificado-digital").crudEClonar(_151701, _151702, _151703, _151704, _151705)
				.imprimirOperacao(_151706).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCertificadoDigital).and()
				.menu(_22200, "Tipo de Frete", "/tipo-frete").crudEClonar(_22201, _22202, _22203, _22204, _22205)
				.imprimirOperacao(_22206).and()
				.menu(_22300, "Transportador", "/transportador").crudEClonar(_22301, _22302, _22303, _22304, _22305)
				.imprimirOperacao(_22306).and()
				.menu(_22400, "Custo", "/custo").crudEClonar(_22401, _22402, _22403, _22404, _22405)
				.imprimirOperacao(_22406).and()
				.menu(_22500, "Grupo de Custo", "/custo-grupo").crudEClonar(_22501, _22502, _22503, _22504, _22505)
				.imprimirOperacao(_22506).and()
				.menu(_22600, "Avaliação da Regra do Custo", "/custo-avaliacao-regra").crudEClonar(_22601, _22602, _22603, _22604, _22605)
				.imprimirOperacao(_22606).and()
				.menu(_22700, "Despesa Adicional", "/despesa-adicional").crudEClonar(_22701, _22702, _22703, _22704, _22705)
				.imprimirOperacao(_22706).and()
				.menu(_22800, "Contabilista", "/contabilista").crudEClonar(_22801, _22802, _22803, _22804, _22805)
				.imprimirOperacao(_22806)
				;
				
		// Empresa registers its view id on its own through visualizarOperacao and passes only four
		// ids to crudEClonarSemVisualizar, while the screens above hand all five ids to
		// crudEClonar.
		cadastroAdm.menu(_20100, "Empresa", "/empresa").visualizarOperacao(_20101)
				.crudEClonarSemVisualizar(_20102, _20103, _20104, _20105).imprimirOperacao(_20106)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarEmpresa).and()

				.menu(_20200, "Pessoa", "/pessoa").crudEClonar(_20201, _20202, _20203, _20204, _20205)
				.imprimirOperacao(_20206)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarPessoa).and()

				.menu(_20300, "Produto", "/produto").crudEClonar(_20301, _20302, _20303, _20304, _20305)
				.imprimirOperacao(_20306)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarProduto).and()

				.menu(_20400, "Grupo de Estabelecimento", "/grupo-estabelecimento")
				.crudEClonar(_20401, _20402, _20403, _20404, _20405).imprimirOperacao(_20406).and()

				.menu(_20500, "Grupo de Empresa", "/grupo-empresa").crudEClonar(_20501, _20502, _20503, _20504, _20505)
				.imprimirOperacao(_20506).and()

				.menu(_20600, "Unidade de Medida", "/unidade-medida").crudEClonar(_20601, _20602, _20603, _20604, _20605)
				.imprimirOperacao(_20606).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarUnidadeDeMedida).and()

				.menu(_20700, "Grupo de Produto", "/grupo-produto").crudEClonar(_20701, _20702, _20703, _20704, _20705)
				.imprimirOperacao(_20706).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarGrupoProduto).and()

				.menu(_20800, "Tabela de Preço", "/tabela-preco").crudEClonar(_20801, _20802, _20803, _20804, _20805)
				.imprimirOperacao(_20806).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarTabelaPreco).and()

				.menu(_20900, "Catálogo", "/catalogo").crudEClonar(_20901, _20902, _20903, _20904, _20905)
				.imprimirOperacao(_20906).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCatalogo).and()

				.menu(_21200, "Depósito", "/deposito").crudEClonar(_21201, _21202, _21203, _21204, _21205)
				.imprimirOperacao(_21206).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarDeposito);

		// Tipos, Atividade and Agenda are built by their own methods and attached here, between
		// Depósito and Turno.
		cadastroAdm.subMenu(submoduloAdmCadastroTipos()).subMenu(submoduloAdmCadastroAtividade())
				.subMenu(submoduloAdmCadastroAgenda());

		// Turno gets five crudEClonar ids and a print id but no permissoesRelacionadaVisulaizar
		// block.
		cadastroAdm.menu(_21800, "Turno", "/turno").crudEClonar(_21801, _21802, _21803, _21804, _21805)
				.imprimirOperacao(_21806);

		cadastroAdm.subMenu(subModuloAdmCadastroUniao());
		return cadastroAdm;
	}

	/**
	 * Builds the Operação submodule of Administrativo with two screens, Atividade and Eventos da
	 * Agenda, each with five crudEClonar ids and a print id.
	 */
	private static MenuPermissao subModuloAdmOperacao() {
		MenuPermissao cadastroAdmOperacao = MenuPermissaoBuilder.submodulo(_20008, "Operação", EnumMenuIcone.FA_CHECK_SQUARE_O);

		cadastroAdmOperacao.menu(_23400, "Atividade", "/atividade").crudEClonar(_23401, _23402, _23403, _23404, _23405)
				.imprimirOperacao(_23406).and()

				.menu(_23500, "Eventos da Agenda", "/agenda-evento").crudEClonar(_23501, _23502, _23503, _23504, _23505)
				.imprimirOperacao(_23506);

		return cadastroAdmOperacao;
	}

	/**
	 * Builds the União submodule, whose entries all take two route parts: the shared "/uniao" and
	 * the screen's own path.
	 */
	private static MenuPermissao subModuloAdmCadastroUniao() {
		MenuPermissao uniao = MenuPermissaoBuilder.submodulo(_20003, "União", EnumMenuIcone.FA_CARET_RIGHT);
		// Moeda is the only visible menu here; every later entry uses menuNaoVisivel. Only Moeda
		// gets a print id. Most entries carry an EndPoint.Adm block, while Web service DFe
		// autorizador and UFFECOP have none.
		uniao.menu(_21700, "Moeda", "/uniao", "/moeda").crudEClonar(_21701, _21702, _21703, _21704, _21705)
				.imprimirOperacao(_21706).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarMoeda).and()
				.menuNaoVisivel(_21900, "CEP", "/uniao", "/cep").crudEClonar(_21901, _21902, _21903, _21904, _21905)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCep).and()

				.menuNaoVisivel(_150000, "Modelo DF", "/uniao", "/modelodf").crudEClonar(_150101, _150102, _150103, _150104, _150105)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarModeloDF).and()

				.menuNaoVisivel(_150200, "Cnae", "/uniao", "/cnae").crudEClonar(_150201, _150202, _150203, _150204, _150205)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCnae).and()

				.menuNaoVisivel(_150300, "CstCofins", "/uniao", "/cstcofins").crudEClonar(_150301, _150302, _150303, _150304, _150305)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCofis).and()

				.menuNaoVisivel(_150400, "Genero Item", "/uniao", "/genero-item").crudEClonar(_150401, _150402, _150403, _150404, _150405)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarGeneroItem).and()

				.menuNaoVisivel(_150500, "Origem Mercadoria", "/uniao", "/origem-mercadoria")
				.crudEClonar(_150501, _150502, _150503, _150504, _150505)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarOrigemMercadoria).and()

				.menuNaoVisivel(_150600, "Cfop", "/uniao", "/cfop").crudEClonar(_150601, _150602, _150603, _150604, _150605)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCfop).and()

				.menuNaoVisivel(_150700, "Cstipi", "/uniao", "/cstipi").crudEClonar(_150701, _150702, _150703, _150704, _150705)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarIPI).and()

				.menuNaoVisivel(_150800, "Csticms", "/uniao", "/csticms").crudEClonar(_150801, _150802, _150803, _150804, _150805)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarICMS).and()

				.menuNaoVisivel(_150900, "Natureza Jurídica", "/uniao", "/natureza-juridica")
				.crudEClonar(_150901, _150902, _150903, _150904, _150905)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarNaturezaJuridica).and()

				.menuNaoVisivel(_151000, "Ncm", "/uniao", "/ncm").crudEClonar(_151001, _151002, _151003, _151004, _151005)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarNCM).and()

				.menuNaoVisivel(_151100, "Enquadramento Legal IPI", "/uniao", "/enquadramento-legal-ipi")
				.crudEClonar(_151101, _151102, _151103, _151104, _151105)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarEnquadramentoLegalIPI).and()
				.menuNaoVisivel(_151200, "Simp Produto", "/uniao", "/simp-produto")
				.crudEClonar(_151201, _151202, _151203, _151204, _151205)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarSimp).and()
				.menuNaoVisivel(_151300, "Tipi", "/uniao", "/tipi").crudEClonar(_151301, _151302, _151303, _151304, _151305)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarTipi).and()
				.menuNaoVisivel(_151400, "Cest", "/uniao", "/cest").crudEClonar(_151401, _151402, _151403, _151404, _151405)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarCest).and()
				.menuNaoVisivel(_151600, "Cst Pis", "/uniao", "/cstpis").crudEClonar(_151601, _151602, _151603, _151604, _151605)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarPis).and()
				.menuNaoVisivel(_151610, "Web service DFe autorizador", "/uniao", "/web-service-dfe-autorizador")
				.crudEClonar(_151611, _151612, _151613, _151614, _151615).and()
				.menuNaoVisivel(_151620, "Uf", "/uniao", "/uf").crudEClonar(_151621, _151622, _151623, _151624, _151625)
				.permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarIPI).and()
				.menuNaoVisivel(_151630, "UFFECOP", "/uniao", "/ufsigla")
				.crudEClonar(_151631, _151632, _151633, _151634, _151635);
		return uniao;
	}

	/**
	 * Builds the Tipos submodule: four type screens (Email, Endereço, Telefone, Documento), each
	 * with five crudEClonar ids, a print id and its own EndPoint.Adm block.
	 */
	private static MenuPermissao submoduloAdmCadastroTipos() {
		MenuPermissao tipos = MenuPermissaoBuilder.submodulo(_20002, "Tipos", EnumMenuIcone.FA_CARET_RIGHT);
		tipos.menu(_21300, "Email", "/tipo-email").crudEClonar(_21301, _21302, _21303, _21304, _21305)
				.imprimirOperacao(_21306).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarEmail).and()
				.menu(_21400, "Endereço", "/tipo-endereco").crudEClonar(_21401, _21402, _21403, _21404, _21405)
				.imprimirOperacao(_21406).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarEndereco).and()
				.menu(_21500, "Telefone", "/tipo-telefone").crudEClonar(_21501, _21502, _21503, _21504, _21505)
				.imprimirOperacao(_21506).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarTelefone).and()
				.menu(_21600, "Documento", "/tipo-documento").crudEClonar(_21601, _21602, _21603, _21604, _21605)
				.imprimirOperacao(_21606).permissoesRelacionadaVisulaizar(EndPoint.Adm.blocoPermissoesVisualizarDocumento);
		return tipos;
	}

	/**
	 * Builds the Atividade submodule with priority, situation and type screens, each with
	 * crudEClonar ids and a print id and none with an EndPoint block.
	 */
	private static MenuPermissao submoduloAdmCadastroAtividade() {
		MenuPermissao atividade = MenuPermissaoBuilder.submodulo(_20006, "Atividade",
				EnumMenuIcone.FA_CARET_RIGHT);
		atividade.menu(_22900, "Prioridade Atividade", "/prioridade-atividade")
				.crudEClonar(_22901, _22902, _22903, _22904, _22905).imprimirOperacao(_22906).and()
				.menu(_23000, "Situação Atividade", "/situacao-atividade")
				.crudEClonar(_23001, _23002, _23003, _23004, _23005).imprimirOperacao(_23006).and()
				.menu(_23100, "Tipo Atividade", "/tipo-atividade")
				.crudEClonar(_23101, _23102, _23103, _23104, _23105).imprimirOperacao(_23106);
		return atividade;
	}

	/**
	 * Builds the Agenda submodule with the Agenda screen and its event-type screen, each with five
	 * crudEClonar ids and a print id.
	 */
	private static MenuPermissao submoduloAdmCadastroAgenda() {
		MenuPermissao agenda = MenuPermissaoBuilder.submodulo(_20007, "Agenda", EnumMenuIcone.FA_CARET_RIGHT);
		agenda.menu(_23200, "Agenda", "/agenda").crudEClonar(_23201, _23202, _23203, _23204, _23205)
				.imprimirOperacao(_23206).and()
				.menu(_23300, "Tipo de Evento da Agenda", "/tipo-agenda-evento")
				.crudEClonar(_23301, _23302, _23303, _23304, _23305).imprimirOperacao(_23306);
		return agenda;
	}

	/**
	 * Builds a Relatório submodule holding a single Empresa report whose only operation is the
	 * view id _22101.
	 */
	private static MenuPermissao subModuloAdmRelatorio() {
		MenuPermissao relatoriosAdm = MenuPermissaoBuilder.submodulo(_20004, "Relatório", EnumMenuIcone.FA_BARS);
		relatoriosAdm.menu(_22100, "Empresa", "/relatorio/empresa").visualizarOperacao(_22101);

		return relatoriosAdm;
	}

	/**
	 * Assembles Estoque from its Operação and Relatório submodules; unlike Compra or Venda it has
	 * no Cadastro submodule.
	 */
	private static MenuPermissao moduloEstoque() {
		MenuPermissao moduloEstoque = MenuPermissaoBuilder.modulo(_30000, "Estoque", "/estoque", FA_CUBES);
		MenuPermissao estoqueOperacao = subModuloEstoqueOperacao();
		MenuPermissao estoqueRelatorio = submoduloEstoqueRelatorio();
		moduloEstoque.subMenu(estoqueOperacao).subMenu(estoqueRelatorio);
		return moduloEstoque;
	}

	/**
	 * The four document screens here list their operations one by one instead of using
	 * crudEClonar. NOVO and EDITAR each come in three variants: RASCUNHO, ABERTO and AUTORIZAR.
	 */
	private static MenuPermissao subModuloEstoqueOperacao() {
		MenuPermissao estoqueOperacao = MenuPermissaoBuilder.submodulo(_30002, "Operação", EnumMenuIcone.FA_BARS);
		// In montarArvorePermissaoDTO, ehOperacao puts only VISUALIZAR, NOVO, EDITAR and EXCLUIR
		// under operacoes. For these screens that leaves at most VISUALIZAR and EXCLUIR there,
		// while the NOVO_ and EDITAR_ variants, CLONAR, CANCELAR, FECHAR, DESAUTORIZAR and the
		// rest go under acoes. Entrada de Mercadoria gets its view id through visualizarOperacao,
		// while the other three pass VISUALIZAR to operacao(...).
		estoqueOperacao.menu(_30200, "Entrada de Mercadoria", "/entrada-mercadoria").visualizarOperacao(_30201)
				.operacao(_30202, NOVO_RASCUNHO).operacao(_30203, NOVO_ABERTO).operacao(_30204, NOVO_AUTORIZAR)
				.operacao(_30205, EDITAR_RASCUNHO).operacao(_30206, EDITAR_ABERTO).operacao(_30207, EDITAR_AUTORIZAR)
				.operacao(_30208, EXCLUIR).operacao(_30209, CLONAR).operacao(_30211, CANCELAR)
				.operacao(_30212, FECHAR).operacao(_30213, DESAUTORIZAR).imprimirOperacao(_30210).and()
				.menu(_30300, "Saída de Mercadoria", "/saida-mercadoria").operacao(_30301, VISUALIZAR)
				.operacao(_30302, NOVO_RASCUNHO).operacao(_30303, NOVO_ABERTO).operacao(_30304, NOVO_AUTORIZAR)
				.operacao(_30305, EDITAR_RASCUNHO).operacao(_30306, EDITAR_ABERTO).operacao(_30307, EDITAR_AUTORIZAR)
				.operacao(_30308, EXCLUIR).operacao(_30309, CLONAR).operacao(_30311, CANCELAR)
				.operacao(_30312, FECHAR).operacao(_30313, DESAUTORIZAR).imprimirOperacao(_30310).and()
				.menu(_30400, "Transferência de Mercadoria", "/transferencia").operacao(_30401, VISUALIZAR)
				.operacao(_30402, NOVO_RASCUNHO).operacao(_30403, NOVO_ABERTO).operacao(_30404, NOVO_AUTORIZAR)
				.operacao(_30405, EDITAR_RASCUNHO).operacao(_30406, EDITAR_ABERTO).operacao(_30407, EDITAR_AUTORIZAR)
				.operacao(_30408, EXCLUIR).operacao(_30409, CLONAR).operacao(_30411, CANCELAR)
				.operacao(_30412, FECHAR).operacao(_30413, DESAUTORIZAR).imprimirOperacao(_30410).and()
				.menu(_30800, "Solicitação de Material", "/solicitacao-material").operacao(_30801, VISUALIZAR)
				.operacao(_30802, NOVO_RASCUNHO).operacao(_30803, NOVO_ABERTO).operacao(_30804, NOVO_AUTORIZAR)
				.operacao(_30805, EDITAR_RASCUNHO).operacao(_30806, EDITAR_ABERTO).operacao(_30807, EDITAR_AUTORIZAR)
				.operacao(_30808, EXCLUIR).operacao(_30809, CLONAR).operacao(_30811, CANCELAR)
				.operacao(_30812, FECHAR).operacao(_30813, DESAUTORIZAR).imprimirOperacao(_30810);

		// The Inventário submodule is built separately and attached after the four screens, so it
		// is the last child of Operação.
		MenuPermissao estoqueOperacaoInventario = submoduloEstoqueOperacaoInventario();

		estoqueOperacao.subMenu(estoqueOperacaoInventario);

		return estoqueOperacao;
	}

	/**
	 * Builds the Inventário submodule: Lançamento and Contagem both add EDITAR_ENCERRAR to the
	 * usual document operations, and only Lançamento has REABRIR_ENCERRAMENTO.
	 */
	private static MenuPermissao submoduloEstoqueOperacaoInventario() {
		MenuPermissao estoqueOperacaoInventario = MenuPermissaoBuilder.submodulo(_30500, "Inventário",
				EnumMenuIcone.FA_CARET_RIGHT);
		estoqueOperacaoInventario.menu(_30500, "Lançamento", "/inventario").operacao(_30501, VISUALIZAR)
				.operacao(_30502, NOVO_RASCUNHO).operacao(_30503, NOVO_ABERTO).operacao(_30504, NOVO_AUTORIZAR)
				.operacao(_30505, EDITAR_RASCUNHO).operacao(_30506, EDITAR_ABERTO).operacao(_30507, EDITAR_AUTORIZAR)
				.operacao(_30508, EDITAR_ENCERRAR).operacao(_30509, EXCLUIR).operacao(_30510, CLONAR)
				.operacao(_30512, REABRIR_ENCERRAMENTO).operacao(_30513, DESAUTORIZAR).imprimirOperacao(_30511).and()
				.menu(_30550, "Contagem", "/inventario-contagem").operacao(_30551, VISUALIZAR)
				.operacao(_30552, NOVO_RASCUNHO).operacao(_30553, NOVO_ABERTO).operacao(_30554, NOVO_AUTORIZAR)
				.operacao(_30555, EDITAR_RASCUNHO).operacao(_30556, EDITAR_ABERTO).operacao(_30557, EDITAR_AUTORIZAR)
				.operacao(_30558, EDITAR_ENCERRAR).operacao(_30559, EXCLUIR).operacao(_30560, CLONAR)
				.operacao(_30562, DESAUTORIZAR).imprimirOperacao(_30561);
		return estoqueOperacaoInventario;
	}

	/**
	 * Estoque reports give each screen only a view id and a print id, with no create, edit or
	 * delete operations.
	 */
	private static MenuPermissao submoduloEstoqueRelatorio() {
		MenuPermissao estoqueRelatorio = MenuPermissaoBuilder.submodulo(_30001, "Relatório", EnumMenuIcone.FA_PIE_CHART);
		estoqueRelatorio.menu(_30100, "Estoque Atual", "/estoque-atual").visualizarOperacao(_30101)
				.imprimirOperacao(_30102).and()
				.menu(_30600, "Extrato de Movimentação", "/extrato-movimentacao").visualizarOperacao(_30601)
				.imprimirOperacao(_30602).and()
				.menu(_30700, "Avaliação do Custo", "/custo-avaliacao-relatorio").visualizarOperacao(_30701)
				.imprimirOperacao(_30702).and().menu(_30900, "Balancete", "/balancete-estoque")
				.visualizarOperacao(_30901).imprimirOperacao(_30902).and()
				.menu(_31000, "Inventário", "/inventario-relatorio").visualizarOperacao(_31001)
				.imprimirOperacao(_31002);
		return estoqueRelatorio;
	}

	/**
	 * Assembles Compra from Cadastro, Operação and Relatório, each built by its own method and
	 * attached in that order.
	 */
	private static MenuPermissao moduloCompra() {
		MenuPermissao moduloCompra = MenuPermissaoBuilder.modulo(_40000, "Compra", "/compra", FA_SHOPPING_CART);

		MenuPermissao compraCadastro = submoduloCompraCadastro();
		MenuPermissao compraOperacao = submoduloCompraOperacao();
		MenuPermissao compraRelatorio = submoduloCompraRelatorio();

		moduloCompra.subMenu(compraCadastro).subMenu(compraOperacao).subMenu(compraRelatorio);
		return moduloCompra;
	}

	/**
	 * Builds the Compra Cadastro submodule: product lists, buyers and buyer groups, each with five
	 * crudEClonar ids and a print id.
	 */
	private static MenuPermissao submoduloCompraCadastro() {
		MenuPermissao compraCadastro = MenuPermissaoBuilder.submodulo(_40002, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);

		compraCadastro.menu(_40400, "Lista de Produtos", "/lista-produto")
				.crudEClonar(_40401, _40402, _40403, _40404, _40405).imprimirOperacao(_40406).and()

				.menu(_40800, "Comprador", "/comprador").crudEClonar(_40801, _40802, _40803, _40804, _40805)
				.imprimirOperacao(_40806).and()

				.menu(_40900, "Grupo de Comprador", "/grupo-comprador")
				.crudEClonar(_40901, _40902, _40903, _40904, _40905).imprimirOperacao(_40906);
		return compraCadastro;
	}

	private static MenuPermissao submoduloCompraOperacao() {
		MenuPermissao compraOperacao = MenuPermissaoBuilder.submodulo(_40001, "Operação", EnumMenuIcone.FA_BARS);
		// Cotação is attached before Pedido is added, so it is the first child of Operação. In the
		// DTO view, getMenusPorTipoOperacao walks children in list order, so Oferta and Proposta
		// come before Pedido.
		MenuPermissao compraOperacaoCotacao = submoduloCompraOperacaoCotacao();
		compraOperacao.subMenu(compraOperacaoCotacao);
		// Pedido, Recebimento, Nota Fiscal and Devolução share one layout: VISUALIZAR, three NOVO_
		// and three EDITAR_ variants, EXCLUIR, CANCELAR, FECHAR, CLONAR, DESAUTORIZAR and a print
		// id.
		compraOperacao.menu(_40100, "Pedido", "/pedido-compra").operacao(_40101, VISUALIZAR)
				.operacao(_40102, NOVO_RASCUNHO).operacao(_40103, NOVO_ABERTO).operacao(_40104, NOVO_AUTORIZAR)
				.operacao(_40105, EDITAR_RASCUNHO).operacao(_40106, EDITAR_ABERTO).operacao(_40107, EDITAR_AUTORIZAR)
				.operacao(_40108, EXCLUIR).operacao(_40109, CANCELAR).operacao(_40110, FECHAR).operacao(_40111, CLONAR)
				.operacao(_40113, DESAUTORIZAR).imprimirOperacao(_40112).and()
				.menu(_40200, "Recebimento", "/recebimento-compra").operacao(_40201, VISUALIZAR)
				.operacao(_40202, NOVO_RASCUNHO).operacao(_40203, NOVO_ABERTO).operacao(_40204, NOVO_AUTORIZAR)
				.operacao(_40205, EDITAR_RASCUNHO).operacao(_40206, EDITAR_ABERTO).operacao(_40207, EDITAR_AUTORIZAR)
				.operacao(_40208, EXCLUIR).operacao(_40209, FECHAR).operacao(_40210, CANCELAR).operacao(_40211, CLONAR)
				.operacao(_40213, DESAUTORIZAR).imprimirOperacao(_40212).and()

				.menu(_40700, "Nota Fiscal", "/nfentrada").operacao(_40701, VISUALIZAR).operacao(_40702, NOVO_RASCUNHO)
				.operacao(_40703, NOVO_ABERTO).operacao(_40704, NOVO_AUTORIZAR).operacao(_40705, EDITAR_RASCUNHO)
				.operacao(_40706, EDITAR_ABERTO).operacao(_40707, EDITAR_AUTORIZAR).operacao(_40708, EXCLUIR)
				.operacao(_40709, FECHAR).operacao(_40710, CANCELAR).operacao(_40711, CLONAR).operacao(_40713, DESAUTORIZAR)
				.imprimirOperacao(_40712).and()

				.menu(_41200, "Devolução", "/nfentradadevolucao").operacao(_41201, VISUALIZAR)
				.operacao(_41202, NOVO_RASCUNHO).operacao(_41203, NOVO_ABERTO).operacao(_41204, NOVO_AUTORIZAR)
				.operacao(_41205, EDITAR_RASCUNHO).operacao(_41206, EDITAR_ABERTO).operacao(_41207, EDITAR_AUTORIZAR)
				.operacao(_41208, EXCLUIR).operacao(_41209, FECHAR).operacao(_41210, CANCELAR).operacao(_41211, CLONAR)
				.operacao(_41213, DESAUTORIZAR).imprimirOperacao(_41212);
		return compraOperacao;
	}

	/**
	 * Builds the Compra Relatório submodule with only a Curva ABC screen that has a view id and
	 * nothing else.
	 */
	private static MenuPermissao submoduloCompraRelatorio() {
		MenuPermissao compraRelatorio = MenuPermissaoBuilder.submodulo(_40004, "Relatório",
				EnumMenuIcone.FA_PIE_CHART);
		compraRelatorio.menu(_41100, "Curva ABC", "/curva-abc-compra").visualizarOperacao(_41101);

		return compraRelatorio;
	}

	private static MenuPermissao submoduloCompraOperacaoCotacao() {
		MenuPermissao compraOperacaoCotacao = MenuPermissaoBuilder.submodulo(_40003, "Cotação",
				EnumMenuIcone.FA_CHECK_SQUARE_O);
		// Oferta adds EDITAR_ENCERRAR on top of the document operations that Proposta has. Its
		// EndPoint.Compra block is added right after the VISUALIZAR operation in the chain.
		compraOperacaoCotacao.menu(_40300, "Oferta", "/cotacao-oferta").operacao(_40301, VISUALIZAR)
				.permissoesRelacionadaVisulaizar(EndPoint.Compra.blocoPermissoesVisualizarCotacaoOferta)
				.operacao(_40302, NOVO_RASCUNHO).operacao(_40303, NOVO_ABERTO).operacao(_40304, NOVO_AUTORIZAR)
				.operacao(_40305, EDITAR_RASCUNHO).operacao(_40306, EDITAR_ABERTO).operacao(_40307, EDITAR_AUTORIZAR)
				.operacao(_40308, EXCLUIR).operacao(_40309, FECHAR).operacao(_40310, CANCELAR)
				.operacao(_40311, EDITAR_ENCERRAR).operacao(_40312, CLONAR).operacao(_40314, DESAUTORIZAR).imprimirOperacao(_40313).and()
				.menu(_40500, "Proposta", "/cotacao-proposta").operacao(_40501, VISUALIZAR)
				.operacao(_40502, NOVO_RASCUNHO).operacao(_40503, NOVO_ABERTO).operacao(_40504, NOVO_AUTORIZAR)
				.operacao(_40505, EDITAR_RASCUNHO).operacao(_40506, EDITAR_ABERTO).operacao(_40507, EDITAR_AUTORIZAR)
				.operacao(_40508, EXCLUIR).operacao(_40509, FECHAR).operacao(_40510, CANCELAR).operacao(_40511, CLONAR)
				.operacao(_40513, DESAUTORIZAR).imprimirOperacao(_40512);
		return compraOperacaoCotacao;
	}

	

	/**
	 * Assembles Venda from Cadastro, Operação and Relatório, in that order.
	 */
	private static MenuPermissao moduloVenda() {
		MenuPermissao moduloVenda = MenuPermissaoBuilder.modulo(_50000, "Venda", "/venda", EnumMenuIcone.FA_GIFT);
		MenuPermissao vendaCadastro = submoduloVendaCadastro();
		MenuPermissao vendaOperacao = submoduloVendaOperacao();
		MenuPermissao vendaRelatorio = submoduloVendaRelatorio();

		moduloVenda.subMenu(vendaCadastro).subMenu(vendaOperacao).subMenu(vendaRelatorio);
		return moduloVenda;
	}

	/**
	 * Builds the Venda report submodule; each of its four screens has only a view id, so in the
	 * DTO view each module holds one operation.
	 */
	private static MenuPermissao submoduloVendaRelatorio() {
		MenuPermissao vendaRelatorio = MenuPermissaoBuilder.submodulo(_50003, "Relatório", EnumMenuIcone.FA_PIE_CHART);
		vendaRelatorio.menu(_52100, "Curva ABC", "/curva-abc-venda").visualizarOperacao(_52101).and()
				.menu(_52200, "Faturamento Diário", "/faturamento-diario").visualizarOperacao(_52201).and()
				.menu(_52210, "Comissão Vendedor", "/comissao-vendedor").visualizarOperacao(_52211).and()
				.menu(_52220, "Ledger de Venda", "/ledger-venda").visualizarOperacao(_52221);
		return vendaRelatorio;
	}

	private static MenuPermissao submoduloVendaCadastro() {
		MenuPermissao vendaCadastro = MenuPermissaoBuilder.submodulo(_50002, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);

		// Fourteen sales, commission, pricing and opportunity setup screens, all following the
		// crudEClonar-plus-print pattern, and none carrying an EndPoint block.
		vendaCadastro.menu(_90400, "Modalidade", "/modalidade")
				.crudEClonar(_90401, _90402, _90403, _90404, _90405)
				.imprimirOperacao(_90406).and()
				.menu(_51100, "Vendedor", "/vendedor").crudEClonar(_51101, _51102, _51103, _51104, _51105)
				.imprimirOperacao(_51106).and()

				.menu(_50400, "Estrutura de Distribuição da Comissão", "/comissao-distribuicao-estrutura")
				.crudEClonar(_50401, _50402, _50403, _50404, _50405)
				.imprimirOperacao(_50406).and()

				.menu(_50500, "Regra de Comissão", "/comissao-regra")
				.crudEClonar(_50501, _50502, _50503, _50504, _50505)
				.imprimirOperacao(_50506).and()

				.menu(_51200, "Grupo de Vendedor", "/grupo-vendedor")
				.crudEClonar(_51201, _51202, _51203, _51204, _51205)
				.imprimirOperacao(_51206).and()

				.menu(_51300, "Regra de Preço", "/preco-regra")
				.crudEClonar(_51301, _51302, _51303, _51304, _51305)
				.imprimirOperacao(_51306).and()

				.menu(_52300, "Etapa de Montagem", "/etapa-montagem")
				.crudEClonar(_52301, _52302, _52303, _52304, _52305)
				.imprimirOperacao(_52306).and()

				.menu(_52400, "Nível de Interesse", "/nivel-interesse")
				.crudEClonar(_52401, _52402, _52403, _52404, _52405)
				.imprimirOperacao(_52406).and()

				.menu(_52500, "Nível de Progresso", "/nivel-progresso")
				.crudEClonar(_52501, _52502, _52503, _52504, _52505)
				.imprimirOperacao(_52506).and()

				.menu(_52600, "Nível de Ameaça", "/nivel-ameaca")
				.crudEClonar(_52601, _52602, _52603, _52604, _52605)
				.imprimirOperacao(_52606).and()

				.menu(_52700, "Concorrente", "/concorrente")
				.crudEClonar(_52701, _52702, _52703, _52704, _52705)
				.imprimirOperacao(_52706).and()

				.menu(_52800, "Motivo do Encerramento", "/encerramento-motivo")
				.crudEClonar(_52801, _52802, _52803, _52804, _52805)
				.imprimirOperacao(_52806).and()

				.menu(_52900, "Fonte da Oportunidade", "/fonte-oportunidade")
				.crudEClonar(_52901, _52902, _52903, _52904, _52905)
				.imprimirOperacao(_52906).and()

				.menu(_53000, "Campanha", "/campanha")
				.crudEClonar(_53001, _53002, _53003, _53004, _53005)
				.imprimirOperacao(_53006);
		return vendaCadastro;
	}

	private static MenuPermissao submoduloVendaOperacao() {
		MenuPermissao vendaOperacao = MenuPermissaoBuilder.submodulo(_50001, "Operação", EnumMenuIcone.FA_BARS);

		// Pedido adds five PEDIDO_VENDA_ operations after its print id, all of which land among
		// acoes in the DTO view. The two commission screens use plain NOVO and EDITAR, so all four
		// ehOperacao values appear in them. Their module is checked only when _50601 to _50604 (or
		// _50701 to _50704) and every acao id are granted.
		vendaOperacao.menu(_50800, "Cotação", "/cotacao").operacao(_50801, VISUALIZAR).operacao(_50802, NOVO_RASCUNHO)
				.operacao(_50803, NOVO_ABERTO).operacao(_50804, NOVO_AUTORIZAR).operacao(_50805, EDITAR_RASCUNHO)
				.operacao(_50806, EDITAR_ABERTO).operacao(_50807, EDITAR_AUTORIZAR).operacao(_50808, EXCLUIR)
				.operacao(_50809, FECHAR).operacao(_50810, CANCELAR).operacao(_50811, CLONAR).operacao(_50813, DESAUTORIZAR)
				.imprimirOperacao(_50812).and()

				.menu(_50100, "Pedido", "/pedido-venda").operacao(_50101, VISUALIZAR).operacao(_50102, NOVO_RASCUNHO)
				.operacao(_50103, NOVO_ABERTO).operacao(_50104, NOVO_AUTORIZAR).operacao(_50105, EDITAR_RASCUNHO)
				.operacao(_50106, EDITAR_ABERTO).operacao(_50107, EDITAR_AUTORIZAR).operacao(_50108, EXCLUIR)
				.operacao(_50109, CANCELAR).operacao(_50110, FECHAR).operacao(_50111, CLONAR).operacao(_50118, DESAUTORIZAR)
				.imprimirOperacao(_50112).operacao(_50113, PEDIDO_VENDA_TRANSFERIR)
				.operacao(_50114, PEDIDO_VENDA_CONFERIR)
				.operacao(_50115, PEDIDO_VENDA_DESCONTO)
				.operacao(_50116, PEDIDO_VENDA_EXCLUIR_TAXA_COMISSAO)
				.operacao(_50117, PEDIDO_VENDA_DESBLOQUEAR)
				.and()

				.menu(_50200, "Entrega", "/entrega-venda").operacao(_50201, VISUALIZAR).operacao(_50202, NOVO_RASCUNHO)
				.operacao(_50203, NOVO_ABERTO).operacao(_50204, NOVO_AUTORIZAR).operacao(_50205, EDITAR_RASCUNHO)
				.operacao(_50206, EDITAR_ABERTO).operacao(_50207, EDITAR_AUTORIZAR).operacao(_50208, EXCLUIR)
				.operacao(_50209, FECHAR).operacao(_50210, CANCELAR).operacao(_50211, CLONAR).operacao(_50213, DESAUTORIZAR)
				.imprimirOperacao(_50212).and()

				.menu(_50300, "Nota Fiscal", "/nfsaida").operacao(_50301, VISUALIZAR).operacao(_50302, NOVO_RASCUNHO)
				.operacao(_50303, NOVO_ABERTO).operacao(_50304, NOVO_AUTORIZAR).operacao(_50305, EDITAR_RASCUNHO)
				.operacao(_50306, EDITAR_ABERTO).operacao(_50307, EDITAR_AUTORIZAR).operacao(_50308, EXCLUIR)
				.operacao(_50309, FECHAR).operacao(_50310, CANCELAR).operacao(_50311, CLONAR).operacao(_50313, DESAUTORIZAR)
				.imprimirOperacao(_50312).and()

				.menu(_50600, "Movimentação de Comissão", "/comissao-movimento").operacao(_50601, VISUALIZAR)
				.operacao(_50602, NOVO).operacao(_50603, EDITAR).operacao(_50604, EXCLUIR).operacao(_50605, CLONAR)
				.operacao(_50606, COMISSAO_MOVIMENTO_LIBERADA_AUTORIZACAO)
				.operacao(_50607, COMISSAO_MOVIMENTO_NAO_LIBERADA).operacao(_50608, COMISSAO_PAGA)
				.imprimirOperacao(_50609).and()

				.menuNaoVisivel(_50700, "Liberação de Comissão", "/comissao-liberacao").operacao(_50701, VISUALIZAR)
				.operacao(_50702, NOVO).operacao(_50703, EDITAR).operacao(_50704, EXCLUIR).operacao(_50705, CLONAR)
				.operacao(_50706, COMISSAO_MOVIMENTO_LIBERADA_AUTORIZACAO)
				.operacao(_50707, COMISSAO_MOVIMENTO_NAO_LIBERADA).operacao(_50708, COMISSAO_PAGA)
				.imprimirOperacao(_50709);
		return vendaOperacao;
	}		
	

	/**
	 * Assembles Manufatura from Cadastro, Operação and Relatório, in that order.
	 */
	private static MenuPermissao moduloManufatura() {
		MenuPermissao moduloManufatura = MenuPermissaoBuilder.modulo(_100000, "Manufatura", "/manufatura",
				EnumMenuIcone.FA_BUILDING_O);
		MenuPermissao manufaturaCadastro = submoduloManufaturaCadastro();
		MenuPermissao manufaturaOperacao = submoduloManufaturaOperacao();
		MenuPermissao manufaturaRelatorio = submoduloManufaturaRelatorio();
		moduloManufatura.subMenu(manufaturaCadastro).subMenu(manufaturaOperacao).subMenu(manufaturaRelatorio);
		return moduloManufatura;
	}

	private static MenuPermissao submoduloManufaturaCadastro() {
		MenuPermissao manufaturaCadastro = MenuPermissaoBuilder.submodulo(_100001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		// In the last three screens imprimirOperacao is called before crudEClonar, yet each still
		// receives a print id and five crudEClonar ids. Operador, Grupo de Operadores, Máquina,
		// Calendário and Recurso Produtivo carry EndPoint.Manufatura blocks.
		manufaturaCadastro.menu(_100100, "Lista de Material", "/lista-material")
				.crudEClonar(_100101, _100102, _100103, _100104, _100105).imprimirOperacao(_100106).and()
				.menu(_100200, "Operador", "/operador").crudEClonar(_100201, _100202, _100203, _100204, _100205).imprimirOperacao(_100206)
				.permissoesRelacionadaVisulaizar(EndPoint.Manufatura.blocoPermissoesVisualizarOperador).and()
				.menu(_100300, "Grupo de Operadores", "/grupo-operador")
				.crudEClonar(_100301, _100302, _100303, _100304, _100305).imprimirOperacao(_100306)
				.permissoesRelacionadaVisulaizar(EndPoint.Manufatura.blocoPermissoesVisualizarGrupoOperador).and()
				.menu(_100500, "Máquina", "/maquina").crudEClonar(_100501, _100502, _100503, _100504, _100505)
				.imprimirOperacao(_100506).permissoesRelacionadaVisulaizar(EndPoint.Manufatura.blocoPermissoesVisualizarMaquina).and()
				.menu(_100600, "Área de Produção", "/area-producao").crudEClonar(_100601, _100602, _100603, _100604, _100605)
				.imprimirOperacao(_100606).and()
				.menu(_100400, "Calendário", "/calendario").crudEClonar(_100401, _100402, _100403, _100404, _100405)
				.imprimirOperacao(_100406).permissoesRelacionadaVisulaizar(EndPoint.Manufatura.blocoPermissoesVisualizarCalendario).and()
				.menu(_100700, "Recurso Produtivo", "/recurso-produtivo").crudEClonar(_100701, _100702, _100703, _100704, _100705)
				.imprimirOperacao(_100706).permissoesRelacionadaVisulaizar(EndPoint.Manufatura.blocoPermissoesVisualizarRecursoProdutivo).and()
				.menu(_100800, "Centro de Trabalho", "/centro-trabalho").imprimirOperacao(_100806)
				.crudEClonar(_100801, _100802, _100803, _100804, _100805).and()
				.menu(_100900, "Roteiro de Produção", "/roteiro-producao").imprimirOperacao(_100906)
				.crudEClonar(_100901, _100902, _100903, _100904, _100905).and()
				.menu(_101200, "Atividade", "/atividade").imprimirOperacao(_101206)
				.crudEClonar(_101201, _101202, _101203, _101204, _101205);
		return manufaturaCadastro;
	}

	private static MenuPermissao submoduloManufaturaOperacao() {
		MenuPermissao manufaturaOperacao = MenuPermissaoBuilder.submodulo(_100002, "Operação", EnumMenuIcone.FA_BARS);
		// Ordem de Produção is the only screen in this submodule and lists the standard document
		// operations one by one.
		manufaturaOperacao.menu(_101000, "Ordem de Produção", "/ordem-producao")
				.operacao(_101001, VISUALIZAR)
				.operacao(_101002, NOVO_RASCUNHO).operacao(_101003, NOVO_ABERTO)
				.operacao(_101004, NOVO_AUTORIZAR).operacao(_101005, EDITAR_RASCUNHO).operacao(_101006, EDITAR_ABERTO)
				.operacao(_101007, EDITAR_AUTORIZAR).operacao(_101008, EXCLUIR).operacao(_101009, CANCELAR)
				.operacao(_101010, FECHAR).operacao(_101011, CLONAR).operacao(_101013, DESAUTORIZAR)
				.imprimirOperacao(_101012);
		return manufaturaOperacao;
	}

	private static MenuPermissao submoduloManufaturaRelatorio() {
		MenuPermissao manufaturaRelatorio = MenuPermissaoBuilder.submodulo(_100003, "Relatório",
				EnumMenuIcone.FA_PIE_CHART);
		// Both report screens get a view id; only Ordens de Produção also gets a print id.
		manufaturaRelatorio.menu(_101100, "Lista de Materiais", "/lista-materiais")
				.visualizarOperacao(_101101).and().menu(_102100, "Ordens de Produção", "/ordens-producao")
				.visualizarOperacao(_102101).imprimirOperacao(_102102);
		return manufaturaRelatorio;
	}

	/**
	 * Assembles POS from Cadastro and Operação; it has no Relatório submodule.
	 */
	private static MenuPermissao moduloPos() {
		MenuPermissao moduloPos = MenuPermissaoBuilder.modulo(_90000, "POS", "/pos", EnumMenuIcone.FA_POS);
		MenuPermissao posCadastro = submoduloPosCadastro();
		MenuPermissao posOperacao = submoduloPosOperacao();
		moduloPos.subMenu(posCadastro).subMenu(posOperacao);
		return moduloPos;
	}

	private static MenuPermissao submoduloPosCadastro() {
		MenuPermissao posCadastro = MenuPermissaoBuilder.submodulo(_90001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		// Atendimento is given ten ids in all: four named operations added before crudEClonar,
		// five crudEClonar ids and the print id. Ocupação is a menuNaoVisivel entry with only a
		// VISUALIZAR operation.
		posCadastro.menu(_90100, "Ambiente", "/ambiente")
				.crudEClonar(_90101, _90102, _90103, _90104, _90105).imprimirOperacao(_90106).and()
				.menu(_90200, "Atendimento", "/atendimento").operacao(_90207, ENCERRAR_ATENDIMENTO)
				.operacao(_90208, ATENDIMENTO_TRANSFERIR).operacao(_90210, ATENDIMENTO_CONFERIR)
				.operacao(_90211, ATENDIMENTO_ADIANTAR)
				.crudEClonar(_90201, _90202, _90203, _90204, _90205).imprimirOperacao(_90206).and()
				.menuNaoVisivel(_90200, "Ocupação", "/ocupacao").operacao(_90201, VISUALIZAR).and()
				.menu(_90300, "Impressora", "/impressora").crudEClonar(_90301, _90302, _90303, _90304, _90305)
				.imprimirOperacao(_90306);
		return posCadastro;
	}

	private static MenuPermissao submoduloPosOperacao() {
		MenuPermissao posOperacao = MenuPermissaoBuilder.submodulo(_90002, "Operação", EnumMenuIcone.FA_BARS);
		// Sessão gets seven operations through dedicated builder methods rather than crudEClonar,
		// and has no editarOperacao or excluirOperacao call.
		posOperacao.menu(_90500, "Sessão", "/sessao").novoOperacao(_90502).visualizarOperacao(_90501)
				.clonarOperacao(_90505).fecharOperacao(_90506).imprimirOperacao(_90507).adiantamentoOperacao(_90508)
				.apontamentoSuprimentoSangria(_90509);
		return posOperacao;
	}

	/**
	 * Assembles Financeiro from Cadastro, Operação and Relatório, in that order.
	 */
	private static MenuPermissao moduloFinanceiro() {
		MenuPermissao moduloFinanceiro = MenuPermissaoBuilder.modulo(_60000, "Financeiro", "/financeiro",
				EnumMenuIcone.FA_USD);
		MenuPermissao financeiroCadastro = submoduloFinanceiroCadastro();
		MenuPermissao financeiroOperacao = submoduloFinanceiroOperacao();
		MenuPermissao financeiroRelatorio = submoduloFinanceiroRelatorio();
		moduloFinanceiro.subMenu(financeiroCadastro).subMenu(financeiroOperacao).subMenu(financeiroRelatorio);

		return moduloFinanceiro;
	}

	private static MenuPermissao submoduloFinanceiroCadastro() {
		MenuPermissao financeiroCadastro = MenuPermissaoBuilder.submodulo(_60001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		// Controle de Cartões is opened inline with submodulo(...) in the chain. After its
		// Operadora screen, the double and() climbs out of the screen and then out of that
		// submodule, so Conta is added to financeiroCadastro again rather than inside Controle de
		// Cartões.
		financeiroCadastro.menu(_60100, "Banco", "/banco").crudEClonar(_60101, _60102, _60103, _60104, _60105)
				.imprimirOperacao(_60106).permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarBanco).and()
				.submodulo(_62000, "Controle de Cartões", EnumMenuIcone.FA_CARET_RIGHT)
				.menu(_62100, "Bandeira", "/bandeira-cartao").crudEClonar(_62101, _62102, _62103, _62104, _62105)
				.imprimirOperacao(_62106).and()
				.menu(_62200, "Operadora", "/operadora-cartao")
				.crudEClonar(_62201, _62202, _62203, _62204, _62205)
				.imprimirOperacao(_62206).and().and()
				.menu(_60200, "Conta", "/conta").crudEClonar(_60201, _60202, _60203, _60204, _60205).imprimirOperacao(_60206)
				.permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarConta).and()
				.menuNaoVisivel(_60300, "Centro de Resultado", "/centro-resultado")
				.crudEClonar(_60301, _60302, _60303, _60304, _60305).imprimirOperacao(_60306)
				.permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarCentroResultado).and()
				.menu(_60400, "Plano de Pagamento", "/plano-pagamento").crudEClonar(_60401, _60402, _60403, _60404, _60405)
				.imprimirOperacao(_60406).permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarPlanoPagamento)
				.and()
				.menu(_60500, "Forma de Pagamento", "/forma-pagamento").crudEClonar(_60501, _60502, _60503, _60504, _60505)
				.imprimirOperacao(_60506).permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarFormaPagamento)
				.and()
				.menu(_60600, "Plano de Conta Gerencial", "/plano-conta-gerencial")
				.crudEClonar(_60601, _60602, _60603, _60604, _60605)
				.imprimirOperacao(_60606)
				.permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarPlanoContaGerencial)
				.and()
				.menu(_60800, "Grupo de Centro de Resultado", "/centro-resultado-grupo")
				.crudEClonar(_60801, _60802, _60803, _60804, _60805)
				.imprimirOperacao(_60806)
				.permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarCentroResultadoGrupo)
				.and()
				
				.menu(_60900, "Dimensão de Resultado", "/resultado-dimensao")
				.crudEClonar(_60901, _60902, _60903, _60904, _60905)
				.imprimirOperacao(_60906)
				.and()

				.menu(_60910, "Regra de Distribuição de Resultado", "/resultado-distribuicao-regra")
				.crudEClonar(_60911, _60912, _60913, _60914, _60915)
				.imprimirOperacao(_60916);
		return financeiroCadastro;
	}

	private static MenuPermissao submoduloFinanceiroOperacao() {
		MenuPermissao financeiroOperacao = MenuPermissaoBuilder.submodulo(_61001, "Operação", EnumMenuIcone.FA_BARS);
		MenuPermissao financeiroOperacaoPlanejamento = submoduloFinanceiroOperacaoPlanejamento();
		MenuPermissao financeiroOperacaoContaPagar = submoduloFinanceiroOperacaoContasPagar();
		MenuPermissao financeiroOperacaoContasReceber = submoduloFinanceiroOperacaoContasRebecer();
		MenuPermissao submoduloFinanceiroOperacaoTesouraria = submoduloFinanceiroOperacaoTesouraria();
		MenuPermissao submoduloFinanceiroOperacaoControleCartoes = submoduloFinanceiroOperacaoControleCatoes();
		// Financeiro Operação holds no screens of its own, only the five submodules built above,
		// attached in the order written.
		financeiroOperacao.subMenu(financeiroOperacaoPlanejamento).subMenu(financeiroOperacaoContaPagar)
				.subMenu(financeiroOperacaoContasReceber).subMenu(submoduloFinanceiroOperacaoTesouraria)
				.subMenu(submoduloFinanceiroOperacaoControleCartoes);
		return financeiroOperacao;
	}

	private static MenuPermissao submoduloFinanceiroRelatorio() {
		MenuPermissao financeiroRelatorio = MenuPermissaoBuilder.submodulo(_60002, "Relatório",
				EnumMenuIcone.FA_PIE_CHART);
		// Each report has a view id and a print id; Movimentação Analítica sits between
		// Movimentação and Extrato Conta Corrente in the chain.
		financeiroRelatorio.menu(_61600, "Balancete", "/balancete-financeiro").visualizarOperacao(_61601)
				.imprimirOperacao(_61602).and()
				.menu(_63600, "Movimentação", "/movimentacao-financeira").visualizarOperacao(_63601).imprimirOperacao(_63602)
				.and()
				.menu(_63800, "Movimentação Analítica", "/movimentacao-financeira-analitica").visualizarOperacao(_63801).imprimirOperacao(_63802)
				.and()
				.menu(_63700, "Extrato Conta Corrente", "/extrato-conta-corrente").visualizarOperacao(_63701).imprimirOperacao(_63702);
		return financeiroRelatorio;
	}

	private static MenuPermissao submoduloFinanceiroOperacaoPlanejamento() {
		MenuPermissao financeiroOperacaoPlanejamento = MenuPermissaoBuilder.submodulo(_61700, "Planejamento",
				EnumMenuIcone.FA_CARET_RIGHT);
		// Planejamento holds one budget screen, Orçamentário, with five crudEClonar ids and a
		// print id.
		financeiroOperacaoPlanejamento.menu(_60700, "Orçamentário", "/planejamento-orcamentario")
				.crudEClonar(_60701, _60702, _60703, _60704, _60705).imprimirOperacao(_60706);
		return financeiroOperacaoPlanejamento;
	}

	private static MenuPermissao submoduloFinanceiroOperacaoContasPagar() {
		MenuPermissao financeiroOperacaoContaPagar = MenuPermissaoBuilder.submodulo(_61100, "Contas a Pagar",
				EnumMenuIcone.FA_CARET_RIGHT);
		// Titulos a Pagar uses named builder methods such as novoRascunhoOperacao and
		// editarAbertoOperacao instead of operacao(id, enum), plus baixarOperacao. Pagamentos
		// mixes plain novoOperacao and editarOperacao with the aberto and autorizar variants and
		// estornarOperacao.
		financeiroOperacaoContaPagar.menu(_61101, "Titulos a Pagar", "/titulo-pagar").visualizarOperacao(_61102)
				.novoRascunhoOperacao(_61103).novoAbertoOperacao(_61104).novoAutorizarOperacao(_61105)
				.editarRascunhoOperacao(_61106).editarAbertoOperacao(_61107).editarAutorizarOperacao(_61108)
				.excluirOperacao(_61109).baixarOperacao(_61110).clonarOperacao(_61111).cancelarOperacao(_61112)
				.imprimirOperacao(_61113).desautorizarOperacao(_61114)
				.permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarTituloPagar)
				.and()
				.menu(_61400, "Pagamentos", "/pagamento").visualizarOperacao(_61401).novoOperacao(_61402)
				.editarOperacao(_61403).estornarOperacao(_61404).clonarOperacao(_61405).imprimirOperacao(_61406)
				.excluirOperacao(_61407)
				.novoAbertoOperacao(_61408).editarAbertoOperacao(_61409).novoAutorizarOperacao(_61410).editarAutorizarOperacao(_61411)
				;
		return financeiroOperacaoContaPagar;
	}

	private static MenuPermissao submoduloFinanceiroOperacaoContasRebecer() {
		MenuPermissao financeiroOperacaoContasReceber = MenuPermissaoBuilder.submodulo(_61200, "Contas a Receber",
				EnumMenuIcone.FA_CARET_RIGHT);
		// Titulos a Receber mirrors Titulos a Pagar. In Recebimentos the reversal is added through
		// operacao(_61504, ESTORNAR), where Pagamentos calls estornarOperacao.
		financeiroOperacaoContasReceber.menu(_61201, "Titulos a Receber", "/titulo-receber")
				.visualizarOperacao(_61202).novoRascunhoOperacao(_61203).novoAbertoOperacao(_61204).novoAutorizarOperacao(_61205).editarRascunhoOperacao(_61206).editarAbertoOperacao(_61207).editarAutorizarOperacao(_61208)
				.excluirOperacao(_61209).baixarOperacao(_61210).clonarOperacao(_61211)
				.cancelarOperacao(_61212)
				.imprimirOperacao(_61213).desautorizarOperacao(_61214)
				.permissoesRelacionadaVisulaizar(EndPoint.Financeiro.blocoPermissoesVisualizarTituloReceber)
				.and()
				.menu(_61500, "Recebimentos", "/recebimento").visualizarOperacao(_61501).novoOperacao(_61502)
				.editarOperacao(_61503).operacao(_61504, ESTORNAR).clonarOperacao(_61505).imprimirOperacao(_61506)
				.excluirOperacao(_61507)
				.novoAbertoOperacao(_61508).editarAbertoOperacao(_61509).novoAutorizarOperacao(_61510).editarAutorizarOperacao(_61511)
				;
		return financeiroOperacaoContasReceber;
	}

	private static MenuPermissao submoduloFinanceiroOperacaoTesouraria() {
		MenuPermissao financeiroOperacaoTesouraria = MenuPermissaoBuilder.submodulo(_61800, "Tesouraria",
				EnumMenuIcone.FA_CARET_RIGHT);
		// Fluxo de Caixa only has view and print ids, while Transferência, Entrada and Saida list
		// the full set of document operations.
		financeiroOperacaoTesouraria.menu(_61300, "Fluxo de Caixa", "/fluxo-caixa").visualizarOperacao(_61301)
				.imprimirOperacao(_61302).and()

				.menu(_63300, "Transferência", "/transferencia").operacao(_63301, VISUALIZAR)
				.operacao(_63302, NOVO_RASCUNHO).operacao(_63303, NOVO_ABERTO).operacao(_63304, NOVO_AUTORIZAR)
				.operacao(_63305, EDITAR_RASCUNHO).operacao(_63306, EDITAR_ABERTO).operacao(_63307, EDITAR_AUTORIZAR)
				.operacao(_63308, EXCLUIR).operacao(_63309, CLONAR).operacao(_63310, CANCELAR)
				.operacao(_63311, FECHAR)
				.operacao(_63313, DESAUTORIZAR).imprimirOperacao(_63312).and()

				.menu(_63400, "Entrada", "/entrada").operacao(_63401, VISUALIZAR).operacao(_63402, NOVO_RASCUNHO)
				.operacao(_63403, NOVO_ABERTO).operacao(_63404, NOVO_AUTORIZAR).operacao(_63405, EDITAR_RASCUNHO)
				.operacao(_63406, EDITAR_ABERTO).operacao(_63407, EDITAR_AUTORIZAR).operacao(_63408, EXCLUIR)
				.operacao(_63409, CLONAR).operacao(_63410, CANCELAR)
				.operacao(_63411, FECHAR)
				.operacao(_63413, DESAUTORIZAR).imprimirOperacao(_63412).and()

				.menu(_63500, "Saida", "/saida").operacao(_63501, VISUALIZAR).operacao(_63502, NOVO_RASCUNHO)
				.operacao(_63503, NOVO_ABERTO).operacao(_63504, NOVO_AUTORIZAR).operacao(_63505, EDITAR_RASCUNHO)
				.operacao(_63506, EDITAR_ABERTO).operacao(_63507, EDITAR_AUTORIZAR).operacao(_63508, EXCLUIR)
				.operacao(_63509, CLONAR).operacao(_63510, CANCELAR)
				.operacao(_63511, FECHAR)
				.operacao(_63513, DESAUTORIZAR).imprimirOperacao(_63512);

		return financeiroOperacaoTesouraria;
	}

	private static MenuPermissao submoduloFinanceiroOperacaoControleCatoes() {
		MenuPermissao financeiroOperacaoControlCartoes = MenuPermissaoBuilder.submodulo(_60917, "Controle de Cartões",
				EnumMenuIcone.FA_CARET_RIGHT);

		// This Controle de Cartões submodule uses a different id from the one of the same name
		// inside submoduloFinanceiroCadastro. Recebimento de Cartões adds baixarOperacao, which
		// Cartão a Receber lacks.
		financeiroOperacaoControlCartoes
				.menu(_63100, "Cartão a Receber", "/cartao-receber")
				.visualizarOperacao(_63101).novoRascunhoOperacao(_63102).novoAbertoOperacao(_63103).novoAutorizarOperacao(_63104).editarRascunhoOperacao(_63105).editarAbertoOperacao(_63106).editarAutorizarOperacao(_63107).excluirOperacao(_63108)
				.clonarOperacao(_63109)
				.imprimirOperacao(_63111).desautorizarOperacao(_63112)
				.and()

				.menu(_63200, "Recebimento de Cartões", "/cartao-receber-recebimento")
				.visualizarOperacao(_63201).novoRascunhoOperacao(_63202).novoAbertoOperacao(_63203).novoAutorizarOperacao(_63204).editarRascunhoOperacao(_63205).editarAbertoOperacao(_63206).editarAutorizarOperacao(_63207).excluirOperacao(_63208)
				.clonarOperacao(_63209)
				.baixarOperacao(_63211)
				.imprimirOperacao(_63212).desautorizarOperacao(_63213);
		return financeiroOperacaoControlCartoes;
	}

	/**
	 * Assembles Fiscal from Cadastro, Operação and Relatório, in that order.
	 */
	private static MenuPermissao moduloFiscal() {
		MenuPermissao moduloFiscal = MenuPermissaoBuilder.modulo(_140000, "Fiscal", "/fiscal", EnumMenuIcone.FA_CHART);
		MenuPermissao fiscalCadastro = submoduloFiscalCadastro();
		MenuPermissao fiscalOperacao = submoduloFiscalOperacao();
		MenuPermissao fiscalRelatorio = submoduloFiscalRelatorio();
		moduloFiscal.subMenu(fiscalCadastro).subMenu(fiscalOperacao).subMenu(fiscalRelatorio);

		return moduloFiscal;
	}

	private static MenuPermissao submoduloFiscalCadastro() {
		MenuPermissao fiscalCadastro = MenuPermissaoBuilder.submodulo(_140001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		// Fiscal setup screens, each with five crudEClonar ids and a print id. The five tax
		// screens carry EndPoint.Fiscal blocks, and Documento Fiscal NFE is the one menuNaoVisivel
		// entry.
		fiscalCadastro.menu(_140100, "Sequência do Documento Fiscal", "/dfsequencia")
				.crudEClonar(_140101, _140102, _140103, _140104, _140105).imprimirOperacao(_140106).and()
				.menu(_140200, "Parâmetro do Documento Fiscal", "/dfparametro")
				.crudEClonar(_140201, _140202, _140203, _140204, _140205).imprimirOperacao(_140206).and()
				.menu(_140300, "ECF", "/ecf").crudEClonar(_140301, _140302, _140303, _140304, _140305)
				.imprimirOperacao(_140306).and()
				.menu(_140800, "Grupo de Tributação", "/tributacao-grupo")
				.crudEClonar(_140801, _140802, _140803, _140804, _140805).imprimirOperacao(_140806)
				.permissoesRelacionadaVisulaizar(EndPoint.Fiscal.blocoPermissoesVisualizarTributacaoGrupo).and()
				.menu(_140900, "Atributo do Tributo", "/tributo-atributo").crudEClonar(_140901, _140902, _140903, _140904, _140905)
				.imprimirOperacao(_140906).permissoesRelacionadaVisulaizar(EndPoint.Fiscal.blocoPermissoesVisualizarTributoAtributo).and()
				.menu(_140400, "Equipamento CFe", "/equipamento-cfe")
				.crudEClonar(_140401, _140402, _140403, _140404, _140405).imprimirOperacao(_140406).and()
				.menu(_141500, "Configuração de Tributo", "/tributo-configuracao").crudEClonar(_141501, _141502, _141503, _141504, _141505)
				.imprimirOperacao(_141506).permissoesRelacionadaVisulaizar(EndPoint.Fiscal.blocoPermissoesVisualizarTributoConfiguracao).and()
				.menu(_141600, "Tributo", "/tributo").crudEClonar(_141601, _141602, _141603, _141604, _141605)
				.imprimirOperacao(_141606).permissoesRelacionadaVisulaizar(EndPoint.Fiscal.blocoPermissoesVisualizarTributo).and()
				.menu(_141700, "Combinação de Tributo", "/tributo-combinacao").crudEClonar(_141701, _141702, _141703, _141704, _141705)
				.imprimirOperacao(_141706).permissoesRelacionadaVisulaizar(EndPoint.Fiscal.blocoPermissoesVisualizarTributoCombinacao).and()
				.menuNaoVisivel(_141800, "Documento Fiscal NFE", "/documento-fiscal-nfe")
				.crudEClonar(_141801, _141802, _141803, _141804, _141805)
				.imprimirOperacao(_141806).and()
				.menu(_141900, "Equipamento POS", "/equipamento-pos")
				.crudEClonar(_141901, _141902, _141903, _141904, _141905)
				.imprimirOperacao(_141906);
		return fiscalCadastro;
	}

	private static MenuPermissao submoduloFiscalOperacao() {
		MenuPermissao fiscalOperacao = MenuPermissaoBuilder.submodulo(_140002, "Operação", EnumMenuIcone.FA_BARS);
		// Monitor de Documento Fiscal adds eight NFE_ operations after its crudEClonar and print
		// ids, and Exportação adds GERAR_SPED. All of these are acoes in the DTO view. DFCTe and
		// DFE are menuNaoVisivel entries.
		fiscalOperacao.menu(_140500, "Documento Fiscal", "/documento-fiscal")
				.crudEClonar(_140501, _140502, _140503, _140504, _140505).imprimirOperacao(_140506).and()
				.menuNaoVisivel(_141200, "DFCTe", "/dfcte").crudEClonar(_141201, _141202, _141203, _141204, _141205)
				.imprimirOperacao(_141206).and()
				.menuNaoVisivel(_141300, "DFE", "/dfe").crudEClonar(_141301, _141302, _141303, _141304, _141305)
				.imprimirOperacao(_141306).and()
				.menu(_140700, "Monitor de Documento Fiscal", "/monitor-documento-fiscal")
				.crudEClonar(_140701, _140702, _140703, _140704, _140705)
				.imprimirOperacao(_140706)
				.operacao(_140707, NFE_STATUS_DO_SERVIVO)
				.operacao(_140708, NFE_VERIFICAR_SITUACAO)
				.operacao(_140709, NFE_ENVIAR_SEFAZ)
				.operacao(_140710, NFE_CARTA_DE_CORRECAO)
				.operacao(_140711, NFE_CANCELAMENTO)
				.operacao(_140712, NFE_IMPRIMIR_DANFE)
				.operacao(_140713, NFE_ENVIAR_POR_EMAIL)
				.operacao(_140714, NFE_INUTILIZACAO_NUMERO)
				.and()
				.menu(_141000, "Exportação", "/exportacao")
				.crudEClonar(_141001, _141002, _141003, _141004, _141005).imprimirOperacao(_141006)
				.operacao(_141007, GERAR_SPED);
		return fiscalOperacao;
	}

	private static MenuPermissao submoduloFiscalRelatorio() {
		MenuPermissao fiscalRelatorio = MenuPermissaoBuilder.submodulo(_140003, "Relatório", EnumMenuIcone.FA_PIE_CHART);
		// The Documentos Fiscais report has only a view id.
		fiscalRelatorio.menu(_142000, "Documentos Fiscais", "/relatorio-documento-fiscal")
				.visualizarOperacao(_142100);

		return fiscalRelatorio;
	}

	/**
	 * Contábil is built only when montarArvoreMenuPermissao receives incluirExcluidos true, and it
	 * holds a single Cadastro submodule.
	 */
	private static MenuPermissao moduloContabil() {
		MenuPermissao moduloContabil = MenuPermissaoBuilder.modulo(_70000, "Contábil", "/contabil",
				EnumMenuIcone.FA_MONEY);
		MenuPermissao contabilCadastro = submoduloContabilCadastro();
		moduloContabil.subMenu(contabilCadastro);

		return moduloContabil;
	}

	private static MenuPermissao submoduloContabilCadastro() {
		MenuPermissao contabilCadastro = MenuPermissaoBuilder.submodulo(_70001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		// Utilização is the only Contábil screen, with five crudEClonar ids, a print id and an
		// EndPoint.Contabil block.
		contabilCadastro.menu(_70100, "Utilização", "/utilizacao")
				.crudEClonar(_70101, _70102, _70103, _70104, _70105).imprimirOperacao(_70106)
				.permissoesRelacionadaVisulaizar(EndPoint.Contabil.blocoPermissoesVisualizarUtilizacao);
		return contabilCadastro;
	}

	private static MenuPermissao moduloSeguranca() {
		MenuPermissao moduloSeguranca = MenuPermissaoBuilder.modulo(_80000, "Segurança", "/seguranca",
				EnumMenuIcone.FA_POCKET);
		// Segurança hangs its screens straight on the module with no submodule in between, so in
		// the DTO view getMenusPorTipoOperacao returns each child screen itself as a ModuloDTO.
		// Auditoria has only view, clone and print ids.
		moduloSeguranca.menu(_80100, "Usuário", "/usuario").crudEClonar(_80101, _80102, _80103, _80104, _80105)
				.imprimirOperacao(_80106)
				.permissoesRelacionadaVisulaizar(EndPoint.Seguranca.blocoPermissoesVisualizarUsuario).and()
				.menu(_80200, "Grupo de Permissões", "/grupo-permissao").crudEClonar(_80201, _80202, _80203, _80204, _80205)
				.imprimirOperacao(_80206)
				.permissoesRelacionadaVisulaizar(EndPoint.Seguranca.blocoPermissoesVisualizarGrupoPermissao).and()
				.menu(_80300, "Auditoria", "/auditoria").visualizarOperacao(_80301).clonarOperacao(_80305)
				.imprimirOperacao(_80306).and()
				.menu(_80400, "Perfil", "/perfil").crudEClonar(_80401, _80402, _80403, _80404, _80405)
				.imprimirOperacao(_80406);
		return moduloSeguranca;
	}

	private static MenuPermissao moduloIntegracao() {
		MenuPermissao moduloIntegracao = MenuPermissaoBuilder.modulo(_20005, "Integração", "/integracao",
				EnumMenuIcone.FA_INTETRACAO);
		// Integração also hangs its screens directly on the module. Instalação Local adds CHAVE,
		// INICIAR and PARAR through operacao(...) beside its crudEClonar ids.
		moduloIntegracao.menu(_80600, "Servidor", "/servidor")
				.crudEClonar(_80601, _80602, _80603, _80604, _80605).imprimirOperacao(_80606)
				.permissoesRelacionadaVisulaizar(EndPoint.Integracao.blocoPermissoesVisualizarServidor).and()
				.menu(_80800, "Fila", "/fila")
				.crudEClonar(_80801, _80802, _80803, _80804, _80805).imprimirOperacao(_80806)
				.permissoesRelacionadaVisulaizar(EndPoint.Integracao.blocoPermissoesVisualizarFila).and()
				.menu(_80500, "Instalação Local", "/instalacao-local").crudEClonar(_80501, _80502, _80503, _80504, _80508)
				.operacao(_80505, CHAVE).operacao(_80506, INICIAR).operacao(_80507, PARAR)
				.imprimirOperacao(_80510)
				.permissoesRelacionadaVisulaizar(EndPoint.Integracao.blocoPermissoesVisualizarInstalacaoLocal).and()
				.menu(_80700, "Agendamento de Integração", "/agendamento-integracao")
				.crudEClonar(_80701, _80702, _80703, _80704, _80705).imprimirOperacao(_80706).and()
				.menu(_80900, "Monitor de Integração", "/monitor-integracao")
				.crudEClonar(_80901, _80902, _80903, _80904, _80905).imprimirOperacao(_80906);
		return moduloIntegracao;
	}

	private static MenuPermissao moduloFranquia() {
		MenuPermissao moduloFranquia = MenuPermissaoBuilder.modulo(_120000, "Franquia", "/franquia",
				EnumMenuIcone.FA_PAPER_O);

		// These three submodulo calls put no screens under the submodules. If the submodules
		// become children of the module, getMenusPorTipoOperacao finds no MENU nodes there, and
		// the Franquia pacote ends with an empty modulos list.
		moduloFranquia.submodulo(_120001, "Cadastro", EnumMenuIcone.FA_CHECK_SQUARE_O);
		moduloFranquia.submodulo(_120002, "Operação", EnumMenuIcone.FA_BARS);
		moduloFranquia.submodulo(_120003, "Relatório", EnumMenuIcone.FA_PIE_CHART);
		return moduloFranquia;
	}

	private static MenuPermissao moduloSistema() {
		MenuPermissao moduloSistema = MenuPermissaoBuilder.modulo(_160000, "Sistema", "/sistema",
				EnumMenuIcone.FA_GEAR);
		// Sistema, like Segurança and Integração, holds its screens directly. The two Upload
		// entries are menuNaoVisivel with only a VISUALIZAR operation; the rest follow the
		// crudEClonar-plus-print pattern.
		moduloSistema.menu(_151800, "Sequência da Entidade", "/entidade-sequencia").crudEClonar(_151801, _151802, _151803, _151804, _151805)
				.imprimirOperacao(_151806).and()
				.menu(_160100, "Configuração de Modelo de Impressão", "/modelo-impressao-configuracao").crudEClonar(_160101, _160102, _160103, _160104, _160105)
				.imprimirOperacao(_160106).and()
				.menu(_160200, "Modelo de Impressão", "/modelo-impressao").crudEClonar(_160201, _160202, _160203, _160204, _160205)
				.imprimirOperacao(_160206).and()
				.menu(_81200, "Grupo de Relatório Personalizado ", "/relatorio-personalizado-grupo")
				.crudEClonar(_81201, _81202, _81203, _81204, _81205).imprimirOperacao(_81206)
				.and()
				.menuNaoVisivel(_81300, "Upload", "/upload").operacao(_80101, VISUALIZAR)
				.and()
				.menuNaoVisivel(_81300, "Upload Grupo", "/upload-grupo").operacao(_80101, VISUALIZAR)
				.and()
				.menu(_81100, "Relatório Personalizado", "/relatorio-personalizado")
				.crudEClonar(_81101, _81102, _81103, _81104, _81105).imprimirOperacao(_81106)
				.and()
				.menu(_81400, "Dispositivo", "/dispositivo")
				.crudEClonar(_81401, _81402, _81403, _81404, _81405)
				.imprimirOperacao(_81406)
				.and()
				.menu(_81500, "Integrador", "/integrador")
				.crudEClonar(_81501, _81502, _81503, _81504, _81505)
				.imprimirOperacao(_81506)
				.and()
				.menu(_81600, "Parâmetro", "/parametro-sistema")
				.crudEClonar(_81601, _81602, _81603, _81604, _81605)
				.imprimirOperacao(_81606)
				.and()
				.menu(_81700, "Filtro Personalizado", "/filtro-personalizado")
				.crudEClonar(_81701, _81702, _81703, _81704, _81705)
				.imprimirOperacao(_81706);
		return moduloSistema;
	}

	/**
	 * Supplies the empty root list that montarArvoreMenuPermissao fills.
	 */
	private static MenuPermissaoArvore getNo() {
		return new MenuPermissaoArvore();
	}

	/**
	 * Montar árvore de Permissões
	 * 
	 * @param permiteTodos:      Todos os menus serão adicionados
	 * @param mostrarNaoVisiveis: Mostrar não visiveis
	 * @param permissoes:        Permissões usadas no filtro quando permiteTodos for falso
	 */
	public static List<MenuPermissao> montarArvorePermissao(Boolean incluirExcluidos, Boolean permiteTodos,
			Boolean mostrarNaoVisiveis, Set<Long> permissoes) {
		// The whole tree is rebuilt for this call. incluirExcluidos, permiteTodos and
		// mostrarNaoVisiveis are all unboxed, so a null for any of them throws
		// NullPointerException.
		List<MenuPermissao> listaMenu = montarArvoreMenuPermissao(incluirExcluidos);
		// Invisible nodes are removed before the access filter, so temAcesso never sees them, and
		// a hidden child can never be what keeps its parent in the result.
		if (!mostrarNaoVisiveis) {
			listaMenu = removerNaoVisiveis(listaMenu);
		}

		// permissoes is read only in this branch, and temAcesso calls contains on it, so it must
		// be non-null whenever permiteTodos is false. When permiteTodos is true, the tree is
		// returned with no access pruning.
		if (!permiteTodos) {
			listaMenu = temAcesso(listaMenu, permissoes);
		}

		return listaMenu;
	}

	public static List<PacoteDTO> montarArvorePermissaoDTO(Boolean incluirExcluidos, Boolean permiteTodos,
			Boolean mostrarNaoVisiveis, Set<Long> permissoes) {
		// No node is dropped for lack of a grant here: permissoes only decides the check flags,
		// and a null or empty set leaves every operation unchecked.
		List<MenuPermissao> listaMenu = montarArvoreMenuPermissao(incluirExcluidos);

		if (!mostrarNaoVisiveis) {
			listaMenu = removerNaoVisiveis(listaMenu);
		}
		// Visibility filtering, when requested, happens before the DTOs are built, so hidden
		// screens produce no ModuloDTO.
		return montarPermissoesDTO(listaMenu, permissoes);
	}

	/**
	 * Turns each top-level node into a PacoteDTO with the same id and description, whose modulos
	 * come from preencherModulos.
	 */
	private static List<PacoteDTO> montarPermissoesDTO(List<MenuPermissao> listaMenu, Set<Long> permissoes) {
		List<PacoteDTO> pacotes = new ArrayList<>();
		listaMenu.stream().forEach(menu -> {
			PacoteDTO pacote = new PacoteDTO(menu.getDescricao());
			pacote.setId(menu.getId());
			pacote.setModulos(preencherModulos(menu, permissoes));
			if (pacote.getModulos() != null && !pacote.getModulos().isEmpty()) {
				// The pacote is checked only when none of its modules is unchecked: with three
				// modules and one unchecked, count() is 1 and check becomes false. A pacote with
				// no modules keeps PacoteDTO's initial check value.
				pacote.setCheck(pacote.getModulos().stream().filter(m -> !m.getCheck()).count() <= 0);
			}
			pacotes.add(pacote);
		});
		return pacotes;
	}

	/**
	 * Decides what counts as a module for one top-level node, then derives each module's check
	 * flag from its operations and actions.
	 */
	private static List<ModuloDTO> preencherModulos(MenuPermissao menu, Set<Long> permissoes) {
		List<ModuloDTO> modulos = new ArrayList<>();
		// A node that has children and is not a MENU, such as the Estoque module, is broken into
		// one ModuloDTO per screen found below it. A MENU such as Home, or a node whose child list
		// is null, becomes a single ModuloDTO of its own.
		if (menu.getSubMenuPermissao() != null && !menu.getTipo().equals(TipoOperacaoMenuEnum.MENU.getValue())) {
			List<List<ModuloDTO>> collect = menu.getSubMenuPermissao().stream().map(modulo -> {
				// For each direct child, every MENU node beneath it is gathered, so screens inside
				// nested submodules such as Inventário become modules of the same pacote as their
				// siblings. For Estoque this yields the four Operação screens, then Lançamento and
				// Contagem, then the Relatório screens.
				List<MenuPermissao> menuPermissao = getMenusPorTipoOperacao(modulo, TipoOperacaoMenuEnum.MENU);
				List<ModuloDTO> mods = new ArrayList<>();
				menuPermissao.forEach(f -> {
					ModuloDTO mod = new ModuloDTO(f.getId(), f.getDescricao());
					// preencherOperacoes writes into mod through addOperacoes and addAcoes; its
					// return value is not needed here.
					preencherOperacoes(mod, f, f.getSubMenuPermissao(), permissoes);
					mods.add(mod);
				});
				return mods;
			}).collect(Collectors.toList());
			// The per-child lists are joined in child order into one flat list of modules.
			collect.forEach(mods -> {
				modulos.addAll(mods);
			});
		} else {
			// Here the node is the module. If its child list is null, preencherOperacoes treats it
			// as a leaf and adds the node itself as the module's only operation or action.
			ModuloDTO modulo = new ModuloDTO(menu.getId(), menu.getDescricao());
			preencherOperacoes(modulo, menu, menu.getSubMenuPermissao(), permissoes);
			modulos.add(modulo);
		}
		if (Objects.nonNull(modulos) && !modulos.isEmpty()) {
			modulos.forEach(mod -> {
				// A module is checked only if every entry in operacoes is checked; with no
				// operacoes it keeps ModuloDTO's starting value.
				if (mod.getOperacoes() != null && !mod.getOperacoes().isEmpty()) {
					mod.setCheck(mod.getOperacoes().stream().filter(op -> !op.getCheck()).count() <= 0);
				}
				// Acoes are consulted only while the module is still checked. For example,
				// VISUALIZAR and EXCLUIR granted but one CLONAR action unchecked ends unchecked.
				if (mod.getCheck()) {
					if (mod.getAcoes() != null && !mod.getAcoes().isEmpty()) {
						mod.setCheck(mod.getAcoes().stream().filter(aco -> !aco.getCheck()).count() <= 0);
					}
				}
			});
		}
		return modulos;
	}

	/**
	 * Walks the subtree depth first and returns the topmost nodes whose tipo equals the requested
	 * type. Once a node matches, its children are not searched. A non-matching node without
	 * children contributes nothing.
	 */
	private static List<MenuPermissao> getMenusPorTipoOperacao(MenuPermissao menu, TipoOperacaoMenuEnum operacao) {
		List<MenuPermissao> menuPermissoes = new ArrayList<>();
		if (!menu.getTipo().equals(operacao.getValue())) {
			if (menu.getSubMenuPermissao() != null) {
				menu.getSubMenuPermissao().forEach(menuPermissao -> {
					menuPermissoes.addAll(getMenusPorTipoOperacao(menuPermissao, operacao));
				});
			}
		}
		// This test and the one above are exclusive: a non-matching node is only descended into,
		// and a matching node is only collected.
		if (menu.getTipo().equals(operacao.getValue())) {
			menuPermissoes.add(menu);
		}
		return menuPermissoes;
	}

	/**
	 * Recursively visits every node under a screen and records each leaf, meaning each node whose
	 * child list is null, on modulo. A node with an empty but non-null child list yields nothing.
	 */
	private static List<OperacaoDTO> preencherOperacoes(ModuloDTO modulo, MenuPermissao menu,
			List<MenuPermissao> subMenuPermissao, Set<Long> permissoes) {
		List<OperacaoDTO> operacoes = new ArrayList<>();
		if (Objects.nonNull(subMenuPermissao)) {
			// Each child is visited with its own child list, so operations nested at any depth
			// below the screen reach the same modulo.
			operacoes.addAll(subMenuPermissao.stream().map(menuPermissao -> {
				return preencherOperacoes(modulo, menuPermissao, menuPermissao.getSubMenuPermissao(), permissoes);
			}).flatMap(List::stream).collect(Collectors.toList()));
		} else {
			// A leaf is checked when its id occurs in permissoes; the stream scan gives the same
			// answer as contains. A null or empty set leaves checado null and the operation
			// unchecked.
			Long checado = null;
			if (Objects.nonNull(permissoes) && !permissoes.isEmpty()) {
				checado = permissoes.stream().filter(per -> per.equals(menu.getId())).findFirst().orElse(null);
			}
			// getOperacao() is dereferenced for every leaf, so each leaf must carry an
			// OperacaoEnum. The label comes from the operation's description, not the node's.
			OperacaoModeloDTO op = new OperacaoModeloDTO(menu.getId(), menu.getOperacao().getDescricao(),
					Objects.nonNull(checado));
			// ehOperacao splits leaves between the two lists: an EXCLUIR leaf goes to operacoes,
			// and a CLONAR or NOVO_RASCUNHO leaf goes to acoes.
			if (ehOperacao(menu.getOperacao())) {
				modulo.addOperacoes(op);
			} else {
				modulo.addAcoes(op);
			}
		}
		// This list is never filled, since leaves add nothing to it and inner nodes only gather
		// their children's empty results; the output lives on modulo.
		return operacoes;
	}

	/**
	 * True only for VISUALIZAR, NOVO, EDITAR and EXCLUIR. Every other value, the NOVO_ and EDITAR_
	 * variants included, counts as an action.
	 */
	private static boolean ehOperacao(OperacaoEnum operacao) {
		if (OperacaoEnum.VISUALIZAR.equals(operacao) || OperacaoEnum.NOVO.equals(operacao)
				|| OperacaoEnum.EDITAR.equals(operacao) || OperacaoEnum.EXCLUIR.equals(operacao)) {
			return true;
		}
		return false;
	}

	/**
	 * Prunes the tree to what the granted ids allow, returning new nodes through getInstancia.
	 * permissoes must be non-null because contains is called on it.
	 */
	private static List<MenuPermissao> temAcesso(List<MenuPermissao> listaMenu, Set<Long> permissoes) {
		List<MenuPermissao> listaFiltro = new ArrayList<>();
		for (MenuPermissao menuPermissao : listaMenu) {
			List<MenuPermissao> submenu = null;
			if (menuPermissao.getSubMenuPermissao() != null && !menuPermissao.getSubMenuPermissao().isEmpty()) {
				// The view operation is found by its upper-cased description matching
				// OperacaoEnum.VISUALIZAR's, not by id or by the node's operacao field; the first
				// match wins.
				MenuPermissao permisaoVisualizar = menuPermissao
						.getSubMenuPermissao()
						.stream()
						.filter(p -> p.getDescricao().toUpperCase()
								.equals(OperacaoEnum.VISUALIZAR.getDescricao().toUpperCase()))
						.findFirst()
						.orElse(null);
				// Children are examined only when the node has no view child or its view id is
				// granted. For a screen whose view id is missing, none of its other children are
				// kept even if granted, and the screen survives only through its own id. Modules
				// and submodules have no view child, so they are always descended into.
				if (Objects.isNull(permisaoVisualizar)
						|| (Objects.nonNull(permisaoVisualizar) && permissoes.contains(permisaoVisualizar.getId()))) {
					submenu = temAcesso(menuPermissao.getSubMenuPermissao(), permissoes);
				}
			}
			// A node stays when any filtered child survived or its own id is granted. A module is
			// kept only if something beneath it survives. A screen kept only by its own id ends up
			// with a null child list.
			if ((Objects.nonNull(submenu) && !submenu.isEmpty()) || (permissoes.contains(menuPermissao.getId()))) {
				// A copy is added, so pruning never alters the nodes passed in.
				listaFiltro.add(getInstancia(menuPermissao, submenu));
			}
		}
		return listaFiltro;
	}

	/**
	 * Drops every node of tipo ACAO_NAO_VISIVEL together with its whole subtree, and copies the
	 * rest through getInstancia.
	 */
	private static List<MenuPermissao> removerNaoVisiveis(List<MenuPermissao> listaMenu) {
		List<MenuPermissao> listaFiltro = new ArrayList<>();
		for (MenuPermissao menuPermissao : listaMenu) {
			List<MenuPermissao> submenu = null;
			if (Objects.nonNull(menuPermissao.getSubMenuPermissao())
					&& !menuPermissao.getSubMenuPermissao().isEmpty()) {
				// Children are filtered even for a node that is then dropped; its filtered list is
				// simply discarded. A node with a null or empty child list gets a null child list
				// in its copy.
				submenu = removerNaoVisiveis(menuPermissao.getSubMenuPermissao());
			}
			if (menuPermissao.getTipo() != TipoOperacaoMenuEnum.ACAO_NAO_VISIVEL.getValue()) {
				listaFiltro.add(getInstancia(menuPermissao, submenu));
			}
		}
		return listaFiltro;
	}

	/**
	 * Rebuilds a node with the given child list in place of its original one, converting tipo back
	 * through TipoOperacaoMenuEnum.fromValue. rotaModulo is set only when present;
	 * permissoesRelacionadas and operacao are taken from the source node.
	 */
	private static MenuPermissao getInstancia(MenuPermissao menuPermissao, List<MenuPermissao> submenu) {
		MenuPermissao p = new MenuPermissao(menuPermissao.getId(), menuPermissao.getDescricao(),
				TipoOperacaoMenuEnum.fromValue(menuPermissao.getTipo()), menuPermissao.getRota(),
				menuPermissao.getIcone(), submenu);
		if (Objects.nonNull(menuPermissao.getRotaModulo())) {
			p.setRotaModulo(menuPermissao.getRotaModulo());
		}
		p.setPermissoesRelacionadas(menuPermissao.getPermissoesRelacionadas());
		p.setOperacao(menuPermissao.getOperacao());
		return p;
	}

	/**
	 * Flattens the full, unfiltered tree into screens and operations. With rotaCompleta true, each
	 * entry's route is joined to the routes above it.
	 */
	public static List<MenuPermissao> montarArvorePermissaoFlat(Boolean incluirExcluidos, Boolean rotaCompleta) {
		List<MenuPermissao> listaFlat = new ArrayList<>();
		// permiteTodos and mostrarNaoVisiveis are true, so neither filter runs and the null
		// permissoes is never read. The nodes walked below are the ones montarArvoreMenuPermissao
		// just returned.
		addPermissoesNaListaFlat(listaFlat, montarArvorePermissao(incluirExcluidos, true, true, null), rotaCompleta,
				null);
		return listaFlat;
	}

	/**
	 * Walks origem depth first, passing each node down as pai. A node's route is rewritten on the
	 * node itself before its children are visited, so a child's prefix is the parent's
	 * already-joined route.
	 */
	private static void addPermissoesNaListaFlat(List<MenuPermissao> destino, List<MenuPermissao> origem,
			Boolean rotaCompleta, MenuPermissao pai) {
		for (MenuPermissao p : origem) {
			// Top-level nodes have no pai and keep their own route even when rotaCompleta is true.
			if (rotaCompleta && Objects.nonNull(pai)) {
				String rotaPai = Objects.nonNull(pai.getRota()) ? pai.getRota().trim() : "";
				// A non-empty rotaModulo replaces the parent's route as prefix: with rotaModulo
				// "/a" and rota "/b" the result is "/a/b", whatever the parent's route is.
				if (Objects.nonNull(p.getRotaModulo()) && !p.getRotaModulo().isEmpty()) {
					rotaPai = p.getRotaModulo();
				}
				// Null routes count as empty, so a child without a route takes its parent's joined
				// route unchanged; under a parent joined to "/estoque/entrada-mercadoria", a
				// route-less operation also gets "/estoque/entrada-mercadoria".
				String rotaAtual = Objects.nonNull(p.getRota()) ? p.getRota().trim() : "";
				p.setRota(rotaPai + rotaAtual);
			}

			if (Objects.nonNull(p.getSubMenuPermissao()) && !p.getSubMenuPermissao().isEmpty()) {
				// Descendants are added before the node itself, so in destino a screen's
				// operations come before the screen.
				addPermissoesNaListaFlat(destino, p.getSubMenuPermissao(), rotaCompleta, p);
			}
			/** Não adiconar Submodulo e Modulo na lista */
			if (p.getTipo() != TipoOperacaoMenuEnum.SUBMODULO.getValue()
					&& p.getTipo() != TipoOperacaoMenuEnum.MODULO.getValue()) {
				// The entry added is a new MenuPermissao made from p, with null as the second
				// constructor argument, rather than p itself.
				MenuPermissao ps = new MenuPermissao(p, null);
				destino.add(ps);
			}
		}
	}
}
