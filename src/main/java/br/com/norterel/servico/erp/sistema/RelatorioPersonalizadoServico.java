/*
 * Manages user-defined reports over system entities and runs them. Each report stores its selected
 * filter and view properties as parameter rows. Saving turns the editor's filter and view lists
 * into those rows, and loading turns the rows back into editor DTOs. Running a report regroups the
 * rows by group, builds a select from them, appends joins supplied by ServicoRelatorio and maps
 * the repository result onto the entity class. Separate read-only helpers describe an entity's
 * attributes and build option lists from enum-annotated fields. The methods all work on the same
 * parameter-row list of the report being handled, so the order of calls matters.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.norterel.framework.exception.sistema.RelatorioPersonalizadoException;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.dto.ComboDTO;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.RelatorioCondicoesEnum;
import br.com.norterel.modelo.comum.utilitario.JSONUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.comum.utilitario.StringUtilitario;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizado;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoCtrl;
import br.com.norterel.modelo.erp.sistema.RelatorioPersonalizadoParam;
import br.com.norterel.modelo.erp.sistema.dto.FiltragemDTO;
import br.com.norterel.modelo.erp.sistema.dto.ParamClasseRetornoDTO;
import br.com.norterel.modelo.erp.sistema.dto.PropriedadeRetornoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoFiltragemDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoParamDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoVisualizacaoDTO;
import br.com.norterel.modelo.erp.sistema.dto.VisualizacaoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.erp.sistema.RelatorioPersonalizadoCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.RelatorioPersonalizadoRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.comum.ServicoRelatorio;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service built on ServicoCtrl; the inherited `repositorio` field is the
 * RelatorioPersonalizadoRepositorio used throughout for persistence and query execution.
 */
