/*
 * Generic repository for an entity type T, where T is read at runtime from the concrete subclass's
 * generic superclass argument. Write operations go straight to mozaikoRepositorio. Most lookups
 * build JPQL text that joins through a companion "<Entity>Ctrl" class when one can be loaded, and
 * filter by the current token's instalacaoId unless the servlet context path marks a POS
 * deployment. Most of these queries keep only rows whose status is even. Installation, tenant,
 * user and visibility data come from SegurancaRecursoServico. An import validation pass walks
 * entity fields reflectively, resolves related ids from their uuids and records error paths in the
 * shared mapeamentoEntidade list.
 */
package br.com.norterel.repositorio.base.comum;

import br.com.quademex.security.SegurancaRecursoServico;
import br.com.galdedex.modelo.seguranca.UsuarioPrincipal;
import br.com.galdedex.modelo.sistema.Tenant;
import br.com.galdedex.modelo.sistema.UsuarioInstalacao;
import br.com.galdedex.repositorio.seguranca.UsuarioInstalacaoRepositorio;
import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.MetodoNaoImplementadoException;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportIgnore;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportNotInteration;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoImportRetrieveIdAndInteract;
import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.framework.util.relacoes.adm.MapaRelacaoPessoa;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO;
import br.com.norterel.modelo.comum.dto.ModeloComEdicao;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.filtro.ExportacaoMQFiltro;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ExceptionUtilitario;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.adm.dto.UploadImagemDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRR;
import br.com.norterel.modelo.erp.fiscal.filtro.PessoaFiscalFiltro;
import br.com.norterel.modelo.erp.seguranca.Usuario;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioRR;
import br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * The reflective helpers read getGenericSuperclass of the runtime class and cast it to
 * ParameterizedType. They therefore expect the concrete repository to extend RepositorioBase
 * directly, with a concrete class as T.
 */
public abstract class RepositorioBase<T> {
    /**
     * Compared with the simple name of T in ehEntidadePessoa, which decides which DTO and alias
     * getPessoasComCpfOuCnpjEComEndereco uses.
     */
    public static final String ENTIDADE_PESSOA = "Pessoa";

    /**
     * Kept with the "new" keyword so that it can be dropped into a JPQL constructor expression as
     * written.
     */
    private static final String PATH_PESSOA_FISCAL_DTO             = "new br.com.norterel.modelo.erp.adm.dto.PessoaFiscalDTO";
    private static final String PATH_ENTIDADE_FISCAL_DTO           = "new br.com.norterel.modelo.erp.adm.dto.EntidadeFiscalDTO";
    /**
     * The column order must match the PessoaFiscalDTO constructor. pdv.valor sits at two
     * positions, so that constructor receives the same document value twice. The aliases p, pdv,
     * pe and td must all be joined by the query that uses this list.
     */
    private static final String PARAMETROS_QUERY_PESSOA_FISCAL         = " p.id, p.codigo, coalesce(concat(p.codigo, concat(' - ', p.nome)), p.nome), p.ativo, " +
                                                                         "pdv.valor, " +
                                                                         "pe.id, pe.nome, pe.cepCodigo, pe.municipio, pe.municipioCodigoIBGE, pe.uf, pe.tipoLogradouro, pe.bairro, pe.numero, pe.tipoEnderecoTipo, " +
                                                                         "pdv.valor, " +
                                                                         "td.nome, td.tipo, " +
                                                                         "pe.status ";
    /**
     * In the EntidadeFiscalDTO case these four entity columns come first, followed by a comma and
     * the full person column list.
     */
    private static final String PARAMETROS_QUERY_ENTIDADE_FISCAL       = " e.id, e.codigo, coalesce(concat(e.codigo, concat(' - ', e.nome)), e.nome), e.ativo ";

    private Logger log = LoggerFactory.getLogger(RepositorioBase.class);
    /**
     * The row limit used by listarGrid.
     */
    public static final Integer INIT_GRID = 10;
    public static final Integer MAXIMO_DE_REGISTRO = 500;
    /**
     * Used in two ways: as the named query parameter, and as the field name looked up reflectively
     * on the entity class.
     */
    private static String INSTALACAO_ID = "instalacaoId";

    @Autowired
    @Qualifier("mozaikoRepositorio")
    protected MozaikoRepositorio mozaikoRepositorio;

    /**
     * Only getMozaikoRepositorioTransactionTemplate reads this second bean. All queries and writes
     * go through mozaikoRepositorio.
     */
    @Autowired
    @Qualifier("transactionTemplateMozaikoRepositorio")
    protected MozaikoRepositorio mozaikoTransactionTemplate;

    /**
     * Prefix for each relation error that the import validation adds.
     */
    private final String ERRO_NA_RELACAO = "Erro na relação: ";

    @Autowired
    private SegurancaRecursoServico segurancaRecursoServico;

    @Autowired
    private UsuarioInstalacaoRepositorio tenantUsuarioInstalacaoRepositorio;

    /**
     * Optional. When it is missing or its map is null, entidadeEmUso reports false without running
     * any query.
     */
    @Autowired(required = false)
    private MapaRelacoes<T> mapaRelacoes;

    /**
     * Optional. When it is missing, subEntidadeEmUso reports false.
     */
    @Autowired(required = false)
    private MapaRelacaoPessoa mapaRelacaoPessoa;

    /**
     * Read only by mozaikoPos, to get the servlet context path.
     */
    @Autowired
    public AnnotationConfigWebApplicationContext applicationContext;
    /**
     * Stack of class and field names that describes where the validation walk currently is. Each
     * top-level item clears it, and every nested step pushes before recursing and pops afterwards,
     * so error messages can show the full path.
     */
    private List<String> mapeamentoEntidade                     = new ArrayList<>();
    /**
     * Holds the last result of validarBackReference; it is overwritten on every call.
     */
    private boolean validarBackReference;

    /**
     * Returns the same instance it was given, unlike the methods below, which return whatever the
     * delegate returns.
     */
    public T persist(T object) {
        this.mozaikoRepositorio.persist(object);
        return object;
    }

    public T inserir(T object) {
        return this.mozaikoRepositorio.inserir(object);
    }

    public T atualizar(T object) {
        return this.mozaikoRepositorio.atualizar(object);
    }

    public T atualizarFlush(T object) {
        return this.mozaikoRepositorio.atualizarFlush(object);
    }

    public T inserirOuAtualizar(T object) {
        return this.mozaikoRepositorio.inserirOuAtualizar(object);
    }

    public T merge(T object) {
        return this.mozaikoRepositorio.merge(object);
    }

    public T deletar(T object) {
        return this.mozaikoRepositorio.deletar(object);
    }

    /**
     * The listing methods have no generic form; each subclass overrides the ones it supports.
     */
    public <R> R listar(){
        throw new MetodoNaoImplementadoException();
    }

    public <R> R listar(Filtro filtro) {
        throw new MetodoNaoImplementadoException();
    }

    public Object listarTodos(){
        throw new MetodoNaoImplementadoException();
    }

    /**
     * Example for T = Pessoa with a PessoaCtrl class outside POS: "SELECT e FROM PessoaCtrl c
     * INNER JOIN c.entidade e WHERE (c.instalacaoId = :instalacaoId) AND (e.id = :id) AND
     * (e.status % 2) = 0". The name and "Ctrl c" are appended separately, which is why they join
     * into PessoaCtrl.
     */
    public <R> R buscarPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
             .append("FROM " + this.getNomeEntidade());

