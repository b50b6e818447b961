/*
 * Checks and registers an installation's software licence against a remote licence API, and turns
 * the answer into a login result map. Both public methods first get a licensing token without
 * session for the installation user, build a Licenca with it, and pick the API URL from the ref.id
 * property. softwareLicenciado only checks: a valid answer yields the normal authentication map
 * plus three licence keys, and any other non-rejected answer yields a map with an encrypted user
 * profile. licenciar uploads a licence file, and when the current database has no logged user it
 * first seeds a default company, establishment, configuration data, users and view permissions for
 * the installation.
 */
package br.com.norterel.servico.erp.sistema.licenca;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.InstalacaoPrincipal;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.repositorio.seguranca.UsuarioInstalacaoRepositorio;
import br.com.galdedex.repositorio.seguranca.UsuarioPrincipalRepositorio;
import br.com.galdedex.servico.seguranca.UsuarioPrincipalServico;
import br.com.norterel.Licenca;
import br.com.norterel.builder.LicencaBuilder;
import br.com.norterel.comum.copy.StringUtilitario;
import br.com.norterel.comum.dto.LicencaDTO;
import br.com.norterel.comum.dto.LicencaRetorno;
import br.com.norterel.enumerador.LicencaRetornoEnum;
import br.com.norterel.enumerador.LicencaURLEnum;
import br.com.norterel.exception.LicencaException;
import br.com.norterel.framework.security.menu.EnumPermissoes;
import br.com.norterel.framework.util.classpath.ClassPathUtilitario;
import br.com.norterel.modelo.comum.enumerador.EstabelecimentoEnum;
import br.com.norterel.modelo.comum.enumerador.TokenEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.Empresa;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.seguranca.PerfilUsuario;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissao;
import br.com.norterel.modelo.erp.seguranca.UsuarioPermissaoEstabelecimento;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.modelo.erp.sistema.UsuarioCtrl;
import br.com.norterel.repositorio.erp.seguranca.UsuarioRepositorio;
import br.com.norterel.servico.erp.adm.EmpresaServico;
import br.com.norterel.servico.erp.seguranca.UsuarioPermissaoServico;
import br.com.norterel.servico.erp.seguranca.UsuarioServico;
import br.com.norterel.servico.erp.sistema.ctrl.UsuarioCtrlServico;
import br.com.norterel.utilitario.Crypto;
import br.com.norterel.utilitario.LicencaUtilitario;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SoftwareLicenciadoServico {

    /**
     * Keys shared by both result maps: whether the licence is valid, the licensee name, and the
     * licence reference, which is -1 when unlicensed.
     */
    private static final String LICENCIADO = "licenciado";
    private static final String LICENCIADO_PARA = "licenca";
    private static final String LICENCA_REF = "tipo";

    /**
     * Loaded once per bean instance; urlApiLicenca reads ref.id from it on every call.
     */
    private Properties properties = new ClassPathUtilitario().getProperties();

    @Autowired
    private UsuarioPrincipalServico usuarioPrincipalServico;
    @Autowired
    private UsuarioRepositorio usuarioRepositorio;
    @Autowired
    private UsuarioServico usuarioServico;
    @Autowired
    private UsuarioCtrlServico usuarioCtrlServico;
    @Autowired
    private UsuarioPrincipalRepositorio usuarioPrincipalRepositorio;
    @Autowired
    private UsuarioInstalacaoRepositorio usuarioInstalacaoRepositorio;
    @Autowired
    private UsuarioPermissaoServico usuarioPermissaoServico;
    @Autowired
    private EmpresaServico empresaServico;
    @Autowired
    private DadosConfigImplantacaoServico dadosConfigImplantacaoServico;

    /**
     * Método responsável com o objetivo de padronizar o retorno para as outras camadas, resumindo as informações de login e informação sobre a licença.
     */

    public HashMap<String, Object> softwareLicenciado(UsuarioInstalacao instalacao, UsuarioPrincipal usuario) throws Exception {
        // The Licenca client is built with this token, and the same bytes are sent back as text in
        // the unlicensed branch.
        var token = gerarTokenSemSessao(instalacao, usuario);
        var licenca = new LicencaBuilder()
                .adicionarToken(token)
                .build();

        // Validation passes false, so urlApiLicenca picks the validation URL of the configured
        // environment.
        var retornoLicenca = licenca.softwareLicenciado(instalacao.getInstalacaoPrincipal().getId(), urlApiLicenca(Boolean.FALSE));
        // Only an unauthorized answer throws; every other type that is not valid, including a
        // server-off answer, falls to the unlicensed branch below.
        if (retornoLicenca.getTipo().equals(LicencaRetornoEnum.LICENCA_SERVER_UNAUTHORIZED.getValue()))
            throw new LicencaException("Requisição recusada pela api de Licença");

        if (retornoLicenca.getTipo().equals(LicencaRetornoEnum.LICENCA_VALIDA.getValue())) {

            // A valid licence reuses the normal authentication flow, so the map is whatever
            // autenticarAcessoEGerarToken builds, extended with the three licence keys.
            var retornoLicenciado = usuarioPrincipalServico.autenticarAcessoEGerarToken(TokenEnum.AUTENTICACAO, usuario, instalacao);
            retornoLicenciado.put(LICENCIADO, Boolean.TRUE);
            retornoLicenciado.put(LICENCIADO_PARA, licenciadoPara(retornoLicenca.getLicenca()));
            retornoLicenciado.put(LICENCA_REF, retornoLicenca.getRef());
            return retornoLicenciado;

        } else {

            // The name is lower-cased and trimmed, so " Admin " becomes "admin", and it is paired
            // with the installation user type before encryption.
            var user = new PerfilUsuario(usuario.getNome().toLowerCase().trim(), instalacao.getTipoUsuario());
            var retornoNaoLicenciado = new HashMap<String, Object>();
            retornoNaoLicenciado.put("usuario", new Crypto().criptografarObjeto(user));
            // This is the licensing token itself, not an authentication token; the licensee is
            // empty and the reference is -1.
            retornoNaoLicenciado.put("token", StringUtilitario.byteToString(token));
            retornoNaoLicenciado.put(LICENCIADO, Boolean.FALSE);
            retornoNaoLicenciado.put(LICENCIADO_PARA, "");
            retornoNaoLicenciado.put(LICENCA_REF, -1);
            return retornoNaoLicenciado;
        }
    }

    /**
     * Metodo responsável por gerar o token de autenticação e recuperar o usuário para licenciar o software com o arquivo enviado;
     */
    public HashMap<String, Object> licenciar(MultipartFile multipartFile) throws Exception {
        // Installation and user are taken from the repository's current context, not from the
        // request.
        final var instalalacaoId = usuarioRepositorio.retornaInstalacao();
        final var instalacao = new UsuarioInstalacao(new InstalacaoPrincipal(instalalacaoId));

        var usuarioPrincipal = usuarioRepositorio.retornaUsuarioLogado();
        String uuid;

        // No logged user is treated as a freshly created database: defaults and users are seeded,
        // and the UUID of the user matching the tenant user type is used, which stays empty if
        // none matches.
        if (Objects.isNull(usuarioPrincipal)) uuid = inserirUsuarioAoCriarBancoDeDados(instalalacaoId);
        else uuid = usuarioPrincipal.getUuid();

        // The token is generated for the common-base user found by that UUID.
        var usuarioDoCommon = usuarioPrincipalRepositorio.buscarPorUUID(uuid);
        var token = gerarTokenSemSessao(instalacao, usuarioDoCommon);

        Licenca licenca = new LicencaBuilder()
                .adicionarToken(token)
                .build();

        // Licensing passes true, so the uploaded file goes to the licensing URL of the configured
        // environment.
        var retornoLicenca = licenca.licenciar(multipartFile, instalacao.getInstalacaoPrincipal().getId(), urlApiLicenca(Boolean.TRUE));
        // Only two failure types get their own message; every other type falls out of the switch
        // to the validity check below.
        switch (LicencaRetornoEnum.fromValue(retornoLicenca.getTipo())) {
            case LICENCA_SERVER_UNAUTHORIZED:
                throw new LicencaException("Requisição recusada pela api de Licença");
            case LICENCA_SERVER_OFF:
                throw new LicencaException("Servidor não está respondendo.");
        }

        // Any remaining answer that is not valid is rejected, so only a valid licence reaches
        // authentication.
        if (!retornoLicenca.getTipo().equals(LicencaRetornoEnum.LICENCA_VALIDA.getValue()))
            throw new LicencaException("Licença inválida.");

        var retornoLicenciado = usuarioPrincipalServico.autenticarAcessoEGerarToken(TokenEnum.AUTENTICACAO, usuarioDoCommon, instalacao);
        retornoLicenciado.put(LICENCIADO, Boolean.TRUE);
        retornoLicenciado.put(LICENCIADO_PARA, licenciadoPara(retornoLicenca.getLicenca()));
        retornoLicenciado.put(LICENCA_REF, retornoLicenca.getRef());

        return retornoLicenciado;
    }

    /**
     * Metodo responsável por gerar o token de licenciamento, sem sessão, do usuário da instalação.
     */
    private byte[] gerarTokenSemSessao(UsuarioInstalacao instalacao, UsuarioPrincipal usuario) throws Exception {
        // The token string is turned into bytes with the platform default charset.
        return usuarioPrincipalServico.gerarTokenSemSessao(TokenEnum.LICENCIAMENTO, usuario, instalacao).getBytes();
    }

    /**
     * Gets the licensee name by keeping the first line of the licence content, parsing it with
     * LicencaUtilitario and reading the name from its information block.
     */
    private String licenciadoPara(String licenca) throws Exception {
        final var licencaSemMD5 = removeMD5DaLicenca(licenca);
        final var licencaValida = LicencaUtilitario.extrairLicenca(licencaSemMD5);
        return licencaValida.getInformacao().getNome();
    }

    /**
     * Content is split on newline and only the first line is kept; content without a newline is
     * returned whole.
     */
    private String removeMD5DaLicenca(String conteudoDoArquivoDeLicenca) {
        List<String> dadosDaLicenca = Arrays.asList(conteudoDoArquivoDeLicenca.split("\n"));
        return dadosDaLicenca.get(0);
    }

    /**
     * Maps the trimmed ref.id to an environment: 1, 5, 6 and any unknown value go to dev, 2 to
     * local, 3 to AWS production, 4 to AWS homologation; the flag picks the licensing URL over the
     * validation one. For example, ref.id " 3 " with false gives URL_VALIDAR_AWS_PROD.
     */
    private LicencaURLEnum urlApiLicenca(boolean licenciar) {
        String type = properties.getProperty("ref.id");
        LicencaURLEnum retorno;
        switch (type.trim()) {
            case "1":
            case "5":
            case "6":
                retorno = licenciar ? LicencaURLEnum.URL_LICENCIAR_DEV_LICENCIAR : LicencaURLEnum.URL_VALIDAR_DEV;
                break;
            case "2":
                retorno = licenciar ? LicencaURLEnum.URL_LICENCIAR_LOCAL_LICENCIAR : LicencaURLEnum.URL_VALIDAR_LOCAL;
                break;
            case "3":
                retorno = licenciar ? LicencaURLEnum.URL_LICENCIAR_AWS_PROD_LICENCIAR : LicencaURLEnum.URL_VALIDAR_AWS_PROD;
                break;
            case "4":
                retorno = licenciar ? LicencaURLEnum.URL_LICENCIAR_AWS_HOMOLOG : LicencaURLEnum.URL_VALIDAR_AWS_HOMOLOG;
                break;
            default:
                retorno = licenciar ? LicencaURLEnum.URL_LICENCIAR_DEV_LICENCIAR : LicencaURLEnum.URL_VALIDAR_DEV;
        }

        return retorno;
    }

    /**
     * Seeds a new database: gets or creates the default company, inserts default configuration,
     * then passes every installation user to inserirUsuario. The AtomicReference lets the lambda
     * hold the UUID of the user whose type equals the tenant user's type; if several match the
     * last one wins, and with no match the empty string is returned.
     */
    private String inserirUsuarioAoCriarBancoDeDados(Integer instalacaoId) {
        final var uuid = new AtomicReference<>("");
        final var usuarioInstalacoes = usuarioInstalacaoRepositorio.buscarPorInstalacaoId(instalacaoId);
        // A null list skips all seeding; an empty list still creates the company and defaults but
        // sets no UUID.
        if (nonNull(usuarioInstalacoes)) {
            final var estabelecimento = inserirEmpresaPadraoDaInstalacao(instalacaoId);
            inserirDadosPadraoDaInstalacao(instalacaoId, estabelecimento);
            usuarioInstalacoes
                    .forEach(f -> {
                        // The returned entry is the input, so users that already existed locally
                        // can still supply the UUID.
                        UsuarioInstalacao usuarioInstalacao = inserirUsuario(f, estabelecimento);
                        if (usuarioInstalacao.getTipoUsuario().equals(usuarioRepositorio.getTenantUsuario().getTipoUsuario()))
                            uuid.set(usuarioInstalacao.getUsuario().getUuid());
                    });
        }

        return uuid.get();
    }

    /**
     * Copies an installation user into the local user table only when its UUID is absent there;
     * the control row and permission are created only in that case.
     */
    private UsuarioInstalacao inserirUsuario(UsuarioInstalacao usuarioInstalacao, EstabelecimentoRR estabelecimento) {
        var usuario = new Usuario();
        if (!usuarioServico.usuarioExisteNaBaseAtual(usuarioInstalacao.getUsuario().getUuid())) {

            usuario.setUuid(usuarioInstalacao.getUsuario().getUuid());
            usuario.setInclusao(DataHoraUtilitario.dataUTC());
            usuario.setCodigo(usuarioInstalacao.getUsuario().codigoUuid());
            usuario.setNome(usuarioInstalacao.getUsuario().getNome());
            usuario.setTipo(usuarioInstalacao.getTipoUsuario());
            usuario.setSenha(usuarioInstalacao.getUsuario().getSenha());
            // Login falls back to the name when the installation user has no login.
            usuario.setLogin(nonNull(usuarioInstalacao.getUsuario().getLogin()) ? usuarioInstalacao.getUsuario().getLogin() : usuarioInstalacao.getUsuario().getNome());
            usuario.setDominio(usuarioInstalacao.getUsuario().getDominio());
            usuario.setEmail(usuarioInstalacao.getUsuario().getEmail());
            usuario.setApi(Boolean.FALSE);
            usuario.setAtivo(Boolean.TRUE);

            usuarioServico.inserir(usuario);
            var usuarioCtrl = new UsuarioCtrl();
            usuarioCtrl.setStatus(0L);
            usuarioCtrl.setInstalacaoId(usuarioInstalacao.getInstalacaoPrincipal().getId());
            // The control row points at usuario.getId(), so it must be built after inserir above.
            usuarioCtrl.setUsuario(new UsuarioRR(usuario.getId()));
            usuarioCtrlServico.inserir(usuarioCtrl);
            inserirPermissaoDeVisualizacao(usuarioInstalacao, usuario, estabelecimento);
        }

        return usuarioInstalacao;
    }

    private void inserirPermissaoDeVisualizacao(UsuarioInstalacao usuarioInstalacao, Usuario usuario, EstabelecimentoRR estabelecimento) {
        // Administrators get no entry; any other type gets permission EnumPermissoes._110000
        // limited to the default establishment.
        if (usuarioInstalacao.getTipoUsuario().intValue() != UsuarioEnum.ADMINISTRADOR.getValue()) {
            var permissaoEstabelecimento = new UsuarioPermissaoEstabelecimento();
            var usuarioPermissao = new UsuarioPermissao();
            permissaoEstabelecimento.setEstabelecimento(estabelecimento);
            // Both sides of the link are set so the permission and its establishment entry refer
            // to each other when inserted together.
            permissaoEstabelecimento.setUsuarioPermissao(usuarioPermissao);
            usuarioPermissao.setPermissaoId(EnumPermissoes._110000.getId());
            usuarioPermissao.getEstabelecimentos().add(permissaoEstabelecimento);
            usuarioPermissao.setUsuario(usuario);
            usuarioPermissaoServico.inserir(usuarioPermissao);
        }
    }

    /**
     * Reuses the installation's head-office company if found; otherwise builds one company with
     * one head-office establishment and inserts them together. In both cases the first
     * establishment in the company's list supplies the returned reference.
     */
    private EstabelecimentoRR inserirEmpresaPadraoDaInstalacao(Integer instalacaoId) {
        String nome = "EMPRESA PADRÃO";
        Empresa empresa = empresaServico.buscarEmpresaMatrizPorInstalacao(instalacaoId);
        if (isNull(empresa)) {
            empresa = new Empresa();
            empresa.setInclusao(DataHoraUtilitario.dataUTC());
            empresa.setCodigo(empresa.codigoUuid());
            empresa.setNome(nome);
            empresa.setRazaoSocial(nome);
            empresa.setAtivo(Boolean.TRUE);
            empresa.setInstalacaoId(instalacaoId);

            Estabelecimento estabelecimento = new Estabelecimento();
            estabelecimento.setInclusao(DataHoraUtilitario.dataUTC());
            estabelecimento.setCodigo(estabelecimento.codigoUuid());
            estabelecimento.setNome("ESTABELECIMENTO PADRÃO");
            estabelecimento.setNomeFantasia("ESTABELECIMENTO PADRÃO");
            estabelecimento.setTipo(EstabelecimentoEnum.MATRIZ.getValue());
            estabelecimento.setAtivo(Boolean.TRUE);
            estabelecimento.setEmpresa(empresa);

            empresa.setEstabelecimentos(Collections.singletonList(estabelecimento));
            // The entity returned by inserirBase replaces the local one, so the establishment id
            // read below comes from the stored data.
            empresa = (Empresa) empresaServico.inserirBase(empresa);
        }

        return new EstabelecimentoRR(empresa.getEstabelecimentos().get(0).getId());
    }

    private void inserirDadosPadraoDaInstalacao(Integer instalacaoId, EstabelecimentoRR estabelecimento) {
        // Default configuration is inserted for this installation and tied to the default
        // establishment.
        dadosConfigImplantacaoServico.inserirPadraoDaInstalacao(instalacaoId, estabelecimento);
    }
}
