/*
 * Logs a user in by one of two paths, chosen by usuarioRepositorio.mozaikoPos(). On the database
 * path, the token map from usuarioServico.loginBancoDb is wrapped in the response. On the common
 * path, the user's installations are loaded, duplicate non-admin entries are dropped and API-type
 * users are refused. More than one remaining installation yields a temporary token with the
 * installations to choose from. A single installation goes straight to the licensed-software
 * check.
 */
package br.com.norterel.servico.erp.seguranca;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.modelo.sistema.dto.InstalacaoDTO;
import br.com.galdedex.modelo.sistema.dto.UsuarioPrincipalDTO;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.repositorio.erp.seguranca.UsuarioRepositorio;
import br.com.norterel.servico.erp.sistema.licenca.SoftwareLicenciadoServico;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginServico {

    @Autowired
    private UsuarioServico usuarioServico;

    @Autowired
    private UsuarioPrincipalServico usuarioPrincipalServico;

    @Autowired
    private SoftwareLicenciadoServico softwareLicenciadoServico;

    @Autowired
    private UsuarioRepositorio usuarioRepositorio;

    public APIRetorno login(UsuarioPrincipal usuario) throws Exception {
        return usuarioRepositorio.mozaikoPos() ?
                loginDb(usuario) :
                loginCommon(usuario);

    }

    private APIRetorno loginCommon(UsuarioPrincipal usuario) throws Exception {
        List<UsuarioInstalacao> instalacoes = retornaInstalacao(usuario);

        // With several installations, the response carries a temporary token, a TRUE flag and each
        // installation's UUID and name, so the client can pick one.
        if (instalacoes.size() > 1) {
            List<InstalacaoDTO> usuarioTenants = instalacoes.stream()
                    .map(p -> new InstalacaoDTO(p.getUuid(), p.getInstalacaoPrincipal().getNome()))
                    .collect(Collectors.toList());

            return APIRetorno.retornoOk(new UsuarioPrincipalDTO(usuario.getNome(),
                    usuarioPrincipalServico.gerarTokenTemporario(usuario),
                    Boolean.TRUE,
                    usuarioTenants),
                    "Registro incluído com sucesso.");
        }

        // retornaInstalacao throws when the list is empty, so get(0) always has an element here.
        return APIRetorno.retornoOk(softwareLicenciadoServico.softwareLicenciado(instalacoes.get(0), instalacoes.get(0).getUsuario()));
    }

    private List<UsuarioInstalacao> retornaInstalacao(UsuarioPrincipal usuario) {
        List<UsuarioInstalacao> usuarioInstalacoes = usuarioPrincipalServico.loginEListarUsuarioInstalacoesPorUsuario(usuario);

        List<UsuarioInstalacao> instalacoes = new ArrayList<>();

        // Mantém uma instalação por e-mail e tenant; administradores são sempre incluídos.
        usuarioInstalacoes.forEach(f -> {
            // Example: two non-admin entries with the same trimmed email and the same tenant id
            // keep only the first one met; two administrator entries are both kept.
            if (f.getTipoUsuario().intValue() == UsuarioEnum.ADMINISTRADOR.getValue() ||
                    instalacoes.stream()
                            .noneMatch(q -> q.getUsuario().getEmail().trim().equals(f.getUsuario().getEmail().trim()) &&
                                    q.getInstalacaoPrincipal().getTenant().getId()
                                            .equals(f.getInstalacaoPrincipal().getTenant().getId()))) {

                instalacoes.add(f);
            }
        });


        // The API-type check runs after deduplication and before the empty check, so one API entry
        // is enough to refuse the login.
        if (instalacoes.stream().anyMatch(f -> f.getTipoUsuario().equals(UsuarioEnum.API.getValue()))) {
            throw new AplicacaoException("Desculpe, usuário não permitido para esse contexto.");
        }

        if (instalacoes.isEmpty()) {
            throw new AplicacaoException("Usuário informado não está configurado para um banco de dados.");
        }

        return instalacoes;
    }

    private APIRetorno loginDb(UsuarioPrincipal usuario) throws Exception {
        HashMap<String, Object> token = usuarioServico.loginBancoDb(usuario);
        return APIRetorno.retornoOk(token);
    }

}
