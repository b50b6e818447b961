/*
 * Abstract base for controllers that, on top of BaseControle's read endpoints, fetch, upload and
 * delete files attached to a record by id. It also defines its own update, delete and print for
 * these entities. Update and upload both require autorizar(10), where Controle's update uses 3.
 * Every handler forwards to the injected servico, and the InstantiationException and
 * IllegalAccessException declared on the upload handlers pass straight through to Spring.
 */
package br.com.norterel.controle.comum;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.servico.comum.Servico;

import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

public abstract class MovimentacaoControle<T extends Servico, E extends EntidadeBase>
		extends BaseControle<T, E> {

	
	/**
	 * Busca o upload por id.
	 * 
	 * @param id
	 * @return
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	@GetMapping("/upload/{id}")
	@PreAuthorize("autorizar(1)")
	public APIRetorno uploadId(@PathVariable Long id) throws InstantiationException, IllegalAccessException {
		return APIRetorno.retornoOk(servico.uploadPorId(id));
	}

	
	/**
	 * Atualiza as entidades por id.
	 * 
	 * @param id
	 * @param entidade
	 * @return
	 */
	@PutMapping("/{id}")
	@PreAuthorize("autorizar(10)")
	public APIRetorno atualizar(@PathVariable Long id, @RequestBody @Valid E entidade) {
		return APIRetorno.retornoOk(servico.atualizar(id, entidade), "Registro atualizado com sucesso.");
	}

	/**
	 * Deleta as entidades.
	 * 
	 * @param entidade
	 */
	@PutMapping
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@PreAuthorize("autorizar(4)")
	public void deletar(@RequestBody List<E> entidade) {
		// As in Controle, deletion is a PUT on the base path with a list body and a 204 reply.
		servico.deletar(entidade);
	}

	@PreAuthorize("autorizar(22)")
	@PostMapping("/imprimir/{id}")
	public void imprimirDados(@PathVariable Long id, @RequestBody List<Long> entidadeCodigo,
			HttpServletResponse response) throws Exception {
		InputStream input = servico.imprimir(id, entidadeCodigo, response);
		// Unlike Controle, this copies the stream straight into the servlet response and returns
		// nothing. No content type is declared here, so only the service, which receives the
		// response, can set one.
		IOUtils.copy(input, response.getOutputStream());
	}
	
	
	/**
	 *  Insere os arquivos enviados na rota "/upload" para o registro do parametro id
	 * @param id
	 * @param file
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	@PostMapping("/upload")
	@PreAuthorize("autorizar(10)")
	public APIRetorno upload(@RequestParam("id") Long id,
			@RequestParam("file")MultipartFile[] file) throws InstantiationException, IllegalAccessException {
		// Takes the record id and any number of files, all sent under the request parameter
		// "file", and reuses the update success message.
		return APIRetorno.retornoOk(servico.inserirArquivos(id, file), "Registro atualizado com sucesso.");
	}


	@DeleteMapping("/upload/{id}")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@PreAuthorize("autorizar(4)")
	public void deleteUploadId(@PathVariable Long id) throws InstantiationException, IllegalAccessException {
		// Uses the same path as uploadId but with DELETE. It passes the id to deleteUploadPorId
		// and replies 204 with no body.
		servico.deleteUploadPorId(id);
	}
}
