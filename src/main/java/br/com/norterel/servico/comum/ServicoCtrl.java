/*
 * Base service for entities that each have a companion control record (ENTCTRL) kept through a
 * second repository. Exports are limited to the establishments linked to an exchange. The insert
 * that keeps id and UUID, and the import of new entities, also create a control record with status
 * 0 and the current installation id. The control class is read by reflection from the second type
 * argument of the subclass's superclass declaration, so a direct subclass must bind concrete
 * types.
 */
package br.com.norterel.servico.comum;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseCtrl;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.repositorio.base.comum.RepositorioBase;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public abstract class ServicoCtrl<ENT extends EntidadeBase<Long>, ENTCTRL extends EntidadeBaseCtrl<ENT>, REP extends RepositorioBase<ENT>, REPCTRL extends RepositorioBase<ENTCTRL>>
		extends Servico<ENT, REP> {
	private static Logger log = LoggerFactory.getLogger(ServicoCtrl.class);

	@Autowired
	private REPCTRL entidadeRepositorioCtrl;

	@Autowired
	private InstalacaoLocalServico instalacaoLocalServico;

	/**
	 * Builds the filter itself: the entity mapping pairs the control class with the entity class,
	 * and only establishments found for the exchange are included.
	 */
	@Override
	@Transactional
	public List<ENT> exportar(String exchenge) {

		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(exchenge);

		return repositorio.exportar(ExportacaoMQFiltro.builder().entidade(getEntidadeMapeadaCtrl()).estabelecimentos(estabelecimentos).build());
	}

	@Override
	@Transactional
	public List<ENT> exportar(ExportacaoMQFiltro filtro) {

		List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());

		// Any establishments already on the caller's filter are replaced by those looked up for
		// its exchange.
		filtro.setEstabelecimentos(estabelecimentos);

		return repositorio.exportar(filtro);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Class<?> getEntidadeParametrizadaCtrl() {
		// Index 1 is ENTCTRL. If the direct superclass declaration is not parameterized, the cast
		// to ParameterizedType throws ClassCastException.
		return (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}

	private MapaClass getEntidadeMapeadaCtrl() {
		return new MapaClass(getEntidadeParametrizadaCtrl(), getEntidadeParametrizada());
	}

	/**
	 * Unlike the insert below, this one creates no control record; it returns the entity cast to
	 * whatever type the caller expects.
	 */
	@Override
	@Transactional
	public <X> X inserir(ENT entidade) {
		super.inserir(entidade);
		return (X) entidade;
	}

	@Override
	@Transactional
	public Object inserirEhNaoLimparIdEUUID(ENT entidade) {
		super.inserirEhNaoLimparIdEUUID(entidade);
		
		// The control record is skipped when the control repository's mozaikoPos() returns true.
		if(!entidadeRepositorioCtrl.mozaikoPos()) {
			inserirCtrl(entidade);
		}
		
		return entidade;
	}

	private Object inserirCtrl(ENT entidade) {
		ENTCTRL entidadeCtrl = null;
		try {
			// newInstance needs an accessible no-arg constructor; reflection failures are logged
			// and rethrown as AplicacaoException.
			entidadeCtrl = (ENTCTRL) getEntidadeParametrizadaCtrl().newInstance();
			entidadeCtrl.setEntidade(entidade);
			entidadeCtrl.setStatus(0L);
			entidadeCtrl.setInstalacaoId(entidadeRepositorioCtrl.retornaInstalacao());
			entidadeRepositorioCtrl.inserir(entidadeCtrl);
		} catch (InstantiationException | IllegalAccessException e) {
			log.error(e.getMessage());
			throw new AplicacaoException(ExceptionUtilitario.montarMensagemErro(e));
		}
		return entidadeCtrl;
	}

	@Transactional
	public void importar(MensagemMzk mensagemMzk) {
		// With an empty entity list, both successes and errors end up as empty lists. Only newly
		// inserted entities get control records; updated ones keep theirs. Successes list inserted
		// entities first, then updated ones.
		List<ENT> erros = new ArrayList<ENT>();

		List<ENT> incluidos = new ArrayList<ENT>();
		List<ENT> atualizados = new ArrayList<ENT>();

		List<ENT> retorno = new ArrayList<ENT>();

		if (!mensagemMzk.getEntidades().isEmpty()) {
			super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(), incluidos, atualizados, erros);

			if (!incluidos.isEmpty())
				incluidos.forEach(this::inserirCtrl);

			retorno.addAll(incluidos);
			retorno.addAll(atualizados);
		}

		mensagemMzk.setSucessos(retorno);
		mensagemMzk.setErros(erros);
	}

}