        // existeEntidadeControle calls Class.forName on every use, and logs an error each time the
        // control class is absent.
        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");

            if (!this.mozaikoPos()) {
                query
                        .append(" e WHERE ")
                        .append(" (c.instalacaoId = :instalacaoId) AND ")
                        .append(" (e.id = :id) AND ");

            } else {
                query.append(" e WHERE (e.id = :id) AND ");
            }
        } else {
            query.append(" e WHERE (e.id = :id) AND ");
        }

        // Every branch above ends its text with "AND", so this status test must always come last
        // to close the WHERE clause.
        query
             .append(" (e.status % 2) = 0");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id);
        // This uses the same condition that decided whether ":instalacaoId" was written, so the
        // parameter is bound exactly when it appears in the query.
        if (this.existeEntidadeControle() && !this.mozaikoPos()) {
            qry.setParameter("instalacaoId", this.retornaInstalacao());
        }

        // Limiting to one row before getUniqueResult keeps several matching control rows from
        // turning into more than one result.
        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * Same query shape as buscarPorId, but it returns only the uuid of the matching row.
     */
    public <R> R buscarUuidPorId(Long id) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT e.uuid ")
                .append("FROM " + this.getNomeEntidade());

        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");

            if (!this.mozaikoPos()) {
                query
                        .append(" e WHERE ")
                        .append(" (c.instalacaoId = :instalacaoId) AND ")
                        .append(" (e.id = :id) AND ");

            } else {
                query.append(" e WHERE (e.id = :id) AND ");
            }
        } else {
            query.append(" e WHERE (e.id = :id) AND ");
        }

        query
                .append(" (e.status % 2) = 0");
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("id", id);
        if (this.existeEntidadeControle() && !this.mozaikoPos()) {
            qry.setParameter("instalacaoId", this.retornaInstalacao());
        }

        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * Looks for a different active row whose code matches ignoring case, and returns its id.
     * Example: codigo "abc" with id 7 finds a row coded "ABC" only if that row's id is not 7. A
     * null id, or an id of 0 or less, means no row is excluded, which fits a record that has not
     * been saved yet.
     */
    public Object seCodigoJaCadastrado(String codigo, Long id,  Integer instalacaoId) {
        if (Objects.isNull(codigo)) {
            throw  new AplicacaoException("A propriedade código não pode ser null para a consulta por código.");
        }

        StringBuilder query = new StringBuilder();
        query.append("SELECT e.id ")
                .append("FROM " + this.getNomeEntidade());


        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");

            if (!this.mozaikoPos()) {
                query
                        .append(" e WHERE ")
                        .append(" (c.instalacaoId = :instalacaoId) AND ")
                        .append(" (LOWER(e.codigo) = LOWER(:codigo)) AND ");

            } else {
                query
                        .append(" e WHERE ")
                        .append(" (LOWER(e.codigo) = LOWER(:codigo)) AND ");
            }
        } else {
            // With no control class, an explicit instalacaoId argument filters directly on the
            // entity's own column. Without the argument, the code is checked across all
            // installations.
            if (Objects.nonNull(instalacaoId)) {
                query
                        .append(" e WHERE ")
                        .append(" (e.instalacaoId = :instalacaoId) AND ")
                        .append(" (LOWER(e.codigo) = LOWER(:codigo)) AND ");
            } else {
                query
                        .append(" e WHERE ")
                        .append(" (LOWER(e.codigo) = LOWER(:codigo)) AND ");
            }

        }

        // The same id > 0 test is repeated when the parameter is bound. Both places must change
        // together, or the query will contain ":id" with nothing bound to it.
        if (Objects.nonNull(id) && id > 0) {
            query.append(" (e.id NOT IN (:id)) AND ");
        }

        query.append(" ((e.status % 2) = 0) ");
        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("codigo", codigo);

        if (Objects.nonNull(id) && id > 0) {
            qry.setParameter("id", id);
        }
        // Binds instalacaoId only where a clause uses it: in non-POS mode with a control class, or
        // when an argument was given without one. The argument takes priority over the token. For
        // example, passing 5 binds 5 even when the token's installation is 3.
        if (this.existeEntidadeControle() ? !this.mozaikoPos() : Objects.nonNull(instalacaoId)) {
            qry.setParameter("instalacaoId", (Objects.nonNull(instalacaoId)) ? instalacaoId : this.retornaInstalacao());
        }

        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * Same as seCodigoJaCadastrado, but it compares the name case-insensitively instead of the
     * code.
     */
    public Object seNomeJaCadastro(String nome, Long id, Integer instalacaoId) {
        if (Objects.isNull(nome)) {
            throw  new AplicacaoException("A propriedade Nome não pode ser null para a consulta por nome.");
        }

        StringBuilder query = new StringBuilder();
        query.append("SELECT e.id ")
                .append("FROM " + this.getNomeEntidade());

        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");

            if (!this.mozaikoPos()) {
                query
                        .append(" e WHERE ")
                        .append(" (c.instalacaoId = :instalacaoId) AND ")
                        .append(" (LOWER(e.nome) = LOWER(:nome)) AND ");

            } else {
                query
                        .append(" e WHERE (LOWER(e.nome) = LOWER(:nome)) AND ");
            }
        } else {
            if (Objects.nonNull(instalacaoId)) {
                query
                        .append(" e WHERE ")
                        .append(" (e.instalacaoId = :instalacaoId) AND ")
                        .append(" (LOWER(e.nome) = LOWER(:nome)) AND ");
            } else {
                query
                        .append(" e WHERE (LOWER(e.nome) = LOWER(:nome)) AND ");
            }
        }

        if (Objects.nonNull(id) && id > 0) {
            query.append(" (e.id NOT IN (:id)) AND ");
        }

        query
                .append(" (e.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString()).setParameter("nome", nome);

        if (Objects.nonNull(id) && id > 0) {
            qry.setParameter("id", id);
        }
        if (this.existeEntidadeControle() ? !this.mozaikoPos() : Objects.nonNull(instalacaoId)) {
            qry.setParameter("instalacaoId", (Objects.nonNull(instalacaoId)) ? instalacaoId : this.retornaInstalacao());
        }

        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * There is no installation condition in either mode. Outside POS the INNER JOIN still limits
     * results to entities that have a control row.
     */
    public <R> R buscarPorUUID(String uuid) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM " + this.getNomeEntidade());

        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");
        }

        query
                .append(" e WHERE ")
                .append(" (e.uuid = :uuid) AND ")
                .append(" (e.status % 2) = 0");

        return this.mozaikoRepositorio.createQuery(query.toString())
                                      .setParameter("uuid", uuid)
                                      .setMaxResults(1).getUniqueResult();
     }

    /**
     * Same query as buscarPorUUID, but it returns only the id, cast to Long.
     */
    public Long buscarIdPorUUID(String uuid) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT e.id ")
                .append("FROM " + this.getNomeEntidade());

        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");
        }

        query
                .append(" e WHERE ")
                .append(" (e.uuid = :uuid) AND ")
                .append(" (e.status % 2) = 0");

        return (Long) this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("uuid", uuid)
                .setMaxResults(1).getUniqueResult();
    }

    /**
     * The control join uses campoEntidadeControle(), so a subclass whose control class points at
     * the entity through another field can override that method.
     */
    public List listarPorId(List<Long> ids) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM " + this.getNomeEntidade());

        if (this.existeEntidadeControle()) {
            query
                    .append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.").append(this.campoEntidadeControle()).append(" ");
        }

        query
                .append(" e WHERE ")
                .append(" (e.id IN ( :ids )) AND ")
                .append(" (e.status % 2) = 0");

        return this.mozaikoRepositorio.createQuery(query.toString()).setParameter("ids", ids).getResultList();
    }

    /**
     * The control entity's field that points at the entity, as listarPorId joins it.
     */
    protected String campoEntidadeControle() {
        return "entidade";
    }

    /**
     * Builds a DTO of the derived name via a constructor taking (id, nome, codigo), so that DTO
     * class must offer this constructor. There is no installation filter here. At most INIT_GRID
     * rows are returned, ordered by id.
     */
    public Object listarGrid() {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new ").append(this.montaPacoteEntidadeDTO()).append("(e.id, e.nome, e.codigo)")
                .append(" FROM ");
        if (this.existeEntidadeControle()) {
            query
                    .append(this.getNomeEntidade()).append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");
        } else {
            query.append(this.getNomeEntidade());
        }

        query.append(" e WHERE ");
        // The activity condition is added only when T has an "ativo" field, so entities without
        // one are not filtered on it. Rows where ativo is null count as active.
        if (contemAtivo()) {
            query.append(" (e.ativo = true OR e.ativo is null) AND");
        }

        query
                .append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

         return this.mozaikoRepositorio.createQuery(query.toString()).setMaxResults(INIT_GRID).getResultList();
    }

    /**
     * Reports whether the entity class has a field named "ativo", as ObjetoUtilitario.getField
     * finds it.
     */
    private boolean contemAtivo() {
        return ObjetoUtilitario.getField(this.getEntidadeParametrizada(), "ativo") != null;
    }

    /**
     * Combines installation or visibility scoping with the optional code, code-list, name and id
     * filters of Filtro. It returns a page through getPaginationResultList, sized by the same
     * filter.
     */
    public <R> R consultar(Filtro filtro) {
        Field instalacaoId                          = null;
        Visibilidade visibilidade                   = null;
        StringBuilder query                         = new StringBuilder();
        query
            .append("SELECT DISTINCT new ").append(this.montaPacoteEntidadeDTO()).append("(e.id, e.nome, e.codigo)")
            .append(" FROM ");
        if (this.existeEntidadeControle()) {
            query
                .append(this.getNomeEntidade()).append("Ctrl c")
                .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                .append(" c.entidade ");

                if (!this.mozaikoPos()) {
                    // Visibility is computed only in this branch. The binding step below checks
                    // the same conditions before passing it to setParamVisibilidade.
                    visibilidade = this.retornaVisibilidadeDoUsuario();
                    query
                        .append(" e WHERE ")
                        .append(" (c.instalacaoId = :instalacaoId) AND ")
                        .append(FiltroQuery.addQuery(visibilidade));
                } else {
                    query.append(" e WHERE ");
                }
        } else {
            Class<?> entidade = null;
            entidade = this.getEntidadeParametrizada();
            // Without a control class, the instalacaoId field is looked up on the entity. When it
            // exists outside POS, rows of the current installation and rows with no installation
            // are both returned.
            instalacaoId = ObjetoUtilitario.getFieldAninhado(entidade, INSTALACAO_ID);
            if (Objects.nonNull(instalacaoId) && !this.mozaikoPos()) {
                query
                        .append(this.getNomeEntidade())
                        .append(" e WHERE ")
                        .append(" ((e.instalacaoId = :instalacaoId) OR (e.instalacaoId IS NULL)) AND ");

            } else {
                query.append(this.getNomeEntidade()).append(" e WHERE ");
            }
        }
        if (contemAtivo()) {
            query.append(" (e.ativo = true OR e.ativo is null) AND");
        }

        // An exact code search has priority over the code list. An empty string code skips both:
        // codigo "" with codigos [A, B] adds neither clause, because the list is used only when
        // codigo is null.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) = LOWER(:codigo)) AND ");
        }
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (e.codigo IN( :codigos )) AND ");
        }
        // The name is matched as a substring against both nome and codigo, ignoring case. It is
        // bound below wrapped in "%", so "ab" becomes "%ab%".
        if (Objects.nonNull(filtro.getNome())) {
            query
                .append(" ((LOWER(e.nome) LIKE LOWER(:nome)) OR ")
                .append(" (LOWER(e.codigo) LIKE LOWER(:nome))) AND ");
        }
        if (Objects.nonNull(filtro.getId()) && filtro.getId() > 0) {
            query.append(" (e.id = :id) AND ");
        }

        // The status filter from Filtro is placed before the soft-delete test, which ends the
        // WHERE clause.
        query
            .append(FiltroQuery.addStatusQuery(filtro, "e"))
            .append(" (e.status % 2) = 0 ");

        // A positive registro value changes the order to newest id first; otherwise rows are
        // ordered by ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY e.id DESC ");
        } else {
            query.append("ORDER BY e.id ");
        }

        MozaikoRepositorioQuery qry =  this.mozaikoRepositorio.createQuery(query.toString());
        if (!this.mozaikoPos()) {
            if (this.existeEntidadeControle()) {
                qry.setParameter(INSTALACAO_ID, this.retornaInstalacao());
                FiltroQuery.setParamVisibilidade(visibilidade, qry);
            } else if(Objects.nonNull(instalacaoId)) {
                qry.setParameter(INSTALACAO_ID, this.retornaInstalacao());
            }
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

        return (R) qry.getPaginationResultList(filtro);
    }

    /**
     * Reads EntidadeSequencia directly, whatever T is. The LEFT JOIN keeps sequences that have no
     * establishment rows. When rows exist, only the default and active ones are kept.
     */
    public List<EntidadeSequenciaDTO> listarSequenciaPorEntidade(Integer entidadeTipo) {
        StringBuilder query = new StringBuilder();
        query
            .append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.EntidadeSequenciaDTO( ")
                .append("d.id, d.codigo, d.nome, d.padrao, ese.padrao").append(" ) ")
            .append("FROM EntidadeSequenciaCtrl c ")
            .append("INNER JOIN c.entidade d ")
            .append("LEFT JOIN d.entidadeSequenciaEstabelecimentos ese ")
            .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (d.entidadeTipoBD = :entidadeTipo) AND ")
                .append(" ((ese is null) OR (ese.padrao = true AND ese.ativo = true)) AND ")
                .append(" (d.status % 2) = 0 ");

        return this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, this.retornaInstalacao())
                .setParameter("entidadeTipo", entidadeTipo)
                .getResultList();
    }

    /**
     * Builds the FROM clause from the filter's entity class name. When getInnerJoin is set, that
     * class is treated as a control class c joined to e. Example with className "PessoaCtrl" and
     * installation 3: " PessoaCtrl  c INNER JOIN c.entidade e  WHERE (c.instalacaoId = 3) ". The
     * installation id and the date are formatted into the text; only the establishment ids are
     * bound.
     */
    public List<T> exportar(ExportacaoMQFiltro filtro) {
        String controle     = String.format(" %s ", filtro.getEntidade().getClassName());
        Integer instalacaoId = this.retornaInstalacao();

        if (Objects.nonNull(filtro.getEntidade().getInnerJoin())) {
            controle = controle.concat(" c INNER JOIN c.entidade e ");
            controle = controle.concat(String.format(" WHERE (c.instalacaoId = %d) ",instalacaoId));
        } else {
            // A class with no control join is scoped by installation only when it declares an
            // instalacaoId field. Otherwise it gets just the alias and no WHERE clause.
            if (ObjetoUtilitario.fieldExists(filtro.getEntidade().getClazz(), INSTALACAO_ID)) {
                controle = controle.concat(String.format(" e WHERE ((e.instalacaoId = %d) OR (e.instalacaoId IS NULL)) ", instalacaoId));
            } else {
                controle = controle.concat(" e ");
            }
        }

        // The establishment filter refers to alias c, so it is applied only with the control join.
        // Rows whose control has no establishment are kept.
        if  (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty() && Objects.nonNull(filtro.getEntidade().getInnerJoin())) {
            controle = controle.concat(" AND ((c.estabelecimento.id IN( :estabelecimentos )) OR (c.estabelecimento IS NULL)) ");
        }

        if (Objects.nonNull(filtro.getData())) {
            String data = DataHoraUtilitario.formataDataPerfil(filtro.getData());

            // Chooses WHERE only when neither branch above wrote one, which happens when there is
            // no control join and no instalacaoId field.
            String condicao = (Objects.isNull(filtro.getEntidade().getInnerJoin()) && !ObjetoUtilitario.fieldExists(filtro.getEntidade().getClazz(), INSTALACAO_ID)) ? " WHERE " : " AND ";
            controle = controle.concat(String.format(" %s ((e.inclusao >= '%s') OR (e.edicao >= '%s')) ", condicao, data, data));
        }

        String query = String.format(" SELECT DISTINCT e FROM %s ORDER BY e.id ", controle);

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query);

        if  (Objects.nonNull(filtro.getEstabelecimentos()) && !filtro.getEstabelecimentos().isEmpty() && Objects.nonNull(filtro.getEntidade().getInnerJoin())) {
            qry.setParameter("estabelecimentos", filtro.getEstabelecimentos().stream().map(e -> e.getId()).collect(Collectors.toList()));
        }

        // No status condition is added here, and results are read with getResultListWithExcluded.
        return qry.getResultListWithExcluded();
    }

    /**
     * Casts to EntidadeBase, so a non-EntidadeBase argument throws ClassCastException. The entity
     * name comes from the argument's runtime class, not from T. No status filter is applied.
     */
    public T verificarSeUuidExisteT(T entidade) {
        String uuid = ((EntidadeBase)entidade).getUuid();

        return (T) this.mozaikoRepositorio.createQuery(
                String.format("SELECT e FROM %s e WHERE e.uuid = :uuid", entidade.getClass().getSimpleName()))
                .setParameter("uuid", uuid)
                .getUniqueResultWithExcluded();
    }

    /**
     * Uses the argument's runtime class name, not T. When getValorUUID gives the empty string, the
     * query runs with that value.
     */
    public Long verificarSeUuidExiste(Object entidade) {
        String uuid = this.getValorUUID(entidade);
        return (Long) this.mozaikoRepositorio.createQuery(
                String.format("SELECT e.id FROM %s e WHERE e.uuid = :uuid", entidade.getClass().getSimpleName()))
                .setParameter("uuid", uuid)
                .getUniqueResult();
    }

    /**
     * Only EntidadeBase and EntidadeBaseR carry a uuid; any other object yields an empty string.
     */
    public static String getValorUUID(Object entidade) {
        if (entidade instanceof EntidadeBase) {
            return ((EntidadeBase)entidade).getUuid();
        }else if (entidade instanceof EntidadeBaseR) {
            return ((EntidadeBaseR)entidade).getUuid();
        }

        return "";
    }

    /**
     * The two-argument form records an error when the uuid is not found.
     */
    public void verificarSeUuidExiste(Object entidade, List<String> erros) {
        this.verificarSeUuidExiste(entidade, erros, Boolean.TRUE);
    }

    /**
     * A found id greater than 0 is written to the entity. When logarErro is false, the result is
     * written even if it is null, which clears the id. Otherwise an error is added, for example
     * "Erro na relação:  -> Pedido -> cliente ( Uuid não existe: u1 ) ".
     */
    public void verificarSeUuidExiste(Object entidade, List<String> erros, boolean logarErro) {
        Long id = this.verificarSeUuidExiste(entidade);
        if ((!Objects.isNull(id) && id > 0) || !logarErro) {
            if (entidade instanceof EntidadeBase) {
                ((EntidadeBase)entidade).setId(id);
            }
            else if (entidade instanceof EntidadeBaseR) {
                ((EntidadeBaseR)entidade).setId(id);
            }
        } else {
            erros.add(ERRO_NA_RELACAO + this.getMapeamentoEntidadeFormatado().concat(" ( Uuid não existe: " + this.getValorUUID(entidade) + " ) "));
        }
    }

    /**
     * Runs the uuid lookup again and always writes the result, so a uuid with no match leaves the
     * id null.
     */
    private void setaIdSeUuidExiste(Object entidade) {
        Long id = this.verificarSeUuidExiste(entidade);
        if (entidade instanceof EntidadeBase) {
            ((EntidadeBase)entidade).setId(id);
        }
        else if (entidade instanceof EntidadeBaseR) {
            ((EntidadeBaseR)entidade).setId(id);
        }
    }
    /**
     * Renders the path stack with " -> " before each entry. ["Pedido", "cliente"] gives " ->
     * Pedido -> cliente".
     */
    private String getMapeamentoEntidadeFormatado() {
        StringBuilder backReference = new StringBuilder();
        for (String ent : this.mapeamentoEntidade) {
            backReference.append(" -> ").append(ent);
        }

        return backReference.toString();
    }

    /**
     * Returns true at the first mapped relation that has an active row referencing the id. The
     * remaining relations are not queried.
     */
    public Boolean entidadeEmUso(Long id) {
        if ((Objects.nonNull(mapaRelacoes) && Objects.nonNull(mapaRelacoes.getMapa()))) {
            for (MapaClass p: mapaRelacoes.getMapa()){
                if (this.exists(id, p)) return true;
            }
        }

        return false;
    }

    /**
     * A sub-map applies when its class name without "MapaRelacao" equals the object's class name.
     * For example, MapaRelacaoEndereco applies to an Endereco object. obj must be an EntidadeBase,
     * since it is cast to one.
     */
    public Boolean subEntidadeEmUso(Long id, Object obj) {
        if (Objects.nonNull(mapaRelacaoPessoa)) {
            for (MapaRelacoes ma: mapaRelacaoPessoa.getSubMapa()){
                if (ma.getClass().getSimpleName().replace("MapaRelacao", "").equals(((EntidadeBase)obj).getClass().getSimpleName()) ) {
                    for (MapaClass p:(List<MapaClass>) ma.getMapa()){
                        if (this.exists(id, p)) return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The class and property names come from MapaClass and are placed into the JPQL text. Only
     * active rows (even status) count as a use.
     */
    public Boolean exists(Long id, MapaClass relacao) {
        String query = String.format("SELECT c.id FROM %s c WHERE c.%s = :id ", relacao.getClassName(), relacao.getPropriedade()).concat(" AND c.status % 2 = 0 ");
        return !this.mozaikoRepositorio.createQuery(query).setParameter("id", id).setMaxResults(1).getResultList().isEmpty();
    }

    /**
     * Unlike exists, there is no status condition, so soft-deleted rows match as well.
     */
    public Long existsUuid(String uuid, MapaClass relacao) {
        return (Long) this.mozaikoRepositorio.createQuery(
                String.format("SELECT c.id FROM %s c WHERE c.uuid = :uuid", relacao.getClassName()))
                .setParameter("uuid", uuid)
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Every installation-scoped query here takes its value from the current security token.
     */
    public Integer retornaInstalacao() {
        return this.segurancaRecursoServico.getUsuarioTokenAtual().getInstalacaoId();
    }

    public String retornaUUID() {
        return this.segurancaRecursoServico.getUsuarioTokenAtual().getTenantRequisicao().getUuid();
    }

    public Usuario usuarioAdministrador() {
        return this.retornaUsuarioPeloTipo(UsuarioEnum.ADMINISTRADOR);
    }

    /**
     * Expects an administrator row to exist for the installation, since getNome is called on the
     * result directly.
     */
    public String usuarioNomeAdmdominio() {
        Usuario usuario = this.retornaUsuarioPeloTipo(UsuarioEnum.ADMINISTRADOR);
        return usuario.getNome();
    }

    /**
     * Builds the principal from the administrator row, which retornaUsuarioPeloTipo loads through
     * a constructor taking only id, uuid, login and dominio.
     */
    public UsuarioPrincipal usuarioPublico() {
        Usuario usuario = this.retornaUsuarioPeloTipo(UsuarioEnum.ADMINISTRADOR);

        return new UsuarioPrincipal(usuario.getId(), usuario.getNome(), usuario.getSenha());
    }

    public Tenant getTenant() {
        return this.segurancaRecursoServico.getUsuarioTokenAtual().getTenantRequisicao();
    }

    public UsuarioInstalacao getTenantUsuario() {
        return this.tenantUsuarioInstalacaoRepositorio
                .buscarUsuarioInstalacaoPorNome(this.segurancaRecursoServico.getUsuarioTokenAtual().getName());
    }

    /**
     * Finds the active principal whose lowercased name equals the token name in lower case and
     * whose stored senha equals the token credentials exactly.
     */
    public UsuarioPrincipal retornaUsuarioLogado() {
        CriteriaBuilder builder = this.mozaikoRepositorio.getCriteriaBuilder();
        CriteriaQuery<UsuarioPrincipal> criteria = builder.createQuery(UsuarioPrincipal.class);
        Root<UsuarioPrincipal> usuario = criteria.from(UsuarioPrincipal.class);

        criteria.where(
            builder.and(
                builder.equal(builder.mod(usuario.<Integer>get("status"), 2), 0),
                builder.equal(builder.lower(usuario.<String>get("nome")), this.segurancaRecursoServico.getUsuarioTokenAtual().getName().toLowerCase()),
                builder.equal(usuario.<String>get("senha"), this.segurancaRecursoServico.getUsuarioTokenAtual().getCredentials())
            )
        );

        return this.mozaikoRepositorio.createQuery(criteria).getUniqueResult();
    }

    /**
     * The installation and the administrator and support flags are set from the token before the
     * user lookup. So when no principal matches, the visibility is returned with those fields set
     * and no establishments.
     */
    public Visibilidade retornaVisibilidadeDoUsuario() {
        UsuarioPrincipal usuario = this.retornaUsuarioLogado();
        Visibilidade visibilidade = new Visibilidade();
        visibilidade.setInstalacaoId(this.retornaInstalacao());
        visibilidade.setAdministrador(this.segurancaRecursoServico.getUsuarioTokenAtual().getTipo().equals(UsuarioEnum.ADMINISTRADOR.getValue()));
        visibilidade.setSuporte(this.segurancaRecursoServico.getUsuarioTokenAtual().getTipo().equals(UsuarioEnum.SUPORTE.getValue()));

        if (Objects.isNull(usuario)) {
            return visibilidade;
        }

        // Administrators and support users get every active establishment of the installation.
        // Others get the establishments from their permissions, and an empty result leaves the
        // establishment list as the Visibilidade constructor set it.
        if (visibilidade.getAdministrador() || visibilidade.getSuporte()) {
            visibilidade.setEstabelecimentos(this.buscarEstabelecimetosDaInstalacao());
        } else {
            List<EstabelecimentoRR> estabelecimentos = this.buscarEstabelecimentosDaPermissaoDoUsuario(usuario)
                    .stream()
                    .map(m -> new EstabelecimentoRR(m.getId()))
                    .collect(Collectors.toList());
            if (!estabelecimentos.isEmpty()) {
                visibilidade.setEstabelecimentos(estabelecimentos);
            }
        }

        return visibilidade;
    }

    /**
     * Returns the installation's active establishments, ordered by id, as reduced objects holding
     * id, name, uuid, company name and trade name.
     */
    public List<EstabelecimentoRR> buscarEstabelecimetosDaInstalacao() {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT new EstabelecimentoRR(e.id, e.nome, e.uuid, e.empresa.nome, e.nomeFantasia)")
                .append("FROM EstabelecimentoR e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.ativo = true) AND ")
                .append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

        return this.mozaikoRepositorio.createQuery(qry.toString())
                                      .setParameter("instalacaoId", this.retornaInstalacao())
                                      .getResultList();
    }

    /**
     * Lists people that have a fiscal address and a CPF, CNPJ or state registration document,
     * either directly or through T's pessoa. Visibility is computed on every call, but it only
     * affects the query when a control class exists.
     */
    public List getPessoasComCpfOuCnpjEComEndereco(PessoaFiscalFiltro filtro){

        Visibilidade visibilidade       = this.retornaVisibilidadeDoUsuario();
        Boolean setaValidacaoDefault    = true;

        StringBuilder query = new StringBuilder();

        query.append("SELECT ");

        // For Pessoa itself the person columns map straight into PessoaFiscalDTO. Any other entity
        // prefixes its own four columns and must have a "pessoa" relation, which is joined as p.
        if (this.ehEntidadePessoa()) {

            query.append(PATH_PESSOA_FISCAL_DTO
                    .concat(" ( ")
                    .concat(PARAMETROS_QUERY_PESSOA_FISCAL)
                    .concat(" ) "));

        } else {

            query.append(PATH_ENTIDADE_FISCAL_DTO
                    .concat(" ( ")
                    .concat(PARAMETROS_QUERY_ENTIDADE_FISCAL)
                    .concat(",")
                    .concat(PARAMETROS_QUERY_PESSOA_FISCAL)
                    .concat(" ) "));

        }

        query.append(" FROM ");

        // Unlike the other lookups, this always uses an INNER JOIN and does not check mozaikoPos.
        if (this.existeEntidadeControle()) {

            query
                    .append(this.getNomeEntidade()).append("Ctrl c")
                    .append(" INNER JOIN")
                    .append(" c.entidade ");

        } else {
            query.append(this.getNomeEntidade());
        }

        // The name filter uses this alias, so it matches the person's name for Pessoa and the
        // entity's own name otherwise.
        String alias;
        if (this.ehEntidadePessoa()) {
            alias = "p";
            query.append(" ").append(alias);
        } else {
            alias = "e";
            query.append(" ").append(alias.concat(" INNER JOIN e.pessoa p "));
        }

        query
            .append(" LEFT JOIN p.pessoaDocumentos pd")
            .append(" LEFT JOIN pd.pessoaDocumentoValores pdv")
            .append(" LEFT JOIN pd.tipoDocumento td")
            .append(" LEFT JOIN p.pessoaEnderecos pe")
            .append(" WHERE ")
                .append(" (p.ativo = true OR p.ativo is null) AND");

        // Each document given adds its type and value condition and turns off the default, which
        // otherwise accepts any of the three document types.
        if (filtro.temCpf()) {

            query.append(String.format(" (td.tipo in (%d)) AND (pdv.valor = :cpf) AND ", DocumentoTipoEnum.CPF.getValue()));
            setaValidacaoDefault = false;

        }

        if (filtro.temCnpj()) {
            query.append(String.format(" (td.tipo in (%d)) AND (pdv.valor = :cnpj) AND ", DocumentoTipoEnum.CNPJ.getValue()));
            setaValidacaoDefault = false;

        }

        if (setaValidacaoDefault) {
            query.append(String.format(" (td.tipo in (%d, %d, %d)) AND ", DocumentoTipoEnum.CPF.getValue(), DocumentoTipoEnum.CNPJ.getValue(), DocumentoTipoEnum.INSCRICAO_ESTADUAL.getValue()));
        }

        if (filtro.temNome()) {
            query.append(" (LOWER(" + alias + ".nome) LIKE LOWER( :nome )) AND ");
        }


        if (filtro.temId()) {
            query.append(" (p.id = :id) AND ");
        }

        if (this.existeEntidadeControle()) {

            query
                    .append(" (c.instalacaoId = :instalacaoId) AND ")
                    .append(FiltroQuery.addQuery(visibilidade));

        }

        // Treats tipoEnderecoTipo as flags. If, say, the FISCAL value were 2, a tipo of 3 gives 3
        // / 2 = 1 and 1 mod 2 = 1, so the address passes, while a tipo of 1 gives 0 and is
        // dropped.
        query
                .append(String.format(" (mod(pe.tipoEnderecoTipo / %d, 2) = 1) AND ", EnderecoEnum.FISCAL.getValue()))
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString());

        if (filtro.temCpf()) {
            qry.setParameter("cpf", filtro.getCpf());
        }

        if (filtro.temCnpj()) {
            qry.setParameter("cnpj", filtro.getCnpj());
        }

        if (filtro.temId()) {
            qry.setParameter("id", filtro.getId());
        }

        if (this.existeEntidadeControle()) {

            // Binds the installation from the visibility computed at the start, which was taken
            // from the same token.
            qry.setParameter(INSTALACAO_ID, visibilidade.getInstalacaoId());

            FiltroQuery.setParamVisibilidade(visibilidade, qry);
        }

        if (filtro.temNome()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        return qry.getResultList();
    }

    @SuppressWarnings("SimplifiableIfStatement")
    protected boolean ehEntidadePessoa() {
        return this.getNomeEntidade().equals(ENTIDADE_PESSOA);
    }

    /**
     * Walks user, permissions, permission establishments and establishment, returning the distinct
     * establishment ids available to that user id.
     */
    public List<EstabelecimentoDTO> buscarEstabelecimentosDaPermissaoDoUsuario(UsuarioPrincipal usuario) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO(e.id) ")
                .append("FROM Usuario u ")
                .append("INNER JOIN u.permissoes up ")
                .append("INNER JOIN up.estabelecimentos ue ")
                .append("INNER JOIN ue.estabelecimento e ")
                .append("WHERE ")
                    .append(" (u.id = :usuarioId) AND ")
                    .append(" (u.status % 2) = 0 ");

        return this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("usuarioId", usuario.getId())
                .getResultList();
    }

    /**
     * Lowercases only the first character, so "PessoaFisica" becomes "pessoaFisica". The argument
     * needs at least one character, because substring(0, 1) is taken.
     */
    public static String minimizaPrimeiraLetra(String entidade){
        return entidade.substring(0, 1).toLowerCase().concat(entidade.substring(1));
    }

    /**
     * Validates each item on its own: the path is reset to the item's class name, errors are
     * collected, and the item goes to the valid list or to the error map keyed by the item itself.
     * The empty managedReference means no field is skipped as a back reference at the top level.
     */
    public void validarRelacoesEntidade(List<T> lista, List<T> listaObjetosValidos, Map<Object, List<String>> listaErros) {
        lista.forEach(o -> {
            List<String> erros = new ArrayList<>();
            this.mapeamentoEntidade.clear();
            this.mapeamentoEntidade.add(o.getClass().getSimpleName());
            this.validarRelacoesEntidade(o, erros, "");
            if(erros.size() == 0 ){
                listaObjetosValidos.add(o);
            }else{
                listaErros.put(o, erros);
            }
        });
    }

    /**
     * Looks only at fields declared on the object's own class; inherited fields are not visited.
     * Each "return" inside the lambda moves on to the next field. An exception on a field is
     * logged and that field is skipped.
     */
    public void validarRelacoesEntidade(Object objeto, List<String> erros, String managedReference) {
        Arrays.stream(objeto.getClass().getDeclaredFields()).forEach(atributo -> {
            try {
                atributo.setAccessible(true);
                Object o = atributo.get(objeto);

                if(this.validarBackReference(atributo, managedReference)){
                    if (Objects.isNull(o)) {

                        // A null field is probed by creating an instance of its declared type, so
                        // that type needs an accessible no-arg constructor. A null field of an
                        // interface type such as List fails here and is logged by the catch.
                        Object entidade = atributo.getType().newInstance();
                        // A missing related entity is an error only if the field is marked
                        // non-nullable. The field name is pushed only to build the message and
                        // popped again right after.
                        if ((entidade instanceof EntidadeBase || entidade instanceof EntidadeBaseR) && this.atributoNaoPodeSerNulo(atributo)) {
                            this.mapeamentoEntidade.add(atributo.getName());
                            erros.add(ERRO_NA_RELACAO + getMapeamentoEntidadeFormatado());
                            this.mapeamentoEntidade.remove(this.mapeamentoEntidade.size() - 1);
                        }
                        return;
                    }
                    if (o instanceof EntidadeBase || o instanceof EntidadeBaseR) {
                        this.mapeamentoEntidade.add(atributo.getName());
                        // A JoinColumn relation without MozaikoImportIgnore gets its uuid checked
                        // and its id resolved, but the related entity's own fields are not walked.
                        if (atributo.isAnnotationPresent(JoinColumn.class)
                                && !atributo.isAnnotationPresent(MozaikoImportIgnore.class) ) {
                            this.verificarSeUuidExiste(o, erros);
                            this.setaIdSeUuidExiste(o);
                            this.mapeamentoEntidade.remove(this.mapeamentoEntidade.size() - 1);

                            return; // joinColumn não deve checar a relação subjacente
                        }

                        // These two annotations resolve the id without adding an error for an
                        // unknown uuid. MozaikoImportNotInteration stops here, while
                        // MozaikoImportRetrieveIdAndInteract goes on to the recursion below.
                        if ( atributo.isAnnotationPresent(MozaikoImportNotInteration.class) || atributo.isAnnotationPresent(MozaikoImportRetrieveIdAndInteract.class) ) {
                            this.verificarSeUuidExiste(o, erros, Boolean.FALSE);
                            this.setaIdSeUuidExiste(o);

                            if (atributo.isAnnotationPresent(MozaikoImportNotInteration.class)) {
                                this.mapeamentoEntidade.remove(this.mapeamentoEntidade.size() - 1);
                                return; // MozaikoImportNotInteration não deve checar a relação subjacente
                            }
                        }

                        this.verificarSeHaRelacionamentoParaRecursividade(atributo, o, erros);
                        this.mapeamentoEntidade.remove(this.mapeamentoEntidade.size() - 1);


                    } else if (o instanceof List) {
                        ((List) o).forEach(obj -> {
                            this.mapeamentoEntidade.add(obj.getClass().getSimpleName());
                            this.setaIdSeUuidExiste(obj);
                            this.verificarSeHaRelacionamentoParaRecursividade(atributo, obj, erros);
                            this.mapeamentoEntidade.remove(this.mapeamentoEntidade.size() - 1);
                        });
                    }
                }
            } catch (Exception e) {
                this.log.error(ExceptionUtilitario.montarMensagemErro(e));
            }
        });
    }

    /**
     * Maps an entity class name to its control class by position. Segment 5 becomes "sistema" and
     * "Ctrl" is appended to segment 6. For example, "br.com.norterel.modelo.erp.adm.Pessoa"
     * gives "br.com.norterel.modelo.erp.sistema.PessoaCtrl". With more than seven segments,
     * segment 6 is not the class name, and the later segments are kept unchanged.
     */
    public String montaPacoteEntidadeControle(String nomeEntidadeCompleta) {
        String[] array = nomeEntidadeCompleta.split("\\.");

        // At least seven segments are needed, because segments 5 and 6 are rewritten below.
        if (array.length < 7) {
            throw new AplicacaoException("O modelo ".concat(nomeEntidadeCompleta).concat(" não está definido dentro do pacote correspondente ao seu módulo."));
        }

        StringBuilder entidadeControle = new StringBuilder();
        array[5] = "sistema";
        array[6] += "Ctrl";
        for (String s : array) {
            entidadeControle.append(s).append(".");
        }

        // Removes the trailing dot added after the last segment.
        return entidadeControle.substring(0, entidadeControle.length() - 1);
    }

    /**
     * The simple name of T, such as "Pessoa". Every JPQL FROM clause here is built from it.
     */
    public String getNomeEntidade() {
        return ((Class) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getSimpleName();
    }

    /**
     * Recursion happens only through a JsonManagedReference that is also OneToMany or OneToOne.
     * Passing its value down lets the child skip the matching back reference, so the walk does not
     * return to the parent.
     */
    private void verificarSeHaRelacionamentoParaRecursividade(Field atributo, Object objeto, List<String> erros) {
        if ((atributo.isAnnotationPresent(JsonManagedReference.class) && atributo.isAnnotationPresent(OneToMany.class))
             || (atributo.isAnnotationPresent(JsonManagedReference.class) && atributo.isAnnotationPresent(OneToOne.class))) {
            String managedReference = atributo.getAnnotation(JsonManagedReference.class).value();
            this.validarRelacoesEntidade(objeto, erros, managedReference);
        }
    }

    private boolean validarBackReference(Field atributo, String managedReference){
        this.validarBackReference = true;

        if( atributo.isAnnotationPresent(JsonBackReference.class)
            && !managedReference.equals("")
            && atributo.getAnnotation(JsonBackReference.class).value().equals(managedReference)
        ){
            this.validarBackReference = false;
        }

        return this.validarBackReference;
    }

    /**
     * A field counts as required if it has NotNull, or a Column or JoinColumn declared with
     * nullable = false.
     */
    private boolean atributoNaoPodeSerNulo(Field atributo) {
        return atributo.isAnnotationPresent(NotNull.class)
                || (atributo.isAnnotationPresent(Column.class) && !atributo.getAnnotation(Column.class).nullable())
                || (atributo.isAnnotationPresent(JoinColumn.class) && !atributo.getAnnotation(JoinColumn.class).nullable());
    }

    /**
     * Returns true only when the control class name derived from T can be loaded.
     */
    public boolean existeEntidadeControle() {
        try {
            Class.forName(this.montaPacoteEntidadeControle());
            return true;
        } catch (ClassNotFoundException e) {
            this.log.error(ExceptionUtilitario.montarMensagemErro(e));
            return false;
        }
    }

    private String montaPacoteEntidadeControle() {
        // Uses the fully qualified name of T, because the control and DTO names are derived from
        // its package segments.
        String nomeEntidadeCompleta = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0].getTypeName();
        return this.montaPacoteEntidadeControle(nomeEntidadeCompleta);
    }

    /**
     * Works by position like the control name: ".dto" is appended to segment 5 and "DTO" to
     * segment 6. So "br.com.norterel.modelo.erp.adm.Pessoa" gives
     * "br.com.norterel.modelo.erp.adm.dto.PessoaDTO". There is no length check here, so
     * names with fewer than seven segments throw ArrayIndexOutOfBoundsException.
     */
    private String montaPacoteEntidadeDTO() {
        String nomeEntidadeCompleta = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0].getTypeName();
        String[] array = nomeEntidadeCompleta.split("\\.");
        StringBuilder entidadeDTO = new StringBuilder();
        array[5] += ".dto";
        array[6] += "DTO";
        for (String s : array) {
            entidadeDTO.append(s).append(".");
        }

        return entidadeDTO.substring(0, entidadeDTO.length() - 1);
    }

    /**
     * Pairs alias.get(i) with parametros[i], so alias needs at least as many entries as there are
     * parameters. Extra aliases are ignored.
     */
    public <R> R retornaPrimeiroOuNulo(String query, List<String> alias, Object... parametros){

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query);
        for (int i = 0; i < parametros.length; i++) {
            qry.setParameter(alias.get(i), parametros[i]);
        }

        return qry.getUniqueResult();
    }

    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro){throw new MetodoNaoImplementadoException();}

    /**
     * The Class object of T, used for the reflective field checks on "ativo" and "instalacaoId".
     */
    protected Class<?> getEntidadeParametrizada() {
        return (Class<?>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public TransactionTemplate getMozaikoRepositorioTransactionTemplate(){
        return this.mozaikoTransactionTemplate.getTransactionTemplate();
    }

    /**
     * Only these two context paths turn on POS mode, which drops the installation scoping in
     * several queries.
     */
    public Boolean mozaikoPos() {
        String path = this.applicationContext.getServletContext().getContextPath();

        return (path.equals("/mozaiko-pos") || path.equals("/mozaiko-integracao-pos"));
    }

    /**
     * Trims the given name and compares it ignoring case. Outside POS the user must also belong to
     * the current installation. In both modes the user must be active and have a control row.
     */
    public UsuarioRR retornaUsuarioLogadoPorNome(String nome){

        QueryTool queryTool = new QueryTool();

        if (!this.mozaikoPos()) {
            queryTool
                .selectDistinct("u")
                .from("UsuarioCtrl c")
                .innerJoin("c.usuario u")
                .where("(c.instalacaoId = :instalacaoId)")
                .and("(u.ativo = true)")
                .and("(LOWER(u.nome) = LOWER(:nome))")
                .and("(u.status % 2) = 0");
        } else {

            queryTool
                .selectDistinct("u")
                .from("UsuarioCtrl c")
                .innerJoin("c.usuario u")
                .where("(u.ativo = true)")
                .and("(LOWER(u.nome) = LOWER(:nome))")
                .and("(u.status % 2) = 0");
        }

        MozaikoRepositorioQuery query = this.mozaikoRepositorio.createQuery(queryTool.toSQL());

        if (!this.mozaikoPos()) {
            query
                .setParameter(INSTALACAO_ID, this.retornaInstalacao());
        }

        query
            .setParameter("nome", nome.trim());

        return query.getUniqueResult();
    }

    /**
     * The name comes from the installation user found under the token's name, so a user of another
     * installation with the same name is not returned.
     */
    public UsuarioRR retornaUsuarioLogadoNoTenant() {
        QueryTool queryTool = new QueryTool();
        queryTool
                .selectDistinct("u")
                .from("UsuarioCtrl c")
                .innerJoin("c.usuario u")
                .where("(c.instalacaoId = :instalacaoId)")
                .and("(u.ativo = true)")
                .and("(LOWER(u.nome) = LOWER(:nome))")
                .and("(u.status % 2) = 0");

        String usuarioNome = this.getTenantUsuario()
                .getUsuario()
                .getNome();
        return (UsuarioRR) this.mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter(INSTALACAO_ID, this.retornaInstalacao())
                .setParameter("nome", usuarioNome.trim())
                .getUniqueResult();
    }

    /**
     * Follows the same scoping as consultar, but always builds ModeloComCodigoEAtivoDTO and needs
     * an exact case-insensitive code match. It returns the first matching row.
     */
    public ModeloComCodigoEAtivoDTO buscarTypeAHeadPorCodigo(String codigo) {
        if (Objects.isNull(codigo) || codigo.isEmpty()) {
            throw new AplicacaoException("Código deve ser informado na consulta do typeAHead");
        }

        Field instalacaoId                          = null;
        Visibilidade visibilidade                   = null;
        StringBuilder query                         = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.comum.dto.ModeloComCodigoEAtivoDTO")
                .append("(e.id, e.nome, e.codigo)")
                .append(" FROM ");
        if (this.existeEntidadeControle()) {
            query
                    .append(this.getNomeEntidade()).append("Ctrl c")
                    .append((this.mozaikoPos()) ? " RIGHT JOIN" : " INNER JOIN")
                    .append(" c.entidade ");

            if (!this.mozaikoPos()) {
                visibilidade = this.retornaVisibilidadeDoUsuario();
                query
                        .append(" e WHERE ")
                        .append(" (c.instalacaoId = :instalacaoId) AND ")
                        .append(FiltroQuery.addQuery(visibilidade));
            } else {
                query.append(" e WHERE ");
            }
        } else {
            Class<?> entidade = null;
            entidade = this.getEntidadeParametrizada();
            instalacaoId = ObjetoUtilitario.getFieldAninhado(entidade, INSTALACAO_ID);
            // Like consultar, this also accepts rows with a null instalacaoId.
            if (Objects.nonNull(instalacaoId) && !this.mozaikoPos()) {
                query
                        .append(this.getNomeEntidade())
                        .append(" e WHERE ")
                        .append(" ((e.instalacaoId = :instalacaoId) OR (e.instalacaoId IS NULL)) AND ");

            } else {
                query.append(this.getNomeEntidade()).append(" e WHERE ");
            }
        }
        if (contemAtivo()) {
            query.append(" (e.ativo = true OR e.ativo is null) AND ");
        }
        query.append(" (LOWER(e.codigo) = LOWER(:codigo)) AND ");

        query
                .append(" (e.status % 2) = 0 ");
        MozaikoRepositorioQuery qry =  this.mozaikoRepositorio.createQuery(query.toString());
        if (!this.mozaikoPos()) {
            if (this.existeEntidadeControle()) {
                qry.setParameter(INSTALACAO_ID, this.retornaInstalacao());
                FiltroQuery.setParamVisibilidade(visibilidade, qry);
            } else if(Objects.nonNull(instalacaoId)) {
                qry.setParameter(INSTALACAO_ID, this.retornaInstalacao());
            }
        }
        qry.setParameter("codigo", codigo);
        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * Selects an active user of the given type in the current installation through a constructor
     * with id, uuid, login and dominio.
     */
    private Usuario retornaUsuarioPeloTipo(UsuarioEnum usuario) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.seguranca.Usuario(u.id, u.uuid, u.login, u.dominio) ")
                .append("FROM UsuarioCtrl c ")
                .append("INNER JOIN c.usuario u ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (u.ativo = true OR u.ativo is null) AND")
                .append(" (u.tipo = :tipo) AND ")
                .append(" (u.status % 2) = 0 ");

        return (Usuario) this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, this.retornaInstalacao())
                .setParameter("tipo", usuario.getValue())
                .getUniqueResult();
    }

    /**
     * Returns image uploads for one entity type within the user's visibility. When a date is
     * given, only uploads created or edited on or after it are kept. The formatted date is written
     * into the query text, and the installation and entity type are bound.
     */
    public List<UploadImagemDTO> listarImagem(EntidadeEnum entidade, Calendar data) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query
                .append("SELECT new br.com.norterel.modelo.erp.adm.dto.UploadImagemDTO(e.entidadeId, u.edicao, u.uuid) ")
                .append("FROM UploadCtrl c ")
                .append("INNER JOIN c.entidade u ")
                .append("INNER JOIN u.entidadeUpload e ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (u.ativo = true) AND ")
                .append(" (e.entidadeTipo = :entidade) AND ")
                .append(" (u.status % 2) = 0 ");

        if (Objects.nonNull(data)) {
            String dataFormatada = DataHoraUtilitario.formataDataPerfil(data);
            query.append(String.format(" AND ((u.inclusao >= '%s') OR (u.edicao >= '%s')) ", dataFormatada, dataFormatada));
        }

        query.append("ORDER BY u.id ASC");

        MozaikoRepositorioQuery qry = this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter(INSTALACAO_ID, visibilidade.getInstalacaoId())
                .setParameter("entidade", entidade.getValue());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns uuid and edicao pairs for the given uuids in any class passed by name. No status or
     * installation condition is applied.
     */
    protected List<ModeloComEdicao> retornaEntidadesPorUuid(List<String> uuids, Class clazz){
        StringBuilder query = new StringBuilder();

        query
                .append("SELECT new br.com.norterel.modelo.comum.dto.ModeloComEdicao(e.uuid, e.edicao) ")
                .append(String.format("FROM %s e ", clazz.getSimpleName()))
                .append("WHERE e.uuid IN( :uuids )");
        return this.mozaikoRepositorio.createQuery(query.toString())
                .setParameter("uuids", uuids)
                .getResultList();
    }
}
