/*
 * Answers GET api/v1/index with a success APIRetorno that carries an empty JSON object and an
 * empty message, without calling any service.
 */
package br.com.norterel.controle.comum;

import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.ObjetoJsonVazio;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("api/v1")
public class HomeControle {

	@ResponseBody
	@GetMapping("index")
	public APIRetorno index() {
		return APIRetorno.retornoOk(new ObjetoJsonVazio(),"");
	}

}
