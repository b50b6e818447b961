package br.com.norterel.controle.comum;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.servico.comum.Servico;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

public abstract class BaseControle<SERVICO extends Servico, ENTIDADE extends EntidadeBase> {

	
	@Autowired
	protected SERVICO servico;

	/**
	 * Busca uma entidade por id.
	 * 
	 * @param id
	 * @return
	 */
	@GetMapping("/{id}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarPorId(@PathVariable Long id) {
		return APIRetorno.retornoOk(servico.buscarPorId(id));
	}

	/**
	 * Clona uma entidades por id.
	 * 
	 * @param id
	 * @return
	 */
	@GetMapping("/clonar/{id}")
	@PreAuthorize("autorizar(5)")
	public APIRetorno clonar(@PathVariable Long id) {
		return APIRetorno.retornoOk(servico.clonar(id));
	}

	/**
	 * Lista todos as entidades
	 * 
	 * @return
	 * @throws Exception
	 */
	@GetMapping
	@PreAuthorize("autorizar(1)")
	public APIRetorno listar() throws Exception {
		return APIRetorno.retornoOk(servico.listar());
	}

	/**
	 * Busca o modelo de impressao da entidade.
	 * 
	 * @return
	 */
	@GetMapping("/modelo-impressao")
	@PreAuthorize("autorizar(22)")
	public APIRetorno modeloImpressao() {
		return APIRetorno.retornoOk(servico.modeloImpressao());
	}

	/**
	 * Busca a sequencia da entidade.
	 * 
	 * @return
	 */
	@GetMapping("/entidade-sequencia")
	@PreAuthorize("autorizar(1)")
	public APIRetorno entidadeSequencia() {
		return APIRetorno.retornoOk(servico.entidadeSequencia());
	}

	/**
	 * Busca o usuario logado em sessao
	 * 
	 * @return
	 */
	@GetMapping("/usuario-logado")
	@PreAuthorize("autorizar(1)")
	public APIRetorno usuarioLogado() {
		return APIRetorno.retornoOk(servico.retornaUsuarioLogado());
	}
	
	/**
	 * Busca os registros por código para o typeahead.
	 * 
	 * @return
	 */
	@GetMapping("/typeahead/{codigo}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno buscarTypeAHeadPorCodigo(@PathVariable String codigo) {
		return APIRetorno.retornoOk(servico.buscarTypeAHeadPorCodigo(codigo));
	}

}
