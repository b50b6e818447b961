/*
 * Abstract base for full CRUD REST controllers that adds listing, insert, update, delete, PDF
 * printing and file import to BaseControle's read endpoints. Every handler forwards to the
 * injected servico, and all but delete and print wrap the result in APIRetorno. Each is guarded by
 * an autorizar check whose number depends on the operation: 2 for insert and import, 3 for update,
 * 4 for delete and 22 for print.
 */
package br.com.norterel.controle.comum;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.servico.comum.Servico;

import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

public abstract class Controle<SERVICO extends Servico, ENTIDADE extends EntidadeBase>
		extends BaseControle<SERVICO, ENTIDADE> {

	/**
	 * Lista todos as entidades.
	 * 
	 * @return
	 */
	@GetMapping("/listar-todos")
	@PreAuthorize("autorizar(1)")
	public APIRetorno listarTodos() {
		return APIRetorno.retornoOk(servico.listarTodos());
	}

	/**
	 * Insere a entidade.
	 * 
	 * @param entidade
	 * @return
	 */
	@PostMapping
	@ResponseStatus(HttpStatus.CREATED)
	@PreAuthorize("autorizar(2)")
	public APIRetorno inserir(@RequestBody @Valid ENTIDADE entidade) {
		// The body is bean-validated before this method runs, so an invalid entity never reaches
		// servico. Success answers 201 with a fixed message.
		return APIRetorno.retornoOk(servico.inserir(entidade), "Registro incluído com sucesso.");
	}

	/**
	 * Atualiza as entidades por id.
	 * 
	 * @param id
	 * @param entidade
	 * @return
	 */
	@PutMapping("/{id}")
	@PreAuthorize("autorizar(3)")
	public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid ENTIDADE entidade) {
		// The path id and the body entity go to servico.atualizar as separate arguments.
		return APIRetorno.retornoOk(servico.atualizar(id, entidade), "Registro atualizado com sucesso.");
	}

	/**
	 * Deleta as entidades.
	 * 
	 * @param entidades
	 */
	@PutMapping
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@PreAuthorize("autorizar(4)")
	public void deletar(@RequestBody List<ENTIDADE> entidades) {
		// Deletion is a PUT on the base path that carries a list of entities, and it answers 204
		// with no body.
		servico.deletar(entidades);
	}

	/**
	 * Imprime as entidades informadas em PDF.
	 * 
	 * @param id
	 * @param entidadeCodigo
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@PreAuthorize("autorizar(22)")
	@PostMapping(value = "/imprimir/{id}", produces = "application/pdf")
	public InputStreamResource imprimirDados(@PathVariable Long id, @RequestBody List<Long> entidadeCodigo,
			HttpServletResponse response) throws Exception {
		// The servlet response is passed to the service along with the ids. The returned stream is
		// wrapped so that Spring writes it as the application/pdf body.
		InputStream input = servico.imprimir(id, entidadeCodigo, response);
		return new InputStreamResource(input);
	}

	@ResponseBody
	@PreAuthorize("autorizar(2)")
	@PostMapping(value = "/importar", consumes = "multipart/form-data", produces = "application/json")
	public APIRetorno importar(@RequestParam("file") MultipartFile file) throws Exception {
		// The multipart part must be named "file", and the service is always called with
		// Boolean.TRUE as its second argument.
		return APIRetorno.retornoOk(servico.importar(file,Boolean.TRUE));
	}

}
