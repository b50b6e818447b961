/*
 * Turns a user name into Spring Security UserDetails: it looks up the stored user through the
 * repository and fails with UsernameNotFoundException when none is found. Otherwise it builds a
 * User from the stored name, password and active flag.
 */
package br.com.norterel.framework.security;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.repositorio.seguranca.UsuarioPrincipalRepositorio;

import java.util.Collections;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * Carrega o usuário do banco principal pelo nome para o provedor de autenticação do Spring.
 */
@Service
public class UsuarioDetalhesServicoImpl implements IUsuarioDetalhesServico {

    @Autowired
    private UsuarioPrincipalRepositorio usuarioPrincipalRepositorio;

    @Override
    public UserDetails loadUserByUsername(String nome) throws UsernameNotFoundException {
        // A null name skips the repository call and falls into the not-found branch below.
        UsuarioPrincipal usuario = Objects.isNull(nome) ? null : this.usuarioPrincipalRepositorio.buscarPorNome(nome);
        if (Objects.isNull(usuario)) {
            throw new UsernameNotFoundException("Usuário não encontrado.");
        }
        // Only an ativo of Boolean.TRUE enables the account, so null or false gives a disabled
        // user. The other three flags are always true and the authority list is empty, so no roles
        // come from here.
        return new User(usuario.getNome(), usuario.getSenha(), Boolean.TRUE.equals(usuario.getAtivo()),
                true, true, true, Collections.emptyList());
    }
}
