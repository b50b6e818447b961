/*
 * Manages integrator records and the public API token tied to each one. A param is told apart by
 * type TEXTO plus its param name, and bit 1 of its status marks it as excluded, so a clear bit
 * means active. tokenPublico reads the integrator through buscarPorId and resolves the user from
 * the single MOZAIKO_USER_KEY param. It then asks UsuarioPrincipalServico for a token, marks the
 * old API_KEY excluded and appends the new one. Updates drop unsaved API_KEY entries and
 * afterwards pass the session of an excluded key to the session service.
 */
package br.com.norterel.servico.erp.sistema;

import br.com.quademex.security.token.TokenUtil;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.modelo.sistema.UsuarioSessao;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.galdedex.servico.seguranca.UsuarioSessaoServico;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.sistema.Integrador;
import br.com.norterel.modelo.erp.sistema.IntegradorCtrl;
import br.com.norterel.modelo.erp.sistema.IntegradorParam;
import br.com.norterel.modelo.erp.sistema.dto.IntegradorDTO;
import br.com.norterel.repositorio.erp.sistema.IntegradorCtrlRepositorio;
import br.com.norterel.repositorio.erp.sistema.IntegradorRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class IntegradorServico extends ServicoCtrl<Integrador, IntegradorCtrl, IntegradorRepositorio, IntegradorCtrlRepositorio> {


    /**
     * Param name whose value is the UUID of the user the public token is issued for; only one
     * param may carry this name.
     */
    private final static String MOZAIKO_USER_KEY = "MOZAIKO_USER_KEY";
    /**
     * Param name under which the generated public token is stored among the integrator's params.
     */
    private final static String API_KEY = "API_KEY";
    @Autowired
    private UsuarioPrincipalServico usuarioPrincipalServico;
    @Autowired
    private UsuarioSessaoServico usuarioSessaoServico;


    @Transactional
    public List<IntegradorDTO> buscarPorNome(String nome) {
        final var lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    public Integrador buscarPorId(Long id) {
        // Loads through the base, then adjusts the entity for display: the active API_KEY is
        // flagged bloqueado, each link gets its EntidadeEnum resolved from the stored number, and
        // excluded items that were never saved are pruned. tokenPublico goes through this same
        // path.
        Integrador integrador = super.buscarPorId(id);
        bloqueiaIntegradorParamCasoExistaApiKey(integrador);
        integrador.getIntegradorVinculacoes().forEach(p -> p.setEntidade(EntidadeEnum.getEntidade(p.getEntidadeBD())));
        removeItemExcluidoComIDIgualANulo(integrador);
        return integrador;
    }

    @Override
    @Transactional
    public List<IntegradorDTO> listar() {
        final var lista = repositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<IntegradorDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, IntegradorDTO.class);
    }

    @Override
    @Transactional
    public IntegradorDTO inserir(Integrador integrador) {
        // Stores each link's entity as its numeric id; every link must carry an entity, and
        // Math.toIntExact throws ArithmeticException for an id outside the int range.
        integrador.getIntegradorVinculacoes().forEach(p -> p.setEntidadeBD(Math.toIntExact(p.getEntidade().getId())));
        super.inserir(integrador);
        return montarDTO(integrador);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, Integrador integradorAlterado) {
        // Unsaved active API_KEY params are dropped before the merge, so an update cannot
        // introduce a new key of its own.
        removeTokenComIdNull(integradorAlterado);
        integradorAlterado.getIntegradorVinculacoes().forEach(p -> p.setEntidadeBD(Math.toIntExact(p.getEntidade().getId())));
        final Integrador integrador = super.atualizar(id, integradorAlterado);
        inativarToken(integrador);
        return montarDTO(integrador);
    }

    private void removeTokenComIdNull(Integrador integrador){
        // Matches a TEXTO param named API_KEY whose status bit 1 is clear and which has no id yet;
        // saved keys and excluded keys are kept.
        integrador.getIntegradorParams().removeIf(f -> f.getTipoValor().equals(TipoValorEnum.TEXTO.getValue()) &&
                f.getParam().trim().equals(API_KEY.trim()) &&
                (f.getStatus() & 1L) == 0L &&
                Objects.isNull(f.getId()));
    }

    @Transactional
    public Map<String, Object> tokenPublico(Long id) throws Exception {
        Integrador integrador = buscarPorId(id);
        // Fails with AplicacaoException from extrairUUID when the user param is absent or
        // repeated, before any token is generated.
        UsuarioPrincipal usuarioPrincipal = retornaUsuarioPrincipal(integrador);
        UsuarioInstalacao instalacao = retornaInstalacao(usuarioPrincipal);
        Map<String, Object> retorno = retornaTokenPublico(usuarioPrincipal, instalacao, integrador);
        // montarToken always returns a map, so this branch always excludes the previous active
        // API_KEY param, appends the new one and saves the integrator. The previous key's session
        // was already ended by the login of the new token.
        if (Objects.nonNull(retorno)) {
            excluirApiKey(integrador);
            // The token text comes from the map's valor entry; the param gets type TEXTO and a
            // back reference to the integrator.
            integrador.getIntegradorParams().add(new IntegradorParam(API_KEY, retorno.get("valor").toString(), TipoValorEnum.TEXTO.getValue(),integrador));
            atualizarBase(integrador);
        }
        return retorno;
    }


     @Override
     protected void removeItemExcluidoComIDIgualANulo(Integrador integrador) {
         // Each list is pruned only when ListaUtilitario accepts it as valid, so the two lists are
         // handled independently.
         if (ListaUtilitario.verificarSeListaEstaValida(integrador.getIntegradorParams())) {
             ListaUtilitario.removerItensExcluidosComIdNulo(integrador.getIntegradorParams());
         }

         if (ListaUtilitario.verificarSeListaEstaValida(integrador.getIntegradorVinculacoes())) {
             ListaUtilitario.removerItensExcluidosComIdNulo(integrador.getIntegradorVinculacoes());
         }
     }


    private void inativarToken(Integrador integrador) {
        // The token found is that of an excluded key, because extrairTokenIntegrador selects
        // params with status bit 1 set; with no such key nothing happens.
        String token = extrairTokenIntegrador(integrador);
        if (Objects.nonNull(token)) {
            UsuarioSessao usuarioSessao = usuarioSessaoServico.buscarPorToken(token);
            // Only a session that exists and has no conclusion yet is passed on; a missing or
            // already concluded session is left alone.
            if (Objects.nonNull(usuarioSessao) && Objects.isNull(usuarioSessao.getConclusao())) {
                usuarioSessaoServico.atualizar(usuarioSessao);
            }
        }
    }

    private HashMap<String, Object> retornaTokenPublico(UsuarioPrincipal usuarioPrincipal, UsuarioInstalacao instalacao, Integrador integrador) throws Exception {
        // The integrator id goes along with the user and installation so the token is generated
        // for this integrator.
        HashMap<String, Object> autenticacao = usuarioPrincipalServico.autenticarAcessoEGerarTokenPublico(usuarioPrincipal, instalacao, integrador.getId());
        return montarToken(autenticacao);
    }

    private HashMap<String, Object> montarToken(HashMap<String, Object> autenticacao) {
        // Shapes the answer like an IntegradorParam: status 0 keeps bit 1 clear, marking it
        // active, and bloqueado is true, as buscarPorId sets for a live key.
        HashMap<String, Object> retorno = new HashMap<>();
        retorno.put("param", API_KEY);
        retorno.put("valor", new TokenUtil().extrairToken(autenticacao));
        retorno.put("tipoValor", TipoValorEnum.TEXTO.getValue());
        retorno.put("status", 0);
        retorno.put("bloqueado", Boolean.TRUE);
        return retorno;
    }

    private UsuarioPrincipal retornaUsuarioPrincipal(Integrador integrador) {
        String uuid = extrairUUID(integrador);
        return usuarioPrincipalServico.buscarPorUUID(uuid);
    }

    private UsuarioInstalacao retornaInstalacao(UsuarioPrincipal usuarioPrincipal) {
        // Mutates the tenant installation the repository returns, binding it to the public user
        // and to the API user type.
        UsuarioInstalacao instalacao = repositorio.getTenantUsuario();
        instalacao.setUsuario(usuarioPrincipal);
        instalacao.setTipoUsuario(UsuarioEnum.API.getValue());
        return instalacao;
    }

    private IntegradorDTO montarDTO(Integrador integrador) {
        return new IntegradorDTO(integrador.getId(), integrador.getNome(), integrador.getCodigo(), integrador.getTipo(), integrador.getAtivo());
    }

    private String extrairTokenIntegrador(Integrador integrador) {
        // Among excluded TEXTO API_KEY params, min with reverseOrder picks the greatest trimmed
        // value: for "abc" and "abd" it returns "abd"; with none it returns null.
        return integrador.getIntegradorParams().stream()
                .filter(f -> f.getTipoValor().equals(TipoValorEnum.TEXTO.getValue()) &&
                        f.getParam().trim().equals(API_KEY.trim()) &&
                        (f.getStatus() & 1L) == 1L)
                .map(m -> m.getValor().trim())
                .min(Comparator.reverseOrder()).orElse(null);
    }

    private void excluirApiKey(Integrador integrador) {
        // Only the first active API_KEY is marked excluded, by setting its status to 1; the
        // integrator is saved here and again by tokenPublico after the new key is added.
        integrador.getIntegradorParams().stream()
                .filter(f -> f.getTipoValor().equals(TipoValorEnum.TEXTO.getValue()) &&
                        f.getParam().trim().equals(API_KEY.trim()) &&
                        (f.getStatus() & 1L) == 0L)
                .findFirst().ifPresent(p -> p.setStatus(1L));
        atualizarBase(integrador);
    }

    private void bloqueiaIntegradorParamCasoExistaApiKey(Integrador integrador) {
        // Flags only the first active API_KEY; other params keep their bloqueado value.
        integrador.getIntegradorParams().stream()
                .filter(f -> f.getTipoValor().equals(TipoValorEnum.TEXTO.getValue()) &&
                        f.getParam().trim().equals(API_KEY.trim()) &&
                        (f.getStatus() & 1L) == 0L)
                .findFirst().ifPresent(p -> p.setBloqueado(Boolean.TRUE));
    }

    private String extrairUUID(Integrador integrador) {
        String uuid = integrador.getIntegradorParams().stream()
                .filter(f -> f.getTipoValor().equals(TipoValorEnum.TEXTO.getValue()) &&
                        f.getParam().trim().equals(MOZAIKO_USER_KEY.trim()) &&
                        (f.getStatus() & 1L) == 0L)
                .map(m -> m.getValor()).findFirst().orElse(null);
        if (Objects.isNull(uuid)) {
            throw new AplicacaoException("Usuário publico não definido no integrador.");
        } else if (integrador.getIntegradorParams().stream().filter(f -> f.getParam().trim().equals(MOZAIKO_USER_KEY.trim())).count() > 1) {
            throw new AplicacaoException("Não é permitido informar mais de um usuario no integrador.");
        }
        return uuid;
    }

}