@Service
public class RelatorioPersonalizadoServico extends
	ServicoCtrl<RelatorioPersonalizado, RelatorioPersonalizadoCtrl, RelatorioPersonalizadoRepositorio, RelatorioPersonalizadoCtrlRepositorio> {

    /**
     * Supplies the join clause text that gerarInnerJoins appends to the generated select.
     */
    @Autowired
    private ServicoRelatorio servicoRelatorio;

    @Transactional
    public List<RelatorioPersonalizadoDTO> buscarPorNome(String nome) {
	// An empty result is passed to ListaUtilitario.retornaStatusCode204SeVazio before the list is
	// returned.
	List<RelatorioPersonalizadoDTO> lista = repositorio.buscarPorNome(nome);
	ListaUtilitario.retornaStatusCode204SeVazio(lista);
	return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
	// The repository result is raw-cast to the DTO list without checking element types; the filter
	// argument must be a Filtro or the cast throws ClassCastException.
	List<RelatorioPersonalizadoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
	return listarParaCsvEhBase64(lista, RelatorioPersonalizadoDTO.class);
    }

    @Override
    public RelatorioPersonalizado buscarPorId(Long id) {
	// The entity type enum is rebuilt from the stored integer first, then excluded rows are
	// dropped, and only the surviving rows are turned into filter and view DTOs, so deleted rows
	// never reach the editor.
	RelatorioPersonalizado relatorioPersonalizado = super.buscarPorId(id);
	relatorioPersonalizado.setEntidadeTipo(EntidadeEnum.getEntidade(relatorioPersonalizado.getEntidadeTipoBD()));
	removeItemExcluidoComIDIgualANulo(relatorioPersonalizado);
	// Adds to the existing filtragens and visualizacoes lists rather than replacing them.
	preencherRelatorioPersonalizadoFiltragensEVisualizacoes(relatorioPersonalizado);
	return relatorioPersonalizado;
    }

    @Override
    @Transactional
    public Object inserir(RelatorioPersonalizado relatorioPersonalizado) {
	// Validation runs before any write, so a report with no filter or no view throws before
	// anything is persisted; it also strips entries with a null propriedade.
	this.validarRelatorioPersonalizadoParam(relatorioPersonalizado);
	// The enum id is stored as an int; Math.toIntExact throws ArithmeticException if the id does
	// not fit in an int.
	relatorioPersonalizado.setEntidadeTipoBD(Math.toIntExact(relatorioPersonalizado.getEntidadeTipo().getId()));
	// Incoming parameter rows are discarded so that only rows derived from filtragens and
	// visualizacoes are saved.
	this.removerParametrosDoRelatorio(relatorioPersonalizado);
	super.inserir(relatorioPersonalizado);
	// Rows are built only after the base insert and are then persisted by the following
	// atualizarBase call.
	this.preencherRelatorioPersonalizadoParam(relatorioPersonalizado);
	super.atualizarBase(relatorioPersonalizado);
	return new RelatorioPersonalizadoDTO(relatorioPersonalizado.getId(), relatorioPersonalizado.getNome(),
		relatorioPersonalizado.getCodigo(), relatorioPersonalizado.getAtivo());
    }

    @Override
    @Transactional
    public Object atualizar(Long id, RelatorioPersonalizado relatorioPersonalizadoAlterada) {
	// The incoming report is validated and cleaned before the stored one is loaded, so an invalid
	// update changes nothing.
	this.validarRelatorioPersonalizadoParam(relatorioPersonalizadoAlterada);
	removeItemExcluidoComIDIgualANulo(relatorioPersonalizadoAlterada);
	// Loading also fills the stored report's filter and view lists; those lists matter only if
	// merge copies them.
	RelatorioPersonalizado relatorioPersonalizado = buscarPorId(id);
	relatorioPersonalizadoAlterada.setEntidadeTipoBD(Math.toIntExact(relatorioPersonalizadoAlterada.getEntidadeTipo().getId()));
	// Removes the stored report's old rows; the new rows are built on the incoming object and
	// carried over by the merge.
	this.removerParametrosDoRelatorio(relatorioPersonalizado);
	this.preencherRelatorioPersonalizadoParam(relatorioPersonalizadoAlterada);
	EntidadeBase.merge(relatorioPersonalizadoAlterada, relatorioPersonalizado);
	// The new rows were created with the incoming object as their parent, so each one is pointed
	// back to the stored entity before saving.
	relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().forEach(pdb -> pdb.setRelatorioPersonalizado(relatorioPersonalizado));
	this.atualizarBase(relatorioPersonalizado);

	return new RelatorioPersonalizadoDTO(relatorioPersonalizado.getId(), relatorioPersonalizado.getNome(),
		relatorioPersonalizado.getCodigo(), relatorioPersonalizado.getAtivo());
    }

    /**
     * Replaces both lists with new lists that keep only entries with a non-null propriedade.
     */
    private void removeFiltroEVisualizacaoNulls(RelatorioPersonalizado relatorioPersonalizado) {
	relatorioPersonalizado.setFiltragens(removeItemComPropriedadeNull(relatorioPersonalizado.getFiltragens()));
	relatorioPersonalizado.setVisualizacoes(removeItemComPropriedadeNull(relatorioPersonalizado.getVisualizacoes()));
    }

    private List<PropriedadeRetornoDTO> removeItemComPropriedadeNull(List<PropriedadeRetornoDTO> propriedades) {
	return propriedades.stream().filter(v -> v.getPropriedade() != null).collect(Collectors.toList());
    }

    /**
     * Turns each stored row into editor DTOs. A row can become a filter, a view or both. The id is
     * "grupo.parametro" and the label joins the camel-case-formatted group and parameter with a
     * space, so group "cliente" and parameter "nome" give id "cliente.nome".
     */
    private void preencherRelatorioPersonalizadoFiltragensEVisualizacoes(RelatorioPersonalizado relatorioPersonalizado) {
	relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().forEach(rpdb -> {
	    if (rpdb.getFiltragem()) {

		relatorioPersonalizado.getFiltragens().add(new PropriedadeRetornoDTO(rpdb.getCodigo(),
			new RelatorioPersonalizadoFiltragemDTO(rpdb.getGrupo().concat("." + rpdb.getParametro()), rpdb.getGrupo(),
				rpdb.getParametro(), rpdb.getParametroTipo(),
				StringUtilitario.formataCamelCase(rpdb.getGrupo()).concat(" " + StringUtilitario.formataCamelCase(rpdb.getParametro())),
				rpdb.getParametroCodigo(), new FiltragemDTO(rpdb.getFiltragem(), rpdb.getFiltroTipo(), rpdb.getFiltroValor(),
					rpdb.getParametroTipo(), rpdb.getParametroCodigo()),
				rpdb.getCodigo())));
	    }
	    // A view is added only if no view with the same grupo.parametro id is already in the list,
	    // so duplicate rows yield one view entry.
	    if (rpdb.getVisualizacao() && (!existeVisualizacao(rpdb, relatorioPersonalizado.getVisualizacoes()))) {
		relatorioPersonalizado.getVisualizacoes().add(new PropriedadeRetornoDTO(rpdb.getCodigo(),
			new RelatorioPersonalizadoVisualizacaoDTO(rpdb.getGrupo().concat("." + rpdb.getParametro()), rpdb.getGrupo(),
				rpdb.getParametro(), rpdb.getParametroTipo(),
				StringUtilitario.formataCamelCase(rpdb.getGrupo()).concat(" " + StringUtilitario.formataCamelCase(rpdb.getParametro())),
				rpdb.getParametroCodigo(), new VisualizacaoDTO(rpdb.getVisualizacao(), rpdb.getNome(), rpdb.getSumarizacaoTipo(),
					rpdb.getOrdem(), rpdb.getVisualizacaoFormato()),
				rpdb.getCodigo())));
	    }
	});
    }

    /**
     * Converts each existing view's propriedade to a view DTO and compares its id with the row's
     * "grupo.parametro".
     */
    private boolean existeVisualizacao(RelatorioPersonalizadoParam param, List<PropriedadeRetornoDTO> visualizacoes) {
	return visualizacoes.stream().anyMatch(v -> {
	    RelatorioPersonalizadoVisualizacaoDTO visualizacaoDTO = (RelatorioPersonalizadoVisualizacaoDTO) JSONUtilitario.converterLinkedHashMapEmObjeto(v.getPropriedade(), RelatorioPersonalizadoVisualizacaoDTO.class);
	    return visualizacaoDTO.getId().equals(param.getGrupo().concat("." + param.getParametro()));
	});
    }


    private void removerParametrosDoRelatorio(RelatorioPersonalizado relatorioPersonalizado) {
	// The repository receives the rows before the list is cleared; clearing first would pass an
	// empty list.
	repositorio.removerParametrosDoRelatorio(relatorioPersonalizado.getRelatorioPersonalizadoParamDBs());
	relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().clear();
    }

    private void validarRelatorioPersonalizadoParam(RelatorioPersonalizado relatorioPersonalizado) {
	// Nulls are removed first, so a list that contains only null-propriedade entries counts as
	// empty and fails the check.
	removeFiltroEVisualizacaoNulls(relatorioPersonalizado);

	if (relatorioPersonalizado.getFiltragens().isEmpty()) {
	    throw new RelatorioPersonalizadoException("Selecione pelo menos uma opção de filtro para o relatório");
	}
	if (relatorioPersonalizado.getVisualizacoes().isEmpty()) {
	    throw new RelatorioPersonalizadoException("Selecione pelo menos uma opção de visualização para o relatório");
	}
    }

    /**
     * Rebuilds the entity's parameter rows from its current filter and view lists, replacing
     * whatever rows it held, and then groups them.
     */
    private List<RelatorioPersonalizadoRetornoDTO> preencheRelatorioPersonalizadoParamDTO(RelatorioPersonalizado relatorioPersonalizado) {
	removeFiltroEVisualizacaoNulls(relatorioPersonalizado);
	preencherRelatorioPersonalizadoParam(relatorioPersonalizado);

	return preencheRelatorioPersonalizadoParamDTO(relatorioPersonalizado.getRelatorioPersonalizadoParamDBs());
    }

    private List<RelatorioPersonalizadoRetornoDTO> preencheRelatorioPersonalizadoParamDTO(List<RelatorioPersonalizadoParam> lista) {
	List<RelatorioPersonalizadoRetornoDTO> listaRetorno = new ArrayList<>();
	// Groups rows by grupo. A row with a null grupo makes groupingBy throw NullPointerException.
	Map<String, List<RelatorioPersonalizadoParam>> collect = lista.stream().collect(Collectors.groupingBy(RelatorioPersonalizadoParam::getGrupo));

	// Each group becomes one DTO holding its parameters in their original order, with filter and
	// view sub-DTOs; the groups are then sorted by group name.
	listaRetorno.addAll(collect.entrySet().stream().map(param ->
		new RelatorioPersonalizadoRetornoDTO(param.getKey(), param.getValue().stream().map(paramDto ->
			new RelatorioPersonalizadoParamDTO(paramDto.getParametro(),
				new FiltragemDTO(paramDto.getFiltragem(), paramDto.getFiltroTipo(), paramDto.getFiltroValor(), paramDto.getParametroTipo(),paramDto.getParametroCodigo()),
				paramDto.getParametroTipo(),
				paramDto.getParametroCodigo(),
				new VisualizacaoDTO(paramDto.getVisualizacao(), paramDto.getNome(),
					paramDto.getSumarizacaoTipo(), paramDto.getOrdem(), paramDto.getVisualizacaoFormato()),
				paramDto.getValor())
		).collect(Collectors.toList())))
		.sorted(Comparator.comparing(RelatorioPersonalizadoRetornoDTO::getGrupo)).collect(Collectors.toList()));

	return listaRetorno;
    }

    /**
     * Works in two passes over the same list. Every filter becomes a row marked as filter only.
     * Each view then either marks the row with the same "grupo.parametro" as viewed, or adds a
     * view-only row with condition IGUAL. For example, filters [cliente.nome] and views
     * [cliente.nome, cliente.cidade] give two rows: cliente.nome as filter and view, and
     * cliente.cidade as view only.
     */
    private void preencherRelatorioPersonalizadoParam(RelatorioPersonalizado relatorioPersonalizado) {
	relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().clear();

	relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().addAll(
		relatorioPersonalizado.getFiltragens().stream().map(rp -> {
		    RelatorioPersonalizadoFiltragemDTO filtro = (RelatorioPersonalizadoFiltragemDTO) JSONUtilitario.converterLinkedHashMapEmObjeto(rp.getPropriedade(), RelatorioPersonalizadoFiltragemDTO.class);
		    // Forces the condition to suit the parameter type before the row is built.
		    Integer filtroTipo = validarFiltroTipo(filtro.getParametroTipo(), filtro.getFiltragem().getFiltroTipo());
		    return new RelatorioPersonalizadoParam(
			    filtro.getCodigo(),
			    filtro.getGrupo(),
			    filtro.getParametro(),
			    "",
			    true,
			    false,
			    null,
			    filtro.getParametroTipo(),
			    filtro.getParametroCodigo(),
			    filtroTipo,
			    Objects.nonNull(filtro.getFiltragem().getFiltroValor()) && (filtro.getFiltragem().getFiltroValor().equals("") ? validaObjString(filtro.getParametroTipo()) : Boolean.TRUE) ? filtro.getFiltragem().getFiltroValorJson(filtro.getParametroTipo()) : null,
			    relatorioPersonalizado, null, null,null
		    );
		}).collect(Collectors.toList()));

	relatorioPersonalizado.getVisualizacoes().forEach(v -> {
	    RelatorioPersonalizadoVisualizacaoDTO visualizacao = (RelatorioPersonalizadoVisualizacaoDTO) JSONUtilitario.converterLinkedHashMapEmObjeto(v.getPropriedade(), RelatorioPersonalizadoVisualizacaoDTO.class);
	    // Holds the match flag in an AtomicReference because the lambda below cannot assign a
	    // local variable.
	    AtomicReference<Boolean> inseriuVisualizacao = new AtomicReference<>(false);

	    relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().forEach(pdb -> {
		// Matches on the "grupo.parametro" id; a view matching several filter rows marks each of
		// them.
		if (visualizacao != null && (pdb.getGrupo().concat("." + pdb.getParametro()).equals(visualizacao.getId()))) {
		    pdb.setVisualizacao(true);
		    pdb.setNome(visualizacao.getVisualizacao().getNome());
		    pdb.setSumarizacaoTipo(visualizacao.getVisualizacao().getSumarizacaoTipo());
		    pdb.setOrdem(visualizacao.getVisualizacao().getOrdem());
		    pdb.setVisualizacaoFormato(visualizacao.getVisualizacao().getVisualizacaoFormato());
		    inseriuVisualizacao.set(true);
		}

	    });
	    if (!inseriuVisualizacao.get()) {
		relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().add(
			new RelatorioPersonalizadoParam(
				visualizacao.getCodigo(),
				visualizacao.getGrupo(),
				visualizacao.getParametro(),
				"",
				false,
				true,
				visualizacao.getVisualizacao().getNome(),
				visualizacao.getParametroTipo(),
				visualizacao.getParametroCodigo(),
				RelatorioCondicoesEnum.IGUAL.getValue(),
				null,
				relatorioPersonalizado, visualizacao.getVisualizacao().getSumarizacaoTipo(),
				visualizacao.getVisualizacao().getOrdem(), visualizacao.getVisualizacao().getVisualizacaoFormato()
			));
	    }
	});
    }

    /**
     * True when the parameter type code maps to a known TipoValorEnum constant.
     */
    private Boolean validaObjString(Integer parametroTipo) {
	return TipoValorEnum.fromValueOrNull(parametroTipo) != null;
    }

    /**
     * Boolean parameters always get condition IGUAL and DATA_COMPOSTA parameters always get
     * PERIODO_DATA; other types keep the given condition. For example, a Boolean filter sent with
     * PERIODO_DATA comes back as IGUAL. parametroTipo must be non-null, and filtroTipo must be
     * non-null for those two types, or equals throws NullPointerException.
     */
    private Integer validarFiltroTipo(Integer parametroTipo, Integer filtroTipo) {
	if (parametroTipo.equals(TipoValorEnum.BOOLEAN.getValue())) {
	    if (!filtroTipo.equals(RelatorioCondicoesEnum.IGUAL.getValue())) {
		return RelatorioCondicoesEnum.IGUAL.getValue();
	    }
	} else if (parametroTipo.equals(TipoValorEnum.DATA_COMPOSTA.getValue())) {
	    if (!filtroTipo.equals(RelatorioCondicoesEnum.PERIODO_DATA.getValue())) {
		return RelatorioCondicoesEnum.PERIODO_DATA.getValue();
	    }
	}
	return filtroTipo;
    }

    /**
     * Reverse of the grouping: flattens grouped DTOs back into rows for result mapping. It uses
     * the shorter constructor, so rows get no parent report and no summarization or order.
     */
    private List<RelatorioPersonalizadoParam> preencherRelatorioPersonalizadoParam(List<RelatorioPersonalizadoRetornoDTO> lista) {
	List<RelatorioPersonalizadoParam> listaRetorno = new ArrayList<>();
	lista.forEach(rppf -> listaRetorno.addAll(
		rppf.getParametros().stream().map(rp ->
			new RelatorioPersonalizadoParam(
				rp.getCodigo(),
				rppf.getGrupo(),
				rp.getParametro(),
				"",
				rp.getFiltragem().getCheck(),
				rp.getVisualizacao().getCheck(),
				rp.getVisualizacao().getNome(),
				rp.getParametroTipo(),
				rp.getParametroCodigo(),
				rp.getFiltragem().getFiltroTipo(),
				rp.getFiltragem().getFiltroValor() != null ? rp.getFiltragem().getFiltroValorJson(rp.getParametroTipo()) : null,
				Objects.nonNull(rp.getVisualizacao()) ? rp.getVisualizacao().getVisualizacaoFormato() : null)
		).collect(Collectors.toList())));
	return listaRetorno;
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(RelatorioPersonalizado relatorioPersonalizado) {
	// Removes rows flagged as excluded only when the list exists and has entries, so a null list
	// is left alone.
	if ((relatorioPersonalizado.getRelatorioPersonalizadoParamDBs() != null) && (!relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().isEmpty())) {
	    ListaUtilitario.removerItensExcluidos(relatorioPersonalizado.getRelatorioPersonalizadoParamDBs());
	}
    }

    public List<RelatorioPersonalizadoRetornoDTO> gerarClassePorTipo(ModeloDTO entidadeTipo) {
	// Both the DTO and its id are required; either being null raises the "entity not informed"
	// error.
	if (entidadeTipo == null || entidadeTipo.getId() == null) {
	    throw new RelatorioPersonalizadoException("Entidade não foi informada");
	}
	Integer tipo = Math.toIntExact(entidadeTipo.getId());
	// Attribute groups come from reflecting over the entity class registered for this type code.
	List<RelatorioPersonalizadoRetornoDTO> atributosDaEntidade = ObjetoUtilitario.getAtributosDaEntidade(EntidadeEnum.fromValue(tipo).getClazz());
	atributosDaEntidade.forEach(a -> {
	    a.setEntidadeTipo(EntidadeEnum.getEntidade(tipo));
	});
	return atributosDaEntidade;
    }

    /**
     * Builds the run-time filter form for a saved report: only the rows marked as filters are
     * grouped, and each group is tagged with the report id and its entity type.
     */
    public List<RelatorioPersonalizadoRetornoDTO> gerarFiltro(Long id) {
	RelatorioPersonalizado relatorioPersonalizado = buscarPorId(id);
	List<RelatorioPersonalizadoParam> listaRelatorioPersonalizadoParam = validarRelatorioPersonalizadoRetira(relatorioPersonalizado);
	List<RelatorioPersonalizadoRetornoDTO> listaRetorno = preencheRelatorioPersonalizadoParamDTO(listaRelatorioPersonalizadoParam);
	listaRetorno.forEach(l -> {
	    l.setRelatorioPersonalizadoId(id);
	    l.setEntidadeTipo(EntidadeEnum.getEntidade(relatorioPersonalizado.getEntidadeTipoBD()));
	});
	return listaRetorno;
    }

    private List<RelatorioPersonalizadoParam> validarRelatorioPersonalizadoRetira(RelatorioPersonalizado relatorioPersonalizado) {
	// getFiltragem is used as the predicate, so a row with a null flag fails on unboxing.
	return relatorioPersonalizado.getRelatorioPersonalizadoParamDBs().stream().filter(RelatorioPersonalizadoParam::getFiltragem).collect(Collectors.toList());
    }

    /**
     * Rebuilds rows from the request's filter and view lists, groups them and normalises decimal
     * values. It then builds the select, appends the joins and runs it. The rows are rebuilt again
     * from the grouped DTOs to map the raw results onto the entity class.
     */
    public Object gerarRelatorio(RelatorioPersonalizado relatorioPersonalizado) {
	Integer tipo = Math.toIntExact(relatorioPersonalizado.getEntidadeTipo().getId());
	// This call also replaces the request entity's parameter rows with rows built from its filter
	// and view lists.
	List<RelatorioPersonalizadoRetornoDTO> filtro = preencheRelatorioPersonalizadoParamDTO(relatorioPersonalizado);
	this.verificaDouble(filtro);
	if (tipo == null || tipo.equals(EntidadeEnum.ENTIDADE_NAO_ENCONTRADA.getValue())) {
	    throw new RelatorioPersonalizadoException("Entidade não foi informada");
	}

	// Joins must come after the generated select text, because gerarInnerJoins appends to the same
	// builder.
	StringBuilder querySelect = RelatorioQuery.gerarQuery(filtro);
	this.gerarInnerJoins(filtro, tipo, querySelect);
	List<Object> listaRetorno = repositorio.gerarRelatorio(filtro, querySelect);
	ListaUtilitario.retornaStatusCode204SeVazio(listaRetorno);
	EntidadeEnum entidadeEnum = EntidadeEnum.fromValue(tipo);
	return RelatorioQuery.mapearPropriedades(this.preencherRelatorioPersonalizadoParam(filtro), listaRetorno, entidadeEnum.getClazz());
    }

    /**
     * For DECIMAL parameters whose filter value arrived as an Integer, the value is replaced by
     * the equal Double, so 5 becomes 5.0. The DTOs are changed in place and the same list is
     * returned.
     */
    public List<RelatorioPersonalizadoRetornoDTO> verificaDouble(List<RelatorioPersonalizadoRetornoDTO> filtro) {
	filtro.forEach(f -> {
	    f.getParametros().stream()
		    .filter(fv -> fv.getParametroTipo().equals(TipoValorEnum.DECIMAL.getValue())
			    && fv.getFiltragem().getFiltroValor() instanceof Integer)
		    .forEach(fvv -> {
			Double valorDouble = ((Integer) fvv.getFiltragem().getFiltroValor()).doubleValue();
			fvv.getFiltragem().setFiltroValor(valorDouble);
		    });
	});
	return filtro;
    }

    private void gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro, Integer tipo, StringBuilder querySelect) {
	// The join text depends on both the selected parameters and the entity type.
	querySelect.append(servicoRelatorio.pegarRepositorio(filtro, tipo));
    }

    public List<ModeloDTO> gerarCombo(ComboDTO comboDTO) {
	// Resolves the field named by the path, possibly nested, on the entity class for the given
	// type.
	Class clazz = EntidadeEnum.fromValue(comboDTO.getEntidadeTipo()).getClazz();
	Field field = ObjetoUtilitario.getFieldAninhado(clazz, comboDTO.getPathAtributo());

	// Only fields annotated with MozaikoFormatterEnum produce options; any other field yields an
	// empty list.
	if (field.isAnnotationPresent(MozaikoFormatterEnum.class)) {
	    return gerarCombo(field.getAnnotation(MozaikoFormatterEnum.class).enumerador());
	}
	return new ArrayList<>();
    }

    /**
     * Uses reflection to turn each enum constant into an id/description pair via its getValue and
     * getDescricao methods, then sorts the result by description.
     */
    public List<ModeloDTO> gerarCombo(Class enumerador) {
	// percorre as constantes do enum, ignorando o array sintético $VALUES
	List<ModeloDTO> retorno = Arrays.stream(enumerador.getDeclaredFields())
		.filter(ent -> (Modifier.isStatic(ent.getModifiers()) && !ent.getName().equals("$VALUES"))).map(en -> {
	    // Uses the field name as the constant name, so Enum.valueOf returns that constant.
	    Enum enumBase = Enum.valueOf(enumerador, en.getName());
	    try {
		// getDeclaredMethod only finds methods declared on the enum class itself, not inherited
		// ones, and getValue must return an Integer for the cast.
		int id = (Integer) enumerador.getDeclaredMethod("getValue").invoke(enumBase);
		String descricao = (String) enumerador.getDeclaredMethod("getDescricao").invoke(enumBase);
		return new ModeloDTO(Long.valueOf(id), descricao);
	    } catch (Exception e) {
		// A reflection failure turns that constant into a null entry instead of stopping the whole
		// list.
		return null;
	    }
	})
		.collect(Collectors.toList());

	retorno.sort(Comparator.comparing(ModeloDTO::getNome));
	return retorno;
    }

    public List<ParamClasseRetornoDTO> gerarClassePersonalizada(Long entidadeId) {
	// Wraps the entity id in a ModeloDTO so the same attribute discovery and null check as
	// gerarClassePorTipo apply.
	List<RelatorioPersonalizadoRetornoDTO> params = this.gerarClassePorTipo(new ModeloDTO(entidadeId));
	return transformaRelatorioPersonalizadoRetornoDTOEmRelatorioPersonalizadoClasseDTO(params);
    }

    /**
     * Flattens groups into one DTO per parameter, with id "grupo.parametro" and description
     * "descricaoGrupo descricaoParametro". For example, group "cliente" described as "Cliente"
     * with parameter "nome" described as "Nome" gives id "cliente.nome" and description "Cliente
     * Nome".
     */
    private List<ParamClasseRetornoDTO> transformaRelatorioPersonalizadoRetornoDTOEmRelatorioPersonalizadoClasseDTO(List<RelatorioPersonalizadoRetornoDTO> params) {
	List<ParamClasseRetornoDTO> parametros = new ArrayList<>();
	params.forEach(pg ->
		parametros.addAll(
			pg.getParametros().stream()
				.map(p ->
					new ParamClasseRetornoDTO(
						pg.getGrupo().concat("." + p.getParametro()),
						pg.getGrupo(),
						p.getParametro(),
						p.getParametroTipo(),
						pg.getDescricaoGrupo().concat(" " + p.getDescricaoParametro()),
						p.getParametroCodigo(),
						p.getFiltragem(),
						p.getVisualizacao(),
						p.getCodigo()
					)
				).collect(Collectors.toList())
		)
	);
	return parametros;
    }
}
