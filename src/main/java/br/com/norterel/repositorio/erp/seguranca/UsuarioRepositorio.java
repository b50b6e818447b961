/*
 * Builds JPQL for the tenant's users as StringBuilder text. Optional conditions each end in AND,
 * and the even-status test closes the WHERE. Every condition added under a flag is matched by a
 * setParameter under the same flag, so the two blocks must change together. The installation limit
 * comes through UsuarioCtrl, as a join or a subquery on instalacaoId, and is dropped in some
 * methods when mozaikoPos() holds. Establishment visibility comes from FiltroQuery. Results come
 * out through the MozaikoRepositorioQuery terminal calls: plain, paginated, unique, or including
 * deleted rows.
 */
package br.com.norterel.repositorio.erp.seguranca;

import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.UsuarioLogin;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioGridDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioIntegracaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.exportar.PermissaoUsuarioHQL;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.TemporalType;

import org.springframework.stereotype.Repository;

/**
 * Usuários do banco do tenant. A instalação do usuário vem do UsuarioCtrl (c.usuario); fora do
 * modo POS as consultas da tela ficam restritas à instalação do token. Só entram registros com
 * status par.
 */
@Repository
public class UsuarioRepositorio extends RepositorioBase<Usuario> {

    /**
     * Parameter name shared by every installation filter below.
     */
    private static final String INSTALACAO_ID = "instalacaoId";

    public UsuarioRepositorio() {
    }

    @Override
    protected String campoEntidadeControle() {
        // Property of the control entity that points at the user, the same one the c.usuario joins
        // below use.
        return "usuario";
    }

    /**
     * Uma linha por permissão e estabelecimento do usuário (LEFT JOIN, então um usuário sem
     * permissão dá uma linha só). UsuarioServico junta as linhas.
     */
    @Override
    public List<UsuarioDTO> buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();
        // The selected values must follow the order and types of a UsuarioDTO constructor; es is
        // passed as the joined entity, not as an id.
        query.append("SELECT new br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO ")
                .append(" ( ")
                .append("\tu.id, u.inclusao, u.uuid, u.codigo, u.nome, u.login, u.dominio, u.email, u.senha, u.ativo, ")
                .append("\tu.status, u.tipo, p.id, p.nome, p.uuid, es, up.id, up.inclusao, up.permissaoId, ")
                .append("\tue.id, ue.inclusao, e.id, e.nome ")
                .append(" ) ")
                .append("FROM Usuario u ")
                .append("LEFT JOIN u.pessoa p ")
                .append("LEFT JOIN u.entidadeSequencia es ")
                .append("LEFT JOIN u.permissoes up ")
                .append("LEFT JOIN up.estabelecimentos ue ")
                .append("LEFT JOIN ue.estabelecimento e ")
                .append("WHERE ")
                .append(" (u.id = :id) AND ");

        // Outside POS mode the user must have a control row in the token's installation. The
        // parameter is bound at the matching check further down, and the two must stay paired or
        // the query fails on an unbound or unknown parameter.
        if (!mozaikoPos()) {
            query.append(" (u.id IN (SELECT c.usuario.id FROM UsuarioCtrl c WHERE c.instalacaoId = :instalacaoId)) AND ");
        }

        // Keeps only users whose status is even, bit 0 clear: status 4 stays, 5 is dropped. The
        // ORDER BY keeps the rows of each permission together for UsuarioServico to merge.
        query.append(" (u.status % 2) = 0 ")
                .append("ORDER BY up.id, ue.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id);

        if (!mozaikoPos()) {
            qry.setParameter(INSTALACAO_ID, retornaInstalacao());
        }

        return qry.getResultList();
    }

