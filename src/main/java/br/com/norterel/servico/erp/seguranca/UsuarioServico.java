/*
 * Manages user accounts that live in two databases: the local installation database, reached
 * through usuarioRepositorio, and a principal database, reached through usuarioPrincipalServico
 * and usuarioInstalacaoServico. Records in the two databases are matched by uuid. Inserts and
 * updates run inside the local repository's TransactionTemplate and then run a callback inside the
 * principal template, so an exception in either marks that transaction rollback-only. Reads turn
 * flat repository rows into nested permission and establishment DTOs, and UsuarioDTO/Usuario
 * conversion maps user types between UsuarioEnum refs and values. The class also answers
 * permission checks and builds the menu for the token's user, logs in against the local database
 * and exports users and permissions for an exchange.
 */
package br.com.norterel.servico.erp.seguranca;

import br.com.quademex.security.SegurancaRecursoServico;
import br.com.quademex.security.token.TokenUtil;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.modelo.sistema.reduzido.InstalacaoR;
import br.com.galdedex.modelo.sistema.reduzido.UsuarioInstalacaoR;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.galdedex.servico.seguranca.UsuarioSessaoServico;
import br.com.galdedex.servico.seguranca.reduzido.UsuarioInstalacaoServicoR;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroDuplicadoException;
import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.framework.exception.seguranca.AutenticacaoException;
import br.com.norterel.framework.security.MD5Utitlitario;
import br.com.norterel.framework.security.menu.factory.MenuPermissaoFactory;
import br.com.norterel.framework.security.permissoes.dto.PermissaoBodyDTO;
import br.com.norterel.modelo.comum.Arquivo;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.dto.ModeloComUuidDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.dto.PermissaoCaixaDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.seguranca.GrupoUsuario;
import br.com.norterel.modelo.erp.seguranca.MenuPermissao;
import br.com.norterel.modelo.erp.seguranca.PerfilUsuario;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.UsuarioLogin;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissao;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissaoEstabelecimento;
import br.com.norterel.modelo.erp.seguranca.dto.EditarPerfilDTO;
import br.com.norterel.modelo.erp.seguranca.dto.EstabelecimentoPermissaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.PermissaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioGridDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioIntegracaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.exportar.PermissaoUsuarioDTO;
import br.com.norterel.modelo.erp.seguranca.dto.exportar.PermissaoUsuarioEstabelecimetoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.exportar.PermissaoUsuarioHQL;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.modelo.erp.sistema.UsuarioCtrl;
import br.com.norterel.modelo.erp.sistema.filtro.ModeloImpressaoFiltro;
import br.com.norterel.modelo.erp.sistema.reduzido.EntidadeSequenciaR;
import br.com.norterel.repositorio.erp.seguranca.UsuarioPermissaoRepositorio;
import br.com.norterel.repositorio.erp.seguranca.UsuarioRepositorio;
import br.com.norterel.repositorio.erp.sistema.UsuarioCtrlRepositorio;
import br.com.norterel.servico.comum.Authenticator;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.comum.file.Gerenciador;
import br.com.norterel.servico.erp.sistema.EntidadeSequenciaServico;
import br.com.norterel.servico.erp.sistema.InstalacaoLocalServico;
import br.com.norterel.servico.erp.sistema.ModeloImpressaoServico;
import br.com.norterel.utilitario.Crypto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static java.util.Objects.nonNull;

/**
 * Spring service bean; every collaborator below is field-injected, and gerenciador is the bean
 * qualified as "gerenciador", which stores and reads the user's picture file.
 */
@Service
public class UsuarioServico {

    /**
     * Used only by loginBancoDb, to log a rejected login before throwing.
     */
    private static Logger LOG = LoggerFactory.getLogger(UsuarioServico.class);

    /**
     * Joins login and domain into the stored user name; login "caixa1" with domain "loja" becomes
     * "caixa1@loja", as built by both criarAcesso overloads.
     */
    private static final String DELIMITADOR_USUARIO_DOMINIO = "@";

    @Autowired
    private UsuarioRepositorio usuarioRepositorio;

    @Autowired
    private UsuarioCtrlRepositorio usuarioCtrlRepositorio;

    @Autowired
    private UsuarioPermissaoRepositorio usuarioPermissaoRepositorio;

    @Autowired
    private UsuarioPrincipalServico usuarioPrincipalServico;

    @Autowired
    private UsuarioInstalacaoServicoR usuarioInstalacaoServico;

    @Autowired
    private SegurancaRecursoServico segurancaRecursoServico;

    @Autowired
    private UsuarioPermissaoServico usuarioPermissaoServico;

    @Autowired
    private ModeloImpressaoServico modeloImpressaoServico;

    @Autowired
    private EntidadeSequenciaServico entidadeSequenciaServico;

    @Autowired
    @Qualifier("gerenciador")
    private Gerenciador gerenciador;

    @Autowired
    private Authenticator authenticator;

    @Autowired
    private TokenUtil tokenUtil;

    @Autowired
    private UsuarioSessaoServico usuarioSessaoServico;

    @Autowired
    private InstalacaoLocalServico instalacaoLocalServico;

    /**
     * One instance per service, used by GerarToken to encrypt the PerfilUsuario returned under the
     * "usuario" key.
     */
    private Crypto crypto = new Crypto();

    /**
     * Public lookup: passes exibirSenha FALSE, so callers outside this class never receive the
     * stored password hash.
     */
    @Transactional(readOnly = true)
    public UsuarioDTO buscarPorId(Long id) {
        return buscarPorId(id, Boolean.FALSE);
    }

    @Transactional(readOnly = true)
    public UsuarioRR buscarPorUUID(String uuid) {
        // Throws AplicacaoException instead of returning null, with a message about the
        // integrator's configured user.
        UsuarioRR usuario = usuarioRepositorio.buscarPorUUID(uuid);
        if (Objects.isNull(usuario)) {
            throw new AplicacaoException("Usuário definido no integrador não é válido.");
        }
        return usuario;
    }

    /**
     * Same lookup as buscarPorUUID, but it reports absence as false instead of throwing.
     */
    @Transactional(readOnly = true)
    public Boolean usuarioExisteNaBaseAtual(String uuid) {
        UsuarioRR usuario = usuarioRepositorio.buscarPorUUID(uuid);
        return Objects.nonNull(usuario);
    }

    /**
     * The repository may return several rows for one user, one per permission and establishment
     * pairing; retornaUsuario takes scalar fields from the first row and gathers permissions from
     * all of them. An empty list means the id is unknown and ends in
     * RegistroNaoEncontradoException. The returned tipo is a UsuarioEnum ref, which is what
     * usuarioDTOParaUsuario expects.
     */
    private UsuarioDTO buscarPorId(Long id, Boolean exibirSenha) {
        List<UsuarioDTO> usuarios = usuarioRepositorio.buscarPorId(id);

        if (usuarios.isEmpty()) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }

        UsuarioDTO usuario = retornaUsuario(usuarios);

        // Internal callers pass TRUE because they need the stored hash: alterar keeps it when no
        // new password is sent, and validarPerfil compares against it.
        if (!exibirSenha) {
            usuario.setSenha(null);
        }

        // The picture is not part of the rows, so it is fetched separately from gerenciador.
        usuario.setArquivo(buscarArquivo(usuario));

