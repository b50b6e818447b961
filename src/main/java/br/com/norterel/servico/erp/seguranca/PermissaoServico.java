/*
 * Declares a Spring service whose inserir and atualizar methods accept a UsuarioDTO and return
 * nothing.
 */
package br.com.norterel.servico.erp.seguranca;

import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;

import org.springframework.stereotype.Service;

@Service
public class PermissaoServico {

    public void inserir(UsuarioDTO usuario) {
    }

    public void atualizar(UsuarioDTO usuario) {
    }
}
