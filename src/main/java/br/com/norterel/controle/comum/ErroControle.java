/*
 * Serves GET api/v1/error by reading the message the servlet container stores under
 * javax.servlet.error.message and returning it as an APIRetorno error.
 */
package br.com.norterel.controle.comum;

import br.com.norterel.modelo.comum.APIRetorno;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("api/v1")
public class ErroControle {

	@ResponseBody
	@GetMapping("/error")
	public APIRetorno erro(HttpServletRequest request, HttpServletResponse response) {
		// This attribute is absent when the path is requested directly, and in that case the error
		// is built with a null message.
		String mensagemErro = (String) request.getAttribute("javax.servlet.error.message");
		return APIRetorno.retornoErro(mensagemErro);
	}

}