        return usuario;
    }

    /**
     * Opens the grid with the repository's INIT_GRID filter and reuses the filtered path.
     */
    @Transactional
    public Object listar() {
        return buscarUsuarioComFiltro(new Filtro(usuarioRepositorio.INIT_GRID));
    }

    @Transactional(readOnly = true)
    public Object buscarUsuarioComFiltro(Filtro filtro) {
        List<UsuarioGridDTO> lista = usuarioRepositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // Each row is rebuilt so its stored numeric tipo is shown as the UsuarioEnum ref, via
        // fromValue(...).getRef(); the result is then wrapped with the filter's paging data.
        return Servico.preencherPaginacaoRetorno(filtro, lista.stream().map(m -> new UsuarioGridDTO(
                m.getId(), m.getUuid(), m.getCodigo(), m.getNome(), m.getAtivo(), UsuarioEnum.fromValue(m.getTipo().intValue()).getRef())
        ).collect(Collectors.toList()));
    }

    /**
     * The argument is typed Object but must be a Filtro, or the cast below throws
     * ClassCastException; rows are not paged.
     */
    @Transactional
    public Object exportarCsv(Object filtro) {
        @SuppressWarnings("unchecked")
        List<Object> lista = usuarioRepositorio.listarSemPaginacao((Filtro) filtro);
        // UsuarioGridDTO.class tells the helper which type the untyped rows are written as.
        return Servico.listarParaCsvEhBase64(lista,UsuarioGridDTO.class);
    }

    /**
     * Read-only export for message-queue integration, scoped to the establishments bound to the
     * filter's exchange.
     */
    @Transactional(readOnly = true)
    public List<UsuarioIntegracaoDTO> exportar(ExportacaoMQFiltro filtro) {
        // The establishments are stored on the caller's filter before the query, so the repository
        // can restrict the users to them.
        List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(filtro.getExchange());
        filtro.setEstabelecimentos(estabelecimentos);
        List<UsuarioIntegracaoDTO> usuarios = usuarioRepositorio.exportarUsuario(filtro);
        // Each row is rebuilt through the constructor, so only the listed fields, including the
        // stored password hash, reach the export.
        return usuarios.stream().map(m ->
                new UsuarioIntegracaoDTO(
                        m.getId(), m.getUuid(), m.getInclusao(), m.getEdicao(), m.getCodigo(), m.getNome(), m.getLogin(),
                        m.getDominio(), m.getEmail(), m.getAtivo(), m.getSenha(), m.getStatus(), m.getPessoa()
                )
        ).collect(Collectors.toList());
    }

    @Transactional(readOnly = true)
    public List<UsuarioRR> buscarPorNome(String nome) {
        List<UsuarioRR> lista = usuarioRepositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        // gerenciador.retrieve takes a UsuarioDTO, so a throwaway DTO carrying only the id is
        // built for each row; this costs one retrieve per user found.
        lista.forEach(usuario -> {
            UsuarioDTO usuarioDTO = new UsuarioDTO();
            usuarioDTO.setId(usuario.getId());
            usuario.setArquivo(buscarArquivo(usuarioDTO));
        });

        return lista;
    }

    /**
     * Pega o usuario pelo nome exato
     *
     * @param nome
     * @return UsuarioRR
     */
    @Transactional(readOnly = true)
    public UsuarioRR buscarUsuarioPeloNomeExato(String nome) {
        // Matches the whole name, e.g. "caixa1@loja", unlike buscarPorNome.
        UsuarioRR usuario = usuarioRepositorio.buscarUsuarioPeloNomeExato(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(usuario);
        // Same id-only DTO as in buscarPorNome, used only to fetch the picture.
        UsuarioDTO usuarioDTO = new UsuarioDTO();
        usuarioDTO.setId(usuario.getId());
        Arquivo arquivo = buscarArquivo(usuarioDTO);
        usuario.setArquivo(arquivo);
        return usuario;
    }

    @Transactional(readOnly = true)
    public List<EditarPerfilDTO> buscarPerfilPorNome(String nome) {

        UsuarioRR usuario = usuarioRepositorio.buscarUsuarioPeloNomeExato(nome);

        // An unknown name is an error here, while buscarUsuarioPeloNomeExato treats it as an empty
        // result.
        if (Objects.isNull(usuario)) {
            throw new RegistroNaoEncontradoException("Usuário não encontrado.");
        }

        // The profile screen receives a list that always holds exactly one entry.
        List<EditarPerfilDTO> perfilDTOS = new ArrayList<>();
        UsuarioDTO usuarioDTO = new UsuarioDTO();
        usuarioDTO.setId(usuario.getId());
        usuario.setArquivo(buscarArquivo(usuarioDTO));

        perfilDTOS.add(new EditarPerfilDTO(usuario));

        return perfilDTOS;
    }

    public UsuarioGridDTO inserir(UsuarioDTO _usuario) {
        // Two templates, one per database; the principal one is only run from inside the local
        // callback, so it starts and ends while the local transaction is still open.
        TransactionTemplate transactionTemplate = usuarioRepositorio.getMozaikoRepositorioTransactionTemplate();
        TransactionTemplate transactionTemplatePricipal = usuarioPrincipalServico.getMozaikoRepostitorioTransactionTemplate();

        return transactionTemplate.execute(transactionStatus -> {
            try {
                // Setting acesso TRUE makes criarAcesso always append the domain, so every user
                // inserted here is named login@dominio, e.g. "caixa1" and "loja" give
                // "caixa1@loja". The name must be built before validarUsuario, which checks it for
                // duplicates.
                _usuario.setAcesso(Boolean.TRUE);
                _usuario.setNome(criarAcesso(_usuario));
                validarUsuario(_usuario);
                // Each establishment entry of each permission must name an establishment, or
                // ValidacaoException stops the insert before anything is written.
                validarEstabelecimento(_usuario);
                Usuario usuario = usuarioDTOParaUsuario(_usuario);
                // The stored form is the MD5Utitlitario digest; validarPerfil and loginBancoDb
                // compare against this form.
                String senhaMD5 = MD5Utitlitario.md5(usuario.getSenha());
                usuario.setSenha(senhaMD5);
                // Permissions flagged as deleted that were never persisted, having a null id, are
                // dropped so they are not inserted.
                removeItemExcluidoComIDIgualANulo(usuario);

                // The installation is read once and reused for the control row and for the
                // principal user's installation link.
                InstalacaoR instalacao = new InstalacaoR(usuarioRepositorio.retornaInstalacao());
                // Runs before validarCodigoEhNomeDuplicado, which skips the code check when the
                // entity carries an entidadeSequencia.
                entidadeSequenciaServico.incrementarEntidadeSequencia(usuario);

                // New users have a null id, so the duplicate queries run with id 0 and every
                // existing row counts as a clash.
                validarCodigoEhNomeDuplicado(usuario);
                // The insert gives the user the id that the permissions and the UsuarioCtrl row
                // need next.
                usuarioRepositorio.inserir(usuario);

                // Permissions are written from the DTO's listaPermissoes, not from the permissoes
                // set cleaned above.
                usuarioPermissaoServico.inserirPermissaoDTO(_usuario.getListaPermissoes(), usuario);

                // Each new user gets one control row with status 0, tied to this installation.
                UsuarioCtrl usuarioCtrl = new UsuarioCtrl();
                usuarioCtrl.setStatus(Long.valueOf(0));
                usuarioCtrl.setInstalacaoId(instalacao.getId());
                usuarioCtrl.setUsuario(new UsuarioRR(usuario.getId()));
                usuarioCtrlRepositorio.inserir(usuarioCtrl);

                // The picture is saved only when base64 content was sent; a file object without
                // content is ignored.
                if (nonNull(usuario.getArquivo()) && nonNull(usuario.getArquivo().getBase64())) {
                    gerenciador.save(usuario.getArquivo(), usuario);
                }

                // Principal-database work; if it throws, its own transaction is marked
                // rollback-only and the exception reaches the outer catch, which rolls back the
                // local insert too.
                transactionTemplatePricipal.execute(new TransactionCallbackWithoutResult() {

                    @Override
                    protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {
                        try {
                            UsuarioPrincipal usuarioPrincipal = new UsuarioPrincipal();

                            // After the merge the id is cleared, so the principal row gets its own
                            // id and the two records stay linked only by uuid, which
                            // atualizaUsuario and deletar rely on.
                            UsuarioPrincipal.merge(usuario, usuarioPrincipal);
                            usuarioPrincipal.setId(null);

                            entidadeSequenciaServico.incrementarEntidadeSequencia(usuarioPrincipal);
                            usuarioPrincipalServico.inserir(usuarioPrincipal);

                            // Links the principal user to the same installation read at the start.
                            UsuarioInstalacaoR usuarioInstalacao = new UsuarioInstalacaoR(usuarioPrincipal, instalacao);
                            usuarioInstalacaoServico.inserir(usuarioInstalacao);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            transactionStatus.setRollbackOnly();
                            throw ex;
                        }
                    }
                });

                // The grid shows the type as its ref, converted from the stored value.
                return new UsuarioGridDTO(usuario.getId(), usuario.getUuid(), usuario.getCodigo(), usuario.getNome(),
                        usuario.getAtivo(), UsuarioEnum.fromValue(usuario.getTipo().intValue()).getRef());
            } catch (Exception ex) {
                // Every failure, including RegistroDuplicadoException from validarUsuario, reaches
                // the caller as ValidacaoException with a message built by ExceptionUtilitario.
                ex.printStackTrace();
                transactionStatus.setRollbackOnly();
                throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(ex));
            }
        });
    }

    /**
     * Update entry point that returns a grid row; when the logged user edits their own account,
     * the row also carries a fresh token from reautenticar, otherwise null in that slot.
     */
    @Transactional
    public UsuarioGridDTO atualizar(Long id, Usuario usuarioAlterado) throws Exception {
    	// Read before alterar, so the comparison with id uses the logged user as they were before
    	// the change.
    	Long usuarioLogado = usuarioLogado().getId();
        Usuario usuario = alterar(id, usuarioAlterado);

        return new UsuarioGridDTO(usuario.getId(), usuario.getUuid(), usuario.getCodigo(), usuario.getNome(),
                usuario.getAtivo(), UsuarioEnum.fromValue(usuario.getTipo().intValue()).getRef(),
                (usuarioLogado.equals(id) ? reautenticar(new UsuarioPrincipal(usuario.getId(), usuario.getNome(), usuario.getSenha()),
                        usuarioRepositorio.retornaInstalacao()) : null));

    }

    /**
     * Updates one user in both databases. The local work runs in the repository's template, the
     * principal work in a nested template, and a rule set restricts who may change the
     * administrator and which types may become API users.
     */
    @Transactional
    public Usuario alterar(Long id, Usuario usuarioAlterado) {
        TransactionTemplate transactionTemplate = usuarioRepositorio.getMozaikoRepositorioTransactionTemplate();
        TransactionTemplate transactionTemplatePricipal = usuarioPrincipalServico.getMozaikoRepostitorioTransactionTemplate();

        return transactionTemplate.execute(transactionStatus -> {

            // Deleted permissions that were never saved are dropped from the incoming data before
            // it is used.
            removeItemExcluidoComIDIgualANulo(usuarioAlterado);

            // Here the incoming tipo is a ref, hence fromRef; switching on the api flag is only
            // accepted when the resolved type is COMUM or API.
            if (usuarioAlterado.getApi() &&
                    UsuarioEnum.fromRef(usuarioAlterado.getTipo().intValue()).getValue() != UsuarioEnum.COMUM.getValue() &&
                    UsuarioEnum.fromRef(usuarioAlterado.getTipo().intValue()).getValue() != UsuarioEnum.API.getValue()) {
                throw new AplicacaoException("Alteração do usuário para API não é permitido para usuários do tipo USUARIO SUPER E USUARIO SUPORTE.");
            }

            Long usuarioAdm = usuarioRepositorio.usuarioAdministrador().getId();
            Long usuarioLogado = usuarioLogado().getId();

            // Both the path id and the body id are checked, so neither can be used to reach the
            // administrator unless the logged user is the administrator.
            if ((id.equals(usuarioAdm) || usuarioAlterado.getId().equals(usuarioAdm)) && !usuarioLogado().getId().equals(usuarioAdm)) {
                throw new ValidacaoException("Somente o usuário administrador pode alterar os dados do ADMIN.");
            }

            // Loaded with the password so the stored hash is available when no new password is
            // sent.
            UsuarioDTO _usuario = buscarPorId(id, Boolean.TRUE);

            // The request's api flag is copied onto the stored data, so the conversion below picks
            // API or COMUM as the type.
            _usuario.setApi(usuarioAlterado.getApi());
            // The incoming name is rebuilt from login and domain, and the uuid is forced to the
            // stored one so the body cannot change which record it is.
            usuarioAlterado.setNome(criarAcesso(usuarioAlterado));
            usuarioAlterado.setUuid(_usuario.getUuid());

            Usuario usuario = usuarioDTOParaUsuario(_usuario);

            // The stored name is recomputed only when neither the edited user nor the logged user
            // is the administrator.
            if (!usuarioAlterado.getId().equals(usuarioAdm) && !usuarioLogado.equals(usuarioAdm)){
                usuario.setNome(criarAcesso(usuario));
            }
            entidadeSequenciaServico.validarSequencia(usuario, usuarioAlterado);
            // Saves a new picture if base64 was sent, or deletes the current one if it was flagged
            // as deleted.
            atualizaArquivo(usuarioAlterado);

            // Incoming permissions become new objects tied to usuario; any that match an entry in
            // usuario.getPermissoes() by permissaoId keep its id, uuid and inclusao date. This set
            // is used here only to decide what to delete.
            Set<UsuarioPermissao> usuarioPermissoes = formatarPermissaoUsuario(usuario, usuarioAlterado.getPermissoes());

            // A null or empty password keeps the stored hash; anything else is hashed, so the
            // stored value is always a digest.
            if (Objects.isNull(usuarioAlterado.getSenha()) || usuarioAlterado.getSenha().isEmpty()) {
                usuarioAlterado.setSenha(usuario.getSenha());
            } else {
                String senhaMD5 = MD5Utitlitario.md5(usuarioAlterado.getSenha());
                usuarioAlterado.setSenha(senhaMD5);
            }

            //Se o usuário alterado for o administrador e ele estiver logado, o tipo passa a ser ADMINISTRADOR
            if (!usuario.getId().equals(usuarioAdm) || !usuarioLogado.equals(usuarioAdm)) {
                usuarioAlterado.setTipo(usuario.getTipo());
            } else if (usuario.getId().equals(usuarioAdm) && usuarioLogado.equals(usuarioAdm)) {
                usuarioAlterado.setTipo(UsuarioEnum.ADMINISTRADOR.getValue());
            }

            EntidadeBase.merge(usuarioAlterado, usuario);

            // A pessoa reference without an id is cleared rather than saved.
            if (Objects.nonNull(usuario.getPessoa()) && Objects.isNull(usuario.getPessoa().getId())) {
                usuario.setPessoa(null);
            }
            // Stored permissions and establishments absent from the new set are deleted first; the
            // collection is then emptied, and atualizaUsuario writes permissions from
            // listaPermissoes.
            deletarPermissoesNaoEncontradaUsuario(usuario, usuarioPermissoes);
            usuario.getPermissoes().clear();

            transactionTemplatePricipal.execute(new TransactionCallbackWithoutResult() {

                @Override
                protected void doInTransactionWithoutResult(TransactionStatus transactionStatus) {

                    try {
                        // Writes the local row, mirrors it to the principal database and refreshes
                        // installation links and permissions.
                        atualizaUsuario(usuario,usuarioAlterado);

                        // When the administrator changes their own login, every domain user is
                        // moved to the new login as domain and renamed; e.g. a new login "matriz"
                        // turns "caixa1@loja" into "caixa1@matriz".
                        if (usuario.getId().equals(usuarioAdm) && usuarioLogado.equals(usuarioAdm)
                                && !usuario.getLogin().trim().equals(_usuario.getLogin().trim())) {

                            List<Usuario> usuarios = usuariosDoDominio();

                            usuarios.forEach(f -> {
                                f.setDominio(usuario.getLogin());
                                f.setNome(criarAcesso(f));
                                atualizaUsuario(f, f);
                            });
                        }

                    } catch (Exception ex) {
                        // Marks only the principal transaction rollback-only; the rethrown
                        // ValidacaoException leaves the outer callback and rolls back the local
                        // one as well.
                        transactionStatus.setRollbackOnly();
                        throw new ValidacaoException(ExceptionUtilitario.montarMensagemErro(ex));
                    }
                }
            });

            // The returned usuario is the merged stored record, not the request body.
            return usuario;
        });
    }

    /**
     * Local-only insert: no name building, password hashing, duplicate check or principal-database
     * record, unlike inserir(UsuarioDTO).
     */
    @Transactional
    public UsuarioGridDTO inserir(Usuario usuario) {
        usuarioRepositorio.inserir(usuario);
        return new UsuarioGridDTO(usuario.getId(), usuario.getUuid(), usuario.getCodigo(), usuario.getNome(),
                usuario.getAtivo(), UsuarioEnum.fromValue(usuario.getTipo().intValue()).getRef());
    }

    /**
     * Insere o usuário na base atual e na base principal
     *
     * @param usuario
     * @return UsuarioGridDTO
     */
    @Transactional
    public UsuarioGridDTO inserirDualDatabase(Usuario usuario) {
        // The entity is converted to a DTO so it goes through the full inserir path;
        // listaPermissoes carries over, which that path uses for permissions.
        UsuarioDTO usuarioDTO = usuarioParaUsuarioDTO(usuario);
        return inserir(usuarioDTO);
    }

    /**
     * Issues a new token for a user already logged in. The user must be linked to the installation
     * in the principal database, or ValidacaoException is thrown before any token is made.
     */
    private HashMap<String, Object> reautenticar(UsuarioPrincipal usuarioPrincipal, Integer instalacaoId) throws Exception {
        UsuarioInstalacao tenant = usuarioPrincipalServico.buscarUsuarioInstalacaoReautenticacao(usuarioPrincipal,
                instalacaoId);
        if (Objects.isNull(tenant)) {
            throw new ValidacaoException("Usuário informado não está configurado para um banco de dados.");
        }

        // The token map comes from usuarioPrincipalServico, and the authenticator is then told
        // about the same user and tenant; the returned map is the caller's new token.
        HashMap<String, Object> token = usuarioPrincipalServico
                .reautenticar(TokenEnum.AUTENTICACAO, usuarioPrincipal, tenant);

        authenticator.reauthenticate(usuarioPrincipal,
                new UsuarioR(usuarioPrincipal.getNome(), Long.valueOf(0)), Collections.singletonList(tenant), TokenEnum.AUTENTICACAO.getValue());

        return token;
    }

    /**
     * Mirrors an already-merged local user to the principal database; the caller runs it in the
     * principal template. The principal record must exist for usuario's uuid, or
     * RegistroNaoEncontradoException is thrown after the local update.
     */
    @Transactional
    public void atualizaUsuario(Usuario usuario, Usuario usuarioAlterado) {

        // Checks the altered data, using its id so the user's own row does not count as a
        // duplicate.
        validarCodigoEhNomeDuplicado(usuarioAlterado);

        usuario.setEdicao(DataHoraUtilitario.dataUTC());
        usuarioRepositorio.atualizar(usuario);
        UsuarioPrincipal usuarioPrincipal = usuarioPrincipalServico.buscarPorUUID(usuario.getUuid());
        if (Objects.isNull(usuarioPrincipal)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado na base principal.");
        }

        // The principal id is saved before the merge and restored after it, so the principal row
        // is updated under its own id, not the local one.
        Long idP = usuarioPrincipal.getId();
        usuario.setUuid(usuarioPrincipal.getUuid());
        EntidadeBase.merge(usuario, usuarioPrincipal);
        usuarioPrincipal.setId(idP);
        usuarioPrincipalServico.atualizar(usuarioPrincipal.getId(), usuarioPrincipal);
        List<UsuarioInstalacaoR> instalacoes = usuarioInstalacaoServico
                .buscarUsuarioInstalacoesPorUsuario(usuarioPrincipal.getId());

        // Every installation link of this user takes the altered user's type.
        instalacoes.forEach(f -> {
            f.setTipoUsuario(usuarioAlterado.getTipo());
            usuarioInstalacaoServico.atualizar(f);
        });

        // Permissions are rewritten from usuarioAlterado.getListaPermissoes(), after alterar has
        // already deleted the missing ones.
        usuarioPermissaoServico.atualizarPermissaoDTO(usuarioAlterado.getListaPermissoes(), usuario);

    }

    /**
     * A null arquivo means no change; base64 content wins over the deleted flag when both are
     * present.
     */
    private void atualizaArquivo(Usuario usuarioAlterado) {
        if (nonNull(usuarioAlterado.getArquivo())) {
            if (nonNull(usuarioAlterado.getArquivo().getBase64())) {
                gerenciador.save(usuarioAlterado.getArquivo(), usuarioAlterado);
            } else if (usuarioAlterado.getArquivo().getArquivoDeletado()) {
                gerenciador.delete(usuarioAlterado);
            }
        }
    }


    private void validarUsuario(UsuarioDTO usuario) {
        validarNome(usuario.getNome());
    }

    private void validarUsuario(Usuario usuario) {
        validarNome(usuario.getNome());
    }

    /**
     * Any existing user with exactly this name counts, so it suits inserts only; updates use
     * validarCodigoEhNomeDuplicado, which excludes the record's own id.
     */
    private void validarNome(String nome) {
        List<UsuarioRR> usuarios = usuarioRepositorio.buscarPorNomeExato(nome);

        if (nonNull(usuarios) && usuarios.size() > 0) {
            throw new RegistroDuplicadoException("O nome informado já existe.");
        }
    }

    /**
     * Builds fresh permission objects from the incoming set and reuses the identity of stored
     * ones. For example, stored permission 7 with establishments 1 and 2, sent with establishments
     * 2 and 3, keeps the stored id, uuid and inclusao with edicao set to now; establishment 2
     * keeps its stored identity and establishment 3 is new.
     */
    private Set<UsuarioPermissao> formatarPermissaoUsuario(Usuario usuario, Set<UsuarioPermissao> permissoes) {
        Set<UsuarioPermissao> usuarioPermissoes = new HashSet<>();
        permissoes.forEach(up -> {
            UsuarioPermissao usuarioPermissao = new UsuarioPermissao();
            usuarioPermissao.setPermissaoId(up.getPermissaoId());
            usuarioPermissao.setUsuario(usuario);
            UsuarioPermissao existe = usuario.getPermissoes().stream()
                    .filter(p -> p.getPermissaoId().equals(up.getPermissaoId())).findFirst().orElse(null);
            if (Objects.nonNull(existe)) {
                usuarioPermissao.setUuid(existe.getUuid());
                usuarioPermissao.setInclusao(existe.getInclusao());
                usuarioPermissao.setEdicao(Calendar.getInstance());
                usuarioPermissao.setId(existe.getId());
            }
            usuarioPermissoes.add(usuarioPermissao);
            // Each establishment link points back to the new permission object, not to the stored
            // one.
            up.getEstabelecimentos().forEach(ue -> {
                UsuarioPermissaoEstabelecimento usuarioEstabelecimento = new UsuarioPermissaoEstabelecimento();
                usuarioEstabelecimento.setUsuarioPermissao(usuarioPermissao);
                usuarioEstabelecimento.setEstabelecimento(ue.getEstabelecimento());
                if (Objects.nonNull(existe)) {
                    UsuarioPermissaoEstabelecimento existeEstabelecimento = existe.getEstabelecimentos().stream()
                            .filter(p -> p.getEstabelecimento().getId().equals(ue.getEstabelecimento().getId()))
                            .findFirst().orElse(null);
                    if (Objects.nonNull(existeEstabelecimento)) {
                        usuarioEstabelecimento.setUuid(existeEstabelecimento.getUuid());
                        usuarioEstabelecimento.setInclusao(existeEstabelecimento.getInclusao());
                        usuarioEstabelecimento.setId(existeEstabelecimento.getId());
                        usuarioEstabelecimento.setEdicao(Calendar.getInstance());
                    }
                }
                usuarioPermissao.getEstabelecimentos().add(usuarioEstabelecimento);
            });
        });
        return usuarioPermissoes;
    }

    /**
     * Finds what the update removes. Using the example of formatarPermissaoUsuario, establishment
     * 1 of permission 7 is marked for deletion; a stored permission whose permissaoId is absent
     * from the new set is deleted whole.
     */
    private void deletarPermissoesNaoEncontradaUsuario(Usuario usuario,
                                                       Set<UsuarioPermissao> usuarioPermissoes) {

        // Only permissions kept in the new set add establishments here; those of permissions
        // removed whole are not collected in this set.
        Set<UsuarioPermissaoEstabelecimento> permissaoEstabelecimentoAExcluir = new HashSet<>();
        usuario.getPermissoes().forEach(p -> {
            UsuarioPermissao usuarioPermissao = usuarioPermissoes.stream()
                    .filter(p2 -> p2.getPermissaoId().equals(p.getPermissaoId())).findFirst().orElse(null);
            if (Objects.nonNull(usuarioPermissao)) {
                Set<UsuarioPermissaoEstabelecimento> estabelecimentosPermissaoAExcluir = p.getEstabelecimentos().stream()
                        .filter(e -> usuarioPermissao.getEstabelecimentos().stream().noneMatch(
                                e2 -> e2.getEstabelecimento().getId().equals(e.getEstabelecimento().getId())))
                        .collect(Collectors.toSet());
                permissaoEstabelecimentoAExcluir.addAll(estabelecimentosPermissaoAExcluir);
            }
        });

        Set<UsuarioPermissao> permissoesAExcluir = usuario.getPermissoes().stream()
                .filter(p -> usuarioPermissoes.stream()
                        .noneMatch(u -> u.getPermissaoId().equals(p.getPermissaoId())))
                .collect(Collectors.toSet());

        // Establishment links are deleted before their permissions.
        usuarioPermissaoServico.deletarEstabelecimento(permissaoEstabelecimentoAExcluir);
        usuarioPermissaoServico.deletar(permissoesAExcluir);
    }

    /**
     * Replaces a user's permissions in the local database only; rollbackFor makes checked
     * exceptions roll back too.
     */
    @Transactional(rollbackFor = Exception.class)
    public Usuario atualizarPermissao(Long id, Set<UsuarioPermissao> permissoes) {
        UsuarioDTO _usuario = buscarPorId(id, Boolean.valueOf(true));
        Usuario usuario = usuarioDTOParaUsuario(_usuario);
        // The stored permissions, so the new ones keep their ids and the missing ones are deleted.
        usuario.getPermissoes().addAll(usuarioPermissaoRepositorio.buscarPorUsuarioId(id));
        // Same identity matching and delete step as alterar, but here the new set replaces the
        // collection and is saved through the repository.
        Set<UsuarioPermissao> usuarioPermissoes = formatarPermissaoUsuario(usuario, permissoes);
        deletarPermissoesNaoEncontradaUsuario(usuario, usuarioPermissoes);
        usuario.getPermissoes().clear();
        usuario.getPermissoes().addAll(usuarioPermissoes);
        usuarioRepositorio.atualizar(usuario);
        return usuario;
    }

    /**
     * Copies a group's permission list onto each member; the Usuario objects carry only ids, which
     * is all atualizarPermissaoDTO receives about the user. A member listed twice is processed
     * twice.
     */
    @Transactional
    public List<Usuario> sincronizarPermissaoGrupo(GrupoUsuario grupo) {
        List<Usuario> usuarios = new ArrayList<>();
        grupo.getUsuarios().forEach(f -> {
            Usuario usuario = new Usuario();
            usuario.setId(f.getUsuario().getId());
            usuarios.add(usuario);
        });
        usuarios.forEach(u -> {
            usuarioPermissaoServico.atualizarPermissaoDTO(grupo.getListaPermissoes(), u);
        });
        return usuarios;
    }

    /**
     * Flips the status of each user in both databases instead of deleting rows, after blocking
     * ADMINISTRADOR and SUPORTE users. With rollbackFor, one failing user undoes the users already
     * handled in this call.
     */
    @Transactional(rollbackFor = Exception.class)
    public List<Usuario> deletar(List<Usuario> usuarios) {
        List<Usuario> lista = new ArrayList<>();
        usuarios.forEach(f -> {
            UsuarioDTO _usuario = buscarPorId(f.getId(), Boolean.TRUE);
            Usuario usuario = usuarioDTOParaUsuario(_usuario);
            validaExclusao(usuario);
            // The picture is removed before the status changes.
            gerenciador.delete(usuario);

            // XOR with 1 flips the lowest bit: status 0 becomes 1 and 1 becomes 0, so calling
            // deletar twice returns the user to its first status.
            usuario.setStatus(usuario.getStatus() ^ 1);
            UsuarioPrincipal usuarioPrincipal = usuarioPrincipalServico.buscarPorUUID(usuario.getUuid());
            usuarioPrincipal.setStatus(usuarioPrincipal.getStatus() ^ 1);
            lista.add(usuarioRepositorio.atualizar(usuario));
            usuarioPrincipalServico.atualizar(usuarioPrincipal.getId(), usuarioPrincipal);
        });
        return lista;
    }

    /**
     * Check for an explicit establishment; the other two overloads take the establishment from the
     * current token and pass it last.
     */
    @Transactional(readOnly = true)
    public boolean temPermissao(Long estabelecimentoId, Long permissaoId, String nome) {
        return usuarioRepositorio.temPermissao(estabelecimentoId, permissaoId, nome);
    }

    @Transactional(readOnly = true)
    public boolean temPermissao(Long permissaoId, String nome) {
        return usuarioRepositorio.temPermissao(permissaoId, nome, segurancaRecursoServico.getUsuarioTokenAtual().getEstabelecimentoId());
    }

    @Transactional(readOnly = true)
    public boolean temPermissao(Long[] permissaoId, String nome) {
        return usuarioRepositorio.temPermissao(permissaoId, nome, segurancaRecursoServico.getUsuarioTokenAtual().getEstabelecimentoId());
    }

    /**
     * Permission ids of the token's user in the token's establishment, looked up by name with a
     * null user id.
     */
    @Transactional(readOnly = true)
    public Set<Long> listarPermissoesUsuarioAtual() {
        String nome = segurancaRecursoServico.getUsuarioTokenAtual().getName();
        return usuarioRepositorio.listaPermissoesUsuario(segurancaRecursoServico.getUsuarioTokenAtual()
                .getEstabelecimentoId(), nome, null);
    }

    /**
     * A body without usuarioId gives null, not an empty set; otherwise the lookup is by user id
     * and the body's establishment.
     */
    @Transactional(readOnly = true)
    public Set<Long> listarPermissoesUsuarioAtualPorEstabelecimento(PermissaoBodyDTO body) {
        if (Objects.isNull(body.getUsuarioId())) {
            return null;
        }
        return usuarioRepositorio.listaPermissoesUsuario(body.getEstabelecimentoId(), null, body.getUsuarioId());
    }

    @Transactional(readOnly = true)
    public List<EstabelecimentoR> listaEstabelecimentoUsuarioAtual() {
        return usuarioRepositorio.listarEstabelecimentoUsuario(segurancaRecursoServico.getUsuarioTokenAtual().getName());
    }

    /**
     * DBA, ADMINISTRADOR and SUPORTE users get the full tree through permiteTodos and an empty id
     * set; any other type gets only the menu entries for its own permission ids.
     */
    @Transactional(readOnly = true)
    public List<MenuPermissao> montarMenuPermissaoUsuarioLogado() {
        Set<Long> permissoesIds = new HashSet<>();
        Integer tipoUsuario = segurancaRecursoServico.getUsuarioTokenAtual().getTipo();
        Boolean permiteTodos = (tipoUsuario == UsuarioEnum.DBA.getValue() || tipoUsuario == UsuarioEnum.ADMINISTRADOR.getValue()
                || tipoUsuario == UsuarioEnum.SUPORTE.getValue());

        if (!permiteTodos) {
            permissoesIds = listarPermissoesUsuarioAtual();
        }
        return MenuPermissaoFactory.montarArvorePermissao(false,
                permiteTodos, false,
                permissoesIds);
    }

    /**
     * Returns a copy for a new record: password cleared by buscarPorId, type forced to COMUM, and
     * id and uuid cleared by ObjetoUtilitario.
     */
    @Transactional
    public UsuarioDTO clonar(Long id) {
        UsuarioDTO usuario = null;
        try {
            usuario = (UsuarioDTO) buscarPorId(id).clone();
            usuario.setTipo(UsuarioEnum.COMUM.getValue());
        } catch (CloneNotSupportedException ignored) {
        }
        ObjetoUtilitario.limparIdEUUIDClonar(usuario);
        return usuario;
    }

    /**
     * Print models for the Usuario entity type; null when Usuario has no EntidadeEnum entry.
     */
    public Object modeloImpressao() {
        ModeloImpressaoFiltro modeloImpressaoFiltro = new ModeloImpressaoFiltro();
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(Usuario.class);

        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        modeloImpressaoFiltro.setEntidadeTipo(entidadeEnum.getValue());

        return modeloImpressaoServico.buscarComFiltro(modeloImpressaoFiltro);
    }

    /**
     * Number sequences defined for the Usuario entity; null when it has no EntidadeEnum entry.
     */
    public Object entidadeSequencia() {
        EntidadeEnum entidadeEnum = EntidadeEnum.fromClassType(Usuario.class);

        if (Objects.isNull(entidadeEnum)) {
            return null;
        }
        return entidadeSequenciaServico.listarSequenciaPorEntidade(entidadeEnum.getValue());
    }

    /**
     * Prints the given users with the chosen model, writing through the servlet response passed
     * in.
     */
    public InputStream imprimir(Long idModelo,List<Long> entidadeCodigo, HttpServletResponse response) throws Exception {
        return modeloImpressaoServico.imprimir(idModelo, entidadeCodigo, Usuario.class, response);
    }

    private void removeItemExcluidoComIDIgualANulo(Usuario usuario) {
        ListaUtilitario.removerItensExcluidosComIdNulo(usuario.getPermissoes());
    }

    /**
     * Precondition: the list is not empty, as buscarPorId checks. The stream is lazy and ends in
     * findFirst, so only the first row is mapped; permissions still come from every row, and the
     * stored type value is turned into its ref.
     */
    private UsuarioDTO retornaUsuario(List<UsuarioDTO> usuarios) {
        Optional<UsuarioDTO> usuario = usuarios.stream()
                .map(m -> new UsuarioDTO(m.getId(), m.getInclusao(), m.getUuid(), m.getCodigo(), m.getNome(),
                        m.getLogin(), m.getDominio(), m.getEmail(), m.getSenha(), m.getAtivo(), m.getStatus(),
                        UsuarioEnum.fromValue(m.getTipo().intValue()).getRef(),
                        new PessoaR(m.getIdPessoa(), m.getNomePessoa(), m.getUuidPessoa()), permissoesDoUsuario(usuarios),
                        m.getEntidadeSequencia()))
                .findFirst();
        return usuario.get();
    }

    /**
     * One PermissaoDTO per distinct non-null usuarioPermissaoId. Rows (perm 10, est 1), (perm 10,
     * est 2) and (perm 11, est 1) give two entries: 10 with establishments 1 and 2, and 11 with
     * establishment 1.
     */
    private List<PermissaoDTO> permissoesDoUsuario(List<UsuarioDTO> usuarios) {
        List<PermissaoDTO> permissoes = new ArrayList<>();
        usuarios.forEach(f -> {
            if (permissoes.stream().noneMatch(ff -> ff.getId().equals(f.getUsuarioPermissaoId()))
                    && Objects.nonNull(f.getUsuarioPermissaoId())) {
                permissoes.add(new PermissaoDTO(f.getUsuarioPermissaoId(), f.getInclusaoPermissao(), f.getUuid(),
                        f.getPermissaoId(), Long.valueOf(0),
                        estabelecimentosDaPermissao(usuarios, f.getUsuarioPermissaoId())));
            }
        });
        return permissoes;
    }

    private List<EstabelecimentoPermissaoDTO> estabelecimentosDaPermissao(List<UsuarioDTO> usuarios,
                                                                          Long usuarioPermissaoId) {
        List<EstabelecimentoPermissaoDTO> estabelecimentos = new ArrayList<>();
        // Rows of the given permission, with each establishment link kept once by its id.
        usuarios.stream().filter(s -> s.getUsuarioPermissaoId().equals(usuarioPermissaoId)).forEach(f -> {
            if (estabelecimentos.stream().noneMatch(ff -> ff.getId().equals(f.getUsuarioEstabelecimentoPermissaoId()))) {
                estabelecimentos.add(new EstabelecimentoPermissaoDTO(f.getUsuarioEstabelecimentoPermissaoId(),
                        f.getInclusaoEstabelecimentoPermissao(), f.getUuid(),
                        new ModeloDTO(f.getEstabelecimentoId(), f.getEstabelecimentoNome())));
            }
        });
        return estabelecimentos;
    }

    /**
     * Stops at the first establishment entry without an establishment.
     */
    private void validarEstabelecimento(UsuarioDTO usuario) {
        usuario.getPermissoes().forEach(u -> u.getEstabelecimentos().forEach(ue -> {
            if (Objects.isNull(ue.getEstabelecimento())) {
                throw new ValidacaoException("Estabelecimento não informado!");
            }
        }));
    }

    /**
     * Stored rows hold type values, while usuarioDTOParaUsuario tests refs, so the value is turned
     * into a ref first.
     */
    private Usuario usuarioDTOParaUsuarioComRef(UsuarioDTO _usuario) {
        _usuario.setTipo(UsuarioEnum.fromValue(_usuario.getTipo()).getRef());
        return usuarioDTOParaUsuario(_usuario);
    }

    /**
     * Builds the entity from a DTO whose tipo is a ref or null. ADMINISTRADOR, SUPORTE and DBA
     * refs become their stored values; any other type becomes API when the api flag is true and
     * COMUM otherwise. A null tipo is first set to COMUM's value and then follows the api flag.
     */
    private Usuario usuarioDTOParaUsuario(UsuarioDTO _usuario) {

        // A pessoa without an id is treated as no pessoa.
        if (Objects.nonNull(_usuario.getPessoa()) && Objects.isNull(_usuario.getPessoa().getId())) {
            _usuario.setPessoa(null);
        }

        if (Objects.isNull(_usuario.getTipo())) {
            _usuario.setTipo(UsuarioEnum.COMUM.getValue());
        }

        Integer usuarioTipo = 0;

        if (_usuario.getTipo() == UsuarioEnum.ADMINISTRADOR.getRef()
                || _usuario.getTipo() == UsuarioEnum.SUPORTE.getRef()
                || _usuario.getTipo() == UsuarioEnum.DBA.getRef()) {
            usuarioTipo = UsuarioEnum.fromRef(_usuario.getTipo()).getValue();
        } else {
            usuarioTipo = (Objects.nonNull(_usuario.getApi()) && _usuario.getApi())
                    ? UsuarioEnum.API.getValue() : UsuarioEnum.COMUM.getValue();
        }

        Usuario usuario = new Usuario(_usuario.getId(), _usuario.getInclusao(), _usuario.getUuid(), _usuario.getStatus(),
                _usuario.getCodigo(), _usuario.getNome(), _usuario.getLogin(), _usuario.getDominio(), _usuario.getEmail(),
                _usuario.getSenha(), _usuario.getAtivo(), usuarioTipo, _usuario.getPessoa());
        usuario.setArquivo(_usuario.getArquivo());
        usuario.setEntidadeSequencia(_usuario.getEntidadeSequencia());
        usuario.setEmail(_usuario.getEmail());
        return usuario;
    }

    /**
     * Copies the scalar fields, file, sequence and listaPermissoes; the type is copied unchanged.
     */
    private UsuarioDTO usuarioParaUsuarioDTO(Usuario usuario) {
        UsuarioDTO usuarioDTO = new UsuarioDTO();
        usuarioDTO.setId(usuario.getId());
        usuarioDTO.setInclusao(usuario.getInclusao());
        usuarioDTO.setUuid(usuario.getUuid());
        usuarioDTO.setStatus(usuario.getStatus());
        usuarioDTO.setCodigo(usuario.getCodigo());
        usuarioDTO.setNome(usuario.getNome());
        usuarioDTO.setLogin(usuario.getLogin());
        usuarioDTO.setDominio(usuario.getDominio());
        usuarioDTO.setEmail(usuario.getEmail());
        usuarioDTO.setSenha(usuario.getSenha());
        usuarioDTO.setAtivo(usuario.getAtivo());
        usuarioDTO.setTipo(usuario.getTipo());
        usuarioDTO.setPessoa(usuario.getPessoa());
        usuarioDTO.setArquivo(usuario.getArquivo());
        usuarioDTO.setEntidadeSequencia(usuario.getEntidadeSequencia());
        usuarioDTO.setEmail(usuario.getEmail());
        usuarioDTO.setListaPermissoes(usuario.getListaPermissoes());

        return usuarioDTO;
    }

    /**
     * Compares against stored values, which usuarioDTOParaUsuario produces for these two types.
     */
    private void validaExclusao(Usuario usuario) {
        if (usuario.getTipo().equals(UsuarioEnum.ADMINISTRADOR.getValue())) {
            throw new ValidacaoException("Usuário ADMINISTRADOR não pode ser excluir.");
        }
        if (usuario.getTipo().equals(UsuarioEnum.SUPORTE.getValue())) {
            throw new ValidacaoException("Usuário SUPORTE não pode ser excluir.");
        }
    }

    private Arquivo buscarArquivo(UsuarioDTO usuario) {
        return gerenciador.retrieve(usuario);
    }

    @Transactional(readOnly = true)
    public List<UsuarioGridDTO> listarTodos() {
        List<UsuarioGridDTO> lista = usuarioRepositorio.listarTodos();
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    /**
     * Paged query whose rows are returned untyped.
     */
    @Transactional(readOnly = true)
    public Object consultar(Filtro filtro) {
        List<Object> lista = usuarioRepositorio.consultar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return Servico.preencherPaginacaoRetorno(filtro, lista);
    }

    /**
     * Self-service edit of password, picture, email, login and domain. It always re-authenticates,
     * so the caller receives a new token even when nothing sensitive changed.
     */
    @Transactional
    public Object editarPerfil(Long id, EditarPerfilDTO editarPerfilDTO) throws Exception {
        UsuarioDTO usuarioDTO = buscarPorId(id, Boolean.TRUE);
        validarPerfil(editarPerfilDTO, usuarioDTO);

        // A null new password reaches alterar as null, which keeps the stored hash.
        if (Objects.nonNull(editarPerfilDTO.getNovaSenha())) {
            usuarioDTO.setSenha(editarPerfilDTO.getNovaSenha());
        } else {
            usuarioDTO.setSenha(null);
        }

        usuarioDTO.setArquivo(editarPerfilDTO.getArquivo());
        usuarioDTO.setEmail(editarPerfilDTO.getEmail());
        usuarioDTO.setLogin(editarPerfilDTO.getLogin());
        usuarioDTO.setDominio(editarPerfilDTO.getDominio());

        // buscarPorId returned the type as a ref, so this conversion keeps ADMINISTRADOR, SUPORTE
        // and DBA users at their type.
        Usuario usuario = usuarioDTOParaUsuario(usuarioDTO);
        Usuario usuarioAlterado = alterar(id, usuario);
        return new UsuarioGridDTO(usuarioAlterado.getId(), usuarioAlterado.getUuid(), usuarioAlterado.getCodigo(),
                usuarioAlterado.getNome(), usuarioAlterado.getAtivo(),
                UsuarioEnum.fromValue(usuario.getTipo().intValue()).getRef(),
                reautenticar(new UsuarioPrincipal(usuario.getId(), usuario.getNome(), usuario.getSenha()),
                        usuarioRepositorio.retornaInstalacao()),
                usuarioAlterado.getArquivo());
    }

    /**
     * Returns the administrator's login, which alterar uses as the domain of every domain user.
     */
    public Object buscarDominioAdmin() {
        Usuario usuarioAdmin = usuarioRepositorio.usuarioAdministrador();

        if (Objects.isNull(usuarioAdmin)) {
            throw new AplicacaoException(
                    "Não foi encontrado um usuário ADMINISTRADOR para essa instalação.");
        }

        return usuarioAdmin.getLogin();
    }

    /**
     * No password fields at all means no password change. Otherwise all three are required, the
     * current one must hash to the stored value, the confirmation must match, and the new one must
     * differ; e.g. current "a1", new "b2" and confirmation "b2" pass.
     */
    private void validarPerfil(EditarPerfilDTO editarPerfilDTO, UsuarioDTO usuarioDTO) {
        if (Objects.isNull(editarPerfilDTO.getSenhaAtual()) && Objects.isNull(editarPerfilDTO.getNovaSenha())) {
            return;
        }

        if (Objects.isNull(editarPerfilDTO.getSenhaAtual()) || Objects.isNull(editarPerfilDTO.getNovaSenha()) || Objects.isNull(editarPerfilDTO.getConfirmacaoSenha())) {
            throw new ValidacaoException("Campos de senha obrigatórios.");
        }

        if (!MD5Utitlitario.md5(editarPerfilDTO.getSenhaAtual()).equals(usuarioDTO.getSenha())) {
            throw new ValidacaoException("Senha atual informada está incorreta.");
        }

        if (!editarPerfilDTO.getNovaSenha().equals(editarPerfilDTO.getConfirmacaoSenha())) {
            throw new ValidacaoException("A confirmação de senha é diferente da nova senha.");
        }

        if (editarPerfilDTO.getSenhaAtual().equals(editarPerfilDTO.getNovaSenha())) {
            throw new ValidacaoException("A nova senha não pode ser igual à antiga.");
        }
    }

    /**
     * Método para gerar acesso para novo usuário
     *
     * @param usuario
     * @return String
     */
    private String criarAcesso(UsuarioDTO usuario) {
        // acesso must be set or equals throws. TRUE always appends the domain; FALSE appends it
        // unless the type is ADMINISTRADOR as value or ref, so the administrator's name is the
        // bare login.
        String login = usuario.getLogin();
        if (usuario.getAcesso().equals(Boolean.FALSE) &&
                usuario.getTipo() != UsuarioEnum.ADMINISTRADOR.getValue() &&
                usuario.getTipo() != UsuarioEnum.ADMINISTRADOR.getRef()) {

            login = login.concat(DELIMITADOR_USUARIO_DOMINIO).concat(usuario.getDominio());

        } else if (usuario.getAcesso().equals(Boolean.TRUE)) {
            login = login.concat(DELIMITADOR_USUARIO_DOMINIO).concat(usuario.getDominio());
        }
        return login;
    }

    /**
     * Método para gerar acesso para update usuario
     *
     * @param usuario
     * @return String
     */
    private String criarAcesso(Usuario usuario) {
        // Used for updates: appends the domain unless the type is ADMINISTRADOR or no domain is
        // set, in which case the login is used as the name.
        String login = usuario.getLogin();
        if (usuario.getTipo() != UsuarioEnum.ADMINISTRADOR.getValue() &&
                usuario.getTipo() != UsuarioEnum.ADMINISTRADOR.getRef() &&
                nonNull(usuario.getDominio())) {

            login = login.concat(DELIMITADOR_USUARIO_DOMINIO).concat(usuario.getDominio());

        }
        return login;
    }


    /**
     * The repository may return a user more than once, so rows are kept once per uuid and then
     * converted with their type turned into a ref.
     */
    private List<Usuario> usuariosDoDominio() {
        List<UsuarioDTO> lista = usuarioRepositorio.usuariosDoDominio();
        List<UsuarioDTO> usuarios = new ArrayList<>();

        lista.forEach(f -> {
            if (usuarios.stream().noneMatch(s -> s.getUuid().equals(f.getUuid()))) {
                usuarios.add(f);
            }
        });

        return usuarios
                .stream()
                .map(this::usuarioDTOParaUsuarioComRef)
                .collect(Collectors.toList());
    }

    /**
     * Logged user as resolved by the repository; alterar and atualizar compare its id with the
     * administrator's.
     */
    private UsuarioPrincipal usuarioLogado() {
        return usuarioRepositorio.retornaUsuarioLogado();
    }

    /**
     * An unknown user and a wrong password give the same AutenticacaoException, after logging the
     * same message.
     */
    public HashMap<String, Object> loginBancoDb(UsuarioPrincipal usuario) throws Exception {
        UsuarioLogin usuarioValido = usuarioRepositorio.loginBancoDb(usuario);

        if (nonNull(usuarioValido) && MD5Utitlitario.checkSum(usuario.getSenha(), usuarioValido.getSenha())) {

            return GerarToken(usuarioValido);
        }

        LOG.error("As credenciais informadas estão inválidas, expiradas ou revogadas.");
        throw new AutenticacaoException("As credenciais informadas estão inválidas, expiradas ou revogadas.");
    }


    /**
     * Builds the login response and records the session. The name is lowercased and trimmed for
     * the token and the profile. It reads the current servlet request from RequestContextHolder,
     * so it must run on a request-handling thread.
     */
    private HashMap<String, Object> GerarToken(UsuarioLogin usuario) throws Exception {
        HashMap<String, Object> retorno = new HashMap<>();

        UsuarioInstalacao usuarioInstalacao = new UsuarioInstalacao(new InstalacaoPrincipal(0));
        String token = tokenUtil.gerarToken(TokenEnum.AUTENTICACAO_DB, usuarioInstalacao, usuario.getId(),
                usuario.getNome().toLowerCase().trim());

        PerfilUsuario user = new PerfilUsuario(usuario.getNome().toLowerCase().trim(), usuario.getTipo());
        retorno.put("token", token);
        retorno.put("usuario", crypto.criptografarObjeto(user));
        retorno.put("licenciado", Boolean.TRUE);

        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder
                .getRequestAttributes()).getRequest();
        String userAgent = request.getHeader("User-Agent");
        String enderecoIp = request.getRemoteAddr();

        // The session stores the client's remote address and User-Agent alongside the token.
        usuarioSessaoServico.login(new UsuarioPrincipal(usuario.getUuid(), usuario.getCodigo()), token,
                usuarioInstalacao.getInstalacaoPrincipal().getId(), enderecoIp, userAgent);

        return retorno;
    }

    public UsuarioLogin loginLocalPorId(Long id) {
        return usuarioRepositorio.loginBancoDbPorId(id);
    }

    /**
     * Exports only the permission ids listed by PermissaoCaixaDTO, for the establishments bound to
     * the exchange, with the date passed to the repository query.
     */
    public List<PermissaoUsuarioDTO> exportarPermissoes(String exchenge, Calendar data) {
        List<Long> permissoesDoCaixa = new PermissaoCaixaDTO().getPermissoesCaixa();
        List<ModeloDTO> estabelecimentos = instalacaoLocalServico.buscarEstabelecimentosPelaExchange(exchenge);
        List<PermissaoUsuarioHQL> permissaoUsuarioHQLS =
                usuarioRepositorio.exportarPermissoes(permissoesDoCaixa, estabelecimentos, data);
        return montarPermissoesDoUsuario(permissaoUsuarioHQLS);
    }

    /**
     * One DTO per row; each carries the establishments of every row sharing its permissao and
     * usuarioId. Rows (perm 5, user 2, est 1) and (perm 5, user 2, est 3) give two DTOs, each
     * listing establishments 1 and 3.
     */
    private List<PermissaoUsuarioDTO> montarPermissoesDoUsuario(List<PermissaoUsuarioHQL> permissaoUsuarioHQLS) {
        return permissaoUsuarioHQLS.stream().map(m -> {

            List<PermissaoUsuarioEstabelecimetoDTO> permissaoUsuarioEstabelecimetos =
                    permissaoUsuarioHQLS.stream()
                            .filter(f -> f.getPermissao().equals(m.getPermissao())
                                    && f.getUsuarioId().equals(m.getUsuarioId()))
                            .map(n -> new PermissaoUsuarioEstabelecimetoDTO(n.getUsuarioPermissaoEstabelecimentoId(),
                                    n.getUsuarioPermissaoEstabelecimentoUUID(),
                                    new ModeloComUuidDTO(n.getUsuarioPermissaoEstabelecimentoEstabelecimentoId(), "",
                                            n.getUsuarioPermissaoEstabelecimentoEstabelecimentoUUID()),
                                    n.getUsuarioPermissaoEstabelecimentoInclusao(), n.getUsuarioPermissaoEstabelecimentoEdicao(),
                                    n.getUsuarioPermissaoEstabelecimentoStatus())).collect(Collectors.toList());

            return new PermissaoUsuarioDTO(m.getId(), m.getUuid(),
                    new ModeloComUuidDTO(m.getUsuarioId(), "", m.getUsuarioUUID()),
                    m.getPermissao(), m.getInclusao(), m.getEdicao(), m.getStatus(),
                    permissaoUsuarioEstabelecimetos);
        }).collect(Collectors.toList());
    }

    /**
     * Método para validar se as informaçoes de codigo e nome estão em duplicidade
     */
    private void validarCodigoEhNomeDuplicado(Usuario entidade) {
        // A null id becomes 0 so the queries exclude no row. The code is checked only when it is
        // set and no entidadeSequencia is found by property name; the name is always checked. A
        // non-null result means another record already holds the value.
        Long id = Objects.isNull(entidade.getId()) ? Long.valueOf(0) : entidade.getId();
        EntidadeSequenciaR entidadeSequencia = (EntidadeSequenciaR) ObjetoUtilitario
                .getInstanciaDaPropriedade(entidade, "entidadeSequencia");

        if (Objects.isNull(entidadeSequencia) && Objects.nonNull(entidade.getCodigo()) && Objects.nonNull(usuarioRepositorio
                .seCodigoJaCadastrado(entidade.getCodigo(), id))) {
            throw new ValidacaoException("O código informado já está em uso para a tela de ".concat(usuarioRepositorio.getNomeEntidade()));
        }

        if (Objects.nonNull(usuarioRepositorio
                .seNomeJaCadastro(entidade.getNome(), id))) {
            throw new ValidacaoException("O nome informado já está em uso para a tela de ".concat(usuarioRepositorio.getNomeEntidade()));
        }
    }

    /**
     * Public access to the same logged-user lookup that usuarioLogado uses inside the class.
     */
    public UsuarioPrincipal retornaUsuarioLogado() {
        return usuarioRepositorio.retornaUsuarioLogado();
    }
}