    @Override
    public List<UsuarioGridDTO> listar(Filtro filtro) {
        // Paginated grid list built by listarPadrao.
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        // The same query without paging, returned as a raw List.
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Same shape as the other Ctrl grids: optional conditions end with AND and the even-status
     * test closes the WHERE.
     */
    private MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        // Supplies both the installation id and the establishment restriction for this query.
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // The grid starts from the control rows, so DISTINCT collapses users with several control
        // rows. FiltroQuery.addQuery appends either nothing or a condition ending in AND.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.dto.UsuarioGridDTO ")
                .append(" ( ")
                .append("\tu.id, u.uuid, u.codigo, u.nome, u.ativo, u.tipo ")
                .append(" ) ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        // Substring match: the value is wrapped in % when bound, and LOWER on both sides makes it
        // case-insensitive. For example, "ab" becomes "%ab%" and matches the code "XAB1". An empty
        // string adds no condition.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(u.codigo) LIKE LOWER(:filtroCodigo)) AND ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(u.nome) LIKE LOWER(:filtroNome)) AND ");
        }

        // The status filter adds nothing when both or neither of ativo and inativo are chosen; the
        // even-status test then closes the WHERE.
        query.append(FiltroQuery.addStatusQuery(filtro, "u"))
                .append(" (u.status % 2) = 0 ");

        // A positive registro sorts newest ids first.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY u.id DESC ");
        } else {
            query.append("ORDER BY u.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        // Binds the installation id taken from the visibility, whereas the other methods call
        // retornaInstalacao().
        qry.setParameter(INSTALACAO_ID, visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("filtroCodigo", "%" + filtro.getCodigo() + "%");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("filtroNome", "%" + filtro.getNome() + "%");
        }

        // Binds the establishment ids only when addQuery added its condition above.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry;
    }

    /**
     * Same rules as RepositorioBase.consultar, joined through UsuarioCtrl.usuario (the control row
     * has no "entidade").
     */
    @Override
    public List consultar(Filtro filtro) {
        // Stays null in POS mode. It is only read inside the !mozaikoPos() branches, so
        // setParamVisibilidade never receives null.
        Visibilidade visibilidade = null;
        StringBuilder query = new StringBuilder();
        // This UsuarioGridDTO constructor takes id, uuid, nome, codigo, an order different from
        // the one used in listar.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.dto.UsuarioGridDTO(u.id, u.uuid, u.nome, u.codigo) ")
                .append("FROM UsuarioCtrl c ")
                .append(mozaikoPos() ? "RIGHT JOIN c.usuario u " : "INNER JOIN c.usuario u ")
                .append("WHERE ");

        if (!mozaikoPos()) {
            visibilidade = retornaVisibilidadeDoUsuario();
            query.append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(FiltroQuery.addQuery(visibilidade));
        }

        // Unlike listarTodos, a null ativo counts as active here.
        query.append(" (u.ativo = true OR u.ativo is null) AND ");

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // An exact code, ignoring case. The codigos list applies only when codigo is null. For
            // example, codigo "" with codigos [A] adds neither condition.
            query.append(" (LOWER(u.codigo) = LOWER(:codigo)) AND ");
        }
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (u.codigo IN( :codigos )) AND ");
        }
        // Any non-null nome, even empty, adds the test. It matches name or code, and "" becomes
        // "%%", which matches every row.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(u.nome) LIKE LOWER(:nome)) OR (LOWER(u.codigo) LIKE LOWER(:nome))) AND ");
        }
        // Only a positive id narrows the result; 0 or null is ignored.
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (u.id = :id) AND ");
        }

        // Same closing sequence as listarPadrao: status filter, even status, then id order by
        // registro.
        query.append(FiltroQuery.addStatusQuery(filtro, "u"))
                .append(" (u.status % 2) = 0 ")
                .append(filtro.getRegistro() > 0 ? "ORDER BY u.id DESC " : "ORDER BY u.id ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Installation and visibility parameters are bound only in non-POS mode, matching the
        // conditions added above.
        if (!mozaikoPos()) {
            qry.setParameter(INSTALACAO_ID, retornaInstalacao());
            FiltroQuery.setParamVisibilidade(visibilidade, qry);
        }
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }
        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            qry.setParameter("id", filtro.getId());
        }

        // Paginated using the same filter that shaped the query.
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Active users of the installation; a null ativo is excluded.
     */
    @Override
    public List<UsuarioGridDTO> listarTodos() {
        // The visibility supplies the installation id and the establishment list, both bound
        // below.
        final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        // Requires ativo = true, so users with a null ativo are left out here.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.dto.UsuarioGridDTO(u.id, u.uuid, u.codigo, u.nome, u.ativo, u.tipo) ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ")
                .append(" (u.ativo = true) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.status % 2) = 0 ")
                .append("ORDER BY u.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
                .createQuery(query.toString())
                .setParameter(INSTALACAO_ID, visibilidade.getInstalacaoId());

        // Binds establishments only when addQuery added its condition.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList();
    }

    /**
     * Name or code containing the text, case-insensitive; a null ativo counts as active.
     */
    public List<UsuarioRR> buscarPorNome(String nome) {
        // Returns the joined user rows themselves, deduplicated when a user has several control
        // rows.
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT u ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (u.ativo = true OR u.ativo is null) AND ")
                .append(" (lower(u.nome) like lower( :nome ) OR lower(u.codigo) like lower( :nome )) AND ")
                .append(" (u.status % 2) = 0 ")
                .append("ORDER BY u.id");

        // The text is bound as "%" + nome + "%", so a null nome becomes the literal pattern
        // "%null%".
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, retornaInstalacao())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }

    /**
     * Every live user with this name, in any installation: the name is unique in the table.
     */
    public List<UsuarioRR> buscarPorNomeExato(String nome) {
        // Queries UsuarioRR directly, so neither the installation nor the ativo flag is checked.
        StringBuilder query = new StringBuilder();
        query.append("SELECT u ")
                .append("FROM UsuarioRR u ")
                .append("WHERE ")
                .append(" (LOWER(u.nome) = LOWER(:nome)) AND ")
                .append(" (u.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("nome", nome).getResultList();
    }

    /**
     * The user of this name in the current installation (any installation in POS mode), active or
     * not.
     */
    public UsuarioRR buscarUsuarioPeloNomeExato(String nome) {
        // Active and inactive users alike; the only filters are the exact name, the even status
        // and, outside POS, the installation.
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT u ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ");

        if (!mozaikoPos()) {
            query.append(" (c.instalacaoId = :instalacaoId) AND ");
        }

        query.append(" (LOWER(u.nome) = LOWER(:nome)) AND ")
                .append(" (u.status % 2) = 0");

        // The installation parameter is bound under the same !mozaikoPos() test that added its
        // condition.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("nome", nome);

        if (!mozaikoPos()) {
            qry.setParameter(INSTALACAO_ID, retornaInstalacao());
        }

        return qry.getUniqueResult();
    }

    /**
     * No installation filter, as in RepositorioBase.buscarPorUUID.
     */
    @Override
    public UsuarioRR buscarPorUUID(String uuid) {
        // Queries UsuarioRR directly with no installation join, so a uuid from any installation is
        // found.
        StringBuilder query = new StringBuilder();
        query.append("SELECT u ")
                .append("FROM UsuarioRR u ")
                .append("WHERE ")
                .append(" (u.uuid = :uuid) AND ")
                .append(" (u.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("uuid", uuid).getUniqueResult();
    }

    /**
     * Users of the installation other than the administrator, whose access (nome) carries the
     * administrator's login as domain.
     */
    public List<UsuarioDTO> usuariosDoDominio() {
        // Passes the pessoa and entidadeSequencia entities, not ids, and excludes users whose tipo
        // equals UsuarioEnum.ADMINISTRADOR's value.
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO ")
                .append(" ( ")
                .append("\tu.id, u.inclusao, u.uuid, u.codigo, u.nome, u.login, u.dominio, u.email, u.senha, u.ativo, ")
                .append("\tu.status, u.tipo, p, es ")
                .append(" ) ")
                .append("FROM Usuario u ")
                .append("LEFT JOIN u.pessoa p ")
                .append("LEFT JOIN u.entidadeSequencia es ")
                .append("WHERE ")
                .append(" (u.id IN (SELECT c.usuario.id FROM UsuarioCtrl c WHERE c.instalacaoId = :instalacaoId)) AND ")
                .append(" (u.tipo <> :tipo) AND ")
                .append(" (u.status % 2) = 0 ")
                .append("ORDER BY u.id");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, retornaInstalacao())
                .setParameter("tipo", UsuarioEnum.ADMINISTRADOR.getValue())
                .getResultList();
    }

    /**
     * Local login of the POS: active, live user whose name or e-mail equals the typed name,
     * compared in lower case as in UsuarioPrincipalRepositorio.login.
     */
    public UsuarioLogin loginBancoDb(UsuarioPrincipal usuario) {
        // Theta join between control row and user; the installation id of the matching control row
        // is part of the result.
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.seguranca.UsuarioLogin ")
                .append(" ( u.id, u.uuid, u.codigo, u.nome, u.senha, u.tipo, c.instalacaoId ) ")
                .append("FROM UsuarioCtrl c, Usuario u ")
                .append("WHERE ")
                .append(" (c.usuario.id = u.id) AND ")
                .append(" ((LOWER(u.nome) = :nome) OR (LOWER(u.email) = :email)) AND ")
                .append(" (u.ativo = true) AND ")
                .append(" (u.status % 2) = 0");

        // The name is lowered in Java because the parameter side has no LOWER. A null name becomes
        // "", which matches only an empty name or e-mail. The same value is bound to both :nome
        // and :email.
        String nome = Objects.isNull(usuario.getNome()) ? "" : usuario.getNome().toLowerCase();

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("nome", nome)
                .setParameter("email", nome)
                .getUniqueResult();
    }

    /**
     * Unlike loginBancoDb, this does not check ativo; only the id and the even status.
     */
    public UsuarioLogin loginBancoDbPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.seguranca.UsuarioLogin ")
                .append(" ( u.id, u.uuid, u.codigo, u.nome, u.senha, u.tipo, c.instalacaoId ) ")
                .append("FROM UsuarioCtrl c, Usuario u ")
                .append("WHERE ")
                .append(" (c.usuario.id = u.id) AND ")
                .append(" (u.id = :id) AND ")
                .append(" (u.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id).getUniqueResult();
    }

    /**
     * Convenience overload that wraps the single permission in an array; only its argument order
     * differs from the next one.
     */
    public boolean temPermissao(Long estabelecimentoId, Long permissaoId, String nome) {
        return temPermissao(new Long[]{permissaoId}, nome, estabelecimentoId);
    }

    /**
     * Also wraps the single permission id in an array and delegates to the array form.
     */
    public boolean temPermissao(Long permissaoId, String nome, Long estabelecimentoId) {
        return temPermissao(new Long[]{permissaoId}, nome, estabelecimentoId);
    }

    /**
     * True when the active user of this name holds any of the permissions for the establishment.
     */
    public boolean temPermissao(Long[] permissaoId, String nome, Long estabelecimentoId) {
        // Counts permission-establishment links, so any one of the listed permissions at that
        // establishment makes the count positive.
        StringBuilder query = new StringBuilder();
        query.append("SELECT COUNT(up.id) ")
                .append("FROM UsuarioPermissao up ")
                .append("INNER JOIN up.estabelecimentos upe ")
                .append("WHERE ")
                .append(" (LOWER(up.usuario.nome) = LOWER(:nome)) AND ")
                .append(" (up.usuario.ativo = true) AND ")
                .append(" ((up.usuario.status % 2) = 0) AND ")
                .append(" (up.permissaoId IN (:permissoes)) AND ")
                .append(" (upe.estabelecimento.id = :estabelecimentoId)");

        // Arrays.asList turns the array into the collection the IN parameter is bound to.
        Long quantidade = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("nome", nome)
                .setParameter("permissoes", Arrays.asList(permissaoId))
                .setParameter("estabelecimentoId", estabelecimentoId)
                .getUniqueResult();

        // A null or zero count both give false.
        return Objects.nonNull(quantidade) && quantidade > 0;
    }

    /**
     * Permission ids of one user for one establishment. The user is taken by name when nome is
     * given, otherwise by usuarioId.
     */
    public Set<Long> listaPermissoesUsuario(Long estabelecimentoId, String nome, Long usuarioId) {
        // Picks the user condition by whether nome is null. With both nome and usuarioId null, it
        // binds null to usuarioId and the equality matches no rows.
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT up.permissaoId ")
                .append("FROM UsuarioPermissao up ")
                .append("INNER JOIN up.estabelecimentos upe ")
                .append("WHERE ")
                .append(Objects.nonNull(nome) ? " (LOWER(up.usuario.nome) = LOWER(:nome)) AND " : " (up.usuario.id = :usuarioId) AND ")
                .append(" (up.usuario.ativo = true) AND ")
                .append(" ((up.usuario.status % 2) = 0) AND ")
                .append(" (upe.estabelecimento.id = :estabelecimentoId)");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        // Binds only the parameter the chosen condition uses.
        if (Objects.nonNull(nome)) {
            qry.setParameter("nome", nome);
        } else {
            qry.setParameter("usuarioId", usuarioId);
        }
        qry.setParameter("estabelecimentoId", estabelecimentoId);

        // The HashSet removes duplicates again and gives the caller set semantics.
        Set<Long> lista = new HashSet<>();
        lista.addAll(qry.getResultList());

        return lista;
    }

    /**
     * Establishments reachable through the permissions of the user of this name.
     */
    public List<EstabelecimentoR> listarEstabelecimentoUsuario(String nome) {
        StringBuilder query = new StringBuilder();
        // Counts any permission of the user and checks neither ativo nor installation; DISTINCT
        // merges establishments reached through several permissions.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR(e.id, e.nome) ")
                .append("FROM Usuario u ")
                .append("INNER JOIN u.permissoes up ")
                .append("INNER JOIN up.estabelecimentos ue ")
                .append("INNER JOIN ue.estabelecimento e ")
                .append("WHERE ")
                .append(" (LOWER(u.nome) = LOWER(:nome)) AND ")
                .append(" (u.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString()).setParameter("nome", nome).getResultList();
    }

    /**
     * Id of another live user of the installation with the same code, ignoring case.
     */
    public Long seCodigoJaCadastrado(String codigo, Long id) {
        // Excludes the record being edited by its id. For example, editing user 7 with code "A1"
        // while user 9 in the same installation has "a1" returns 9.
        StringBuilder query = new StringBuilder();
        query.append("SELECT u.id ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (LOWER(u.codigo) = LOWER(:codigo)) AND ")
                .append(" (u.id NOT IN (:id)) AND ")
                .append(" (u.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, retornaInstalacao())
                .setParameter("codigo", codigo)
                .setParameter("id", id)
                .getUniqueResult();
    }

    /**
     * Same check as seCodigoJaCadastrado, on the name.
     */
    public Long seNomeJaCadastro(String nome, Long id) {
        // Same query shape as seCodigoJaCadastrado, with a case-insensitive name match instead of
        // the code.
        StringBuilder query = new StringBuilder();
        query.append("SELECT u.id ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (LOWER(u.nome) = LOWER(:nome)) AND ")
                .append(" (u.id NOT IN (:id)) AND ")
                .append(" (u.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, retornaInstalacao())
                .setParameter("nome", nome)
                .setParameter("id", id)
                .getUniqueResult();
    }

    /**
     * Users of the installation for the exchange's establishments (or with no establishment on
     * the control row), deleted ones included. A date keeps rows created or edited since then.
     */
    public List<UsuarioIntegracaoDTO> exportarUsuario(ExportacaoMQFiltro filtro) {
        // A null or empty list means no establishment filter.
        boolean comEstabelecimentos = Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty();

        StringBuilder query = new StringBuilder();
        // The query has no status test, so soft-deleted users are exported too. The LEFT JOIN
        // keeps users without a pessoa.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.dto.UsuarioIntegracaoDTO ")
                .append(" ( ")
                .append("\tu.id, u.uuid, u.inclusao, u.edicao, u.codigo, u.nome, u.login, u.dominio, u.email, u.ativo, ")
                .append("\tu.senha, u.status, p.id, p.uuid, p.nome ")
                .append(" ) ")
                .append("FROM UsuarioCtrl c, Usuario u ")
                .append("LEFT JOIN u.pessoa p ")
                .append("WHERE ")
                .append(" (c.usuario.id = u.id) AND ")
                .append(" (c.instalacaoId = :instalacaoId) ");

        // Control rows without an establishment are kept alongside the listed ones.
        if (comEstabelecimentos) {
            query.append(" AND ((c.estabelecimento.id IN( :estabelecimentos )) OR (c.estabelecimento IS NULL)) ");
        }

        if (Objects.nonNull(filtro.getData())) {
            // A user passes if it was created or edited at or after the date.
            query.append(" AND ((u.inclusao >= :data) OR (u.edicao >= :data)) ");
        }

        query.append("ORDER BY u.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, retornaInstalacao());

        if (comEstabelecimentos) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos().stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(filtro.getData())) {
            // Bound as TIMESTAMP so the time of day is part of the comparison.
            qry.setParameter("data", filtro.getData(), TemporalType.TIMESTAMP);
        }

        // Keeps rows with odd status, which are not dropped here.
        return qry.getResultListWithExcluded();
    }

    /**
     * Permissions in the given list held by users of the installation, one row per establishment
     * link, limited to the given establishments when there are any. A date keeps permissions or
     * links created or edited since then.
     */
    public List<PermissaoUsuarioHQL> exportarPermissoes(List<Long> permissoes, List<ModeloDTO> estabelecimentos, Calendar data) {
        // A null or empty establishment list means no establishment filter.
        boolean comEstabelecimentos = Objects.nonNull(estabelecimentos) && !estabelecimentos.isEmpty();

        StringBuilder query = new StringBuilder();
        // Inner joins mean only permissions that have at least one establishment link produce
        // rows, one per link.
        query.append("SELECT new br.com.norterel.modelo.erp.seguranca.dto.exportar.PermissaoUsuarioHQL ")
                .append(" ( ")
                .append("\tup.id, up.uuid, u.id, u.uuid, up.permissaoId, up.inclusao, up.edicao, up.status, ")
                .append("\tupe.id, upe.uuid, e.id, e.uuid, upe.inclusao, upe.edicao, upe.status ")
                .append(" ) ")
                .append("FROM UsuarioPermissao up ")
                .append("INNER JOIN up.usuario u ")
                .append("INNER JOIN up.estabelecimentos upe ")
                .append("INNER JOIN upe.estabelecimento e ")
                .append("WHERE ")
                .append(" (u.id IN (SELECT c.usuario.id FROM UsuarioCtrl c WHERE c.instalacaoId = :instalacaoId)) AND ")
                .append(" (up.permissaoId IN (:permissoes)) ");

        if (comEstabelecimentos) {
            query.append(" AND (e.id IN (:estabelecimentos)) ");
        }

        if (Objects.nonNull(data)) {
            // A row passes if either the permission or its establishment link was created or
            // edited at or after the date.
            query.append(" AND ((up.inclusao >= :data) OR (up.edicao >= :data) OR (upe.inclusao >= :data) OR (upe.edicao >= :data)) ");
        }

        query.append("ORDER BY up.id, upe.id");

        // The permission list is always bound, as the IN condition is always in the query.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, retornaInstalacao())
                .setParameter("permissoes", permissoes);

        if (comEstabelecimentos) {
            qry.setParameter("estabelecimentos", estabelecimentos.stream().map(ModeloDTO::getId).collect(Collectors.toList()));
        }

        if (Objects.nonNull(data)) {
            qry.setParameter("data", data, TemporalType.TIMESTAMP);
        }

        // No status test is applied, and deleted rows are kept in the result, so deletions travel
        // with the export.
        return qry.getResultListWithExcluded();
    }
}
