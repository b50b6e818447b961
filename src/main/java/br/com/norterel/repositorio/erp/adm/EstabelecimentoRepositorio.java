/*
 * Builds and runs JPQL queries over establishments (Estabelecimento and its reduced forms) through
 * the mozaikoRepositorio query wrapper inherited from RepositorioBase. Most methods scope results
 * to the caller's installation, taken either from retornaVisibilidadeDoUsuario() or
 * retornaInstalacao(); several skip that scope when mozaikoPos() is true. Almost every query keeps
 * only rows whose status is even. Conditional filters follow one pattern: a clause is appended to
 * the query text under a test, then the same test guards binding its named parameter. The report
 * join list at the end feeds the shared RelatorioQuery join builder.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Estabelecimento;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoPessoaDTO;
import br.com.norterel.modelo.erp.adm.dto.EstabelecimentoSequenciaParametroDTO;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoRCertificadoDFParametro;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * Spring bean for establishment queries; the query factory and the visibility and installation
 * helpers all come from RepositorioBase.
 */
@Repository
public class EstabelecimentoRepositorio extends RepositorioBase<Estabelecimento> {

    /**
     * Returns whole active establishments of the user's installation, narrowed to the user's
     * companies when the user lacks general access.
     */
    @Override
    public List<Estabelecimento> listar() {
        // Visibility supplies the installation id, the general-access flag and the set of allowed
        // company ids used below.
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Every optional fragment ends in AND, so the fixed status clause appended later always
        // closes the WHERE chain whatever was skipped.
        query.append("SELECT e ")
            .append("FROM Estabelecimento e ")
            .append("WHERE ")
            .append(" (e.instalacaoId = :instalacaoId) AND ")
            .append(" (e.ativo = true) AND ");

        // Example: without general access and with companies {3, 7}, rows with company 3, 7 or no
        // company pass; with an empty company set no company restriction is added at all.
        if  (!visibilidade.getAcessoGeral() && !visibilidade.getEmpresa().isEmpty()) {
            query.append(" ((e.empresa IN( :empresaIds )) OR (e.empresa IS NULL)) AND ");
        }

        // Only even status values pass; ordering by id keeps the list stable between calls.
        query.append(" (e.status % 2) = 0 ")
             .append("ORDER BY e.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // Must repeat the exact test used when building the text, so the empyresaIds parameter is
        // bound only when its clause exists.
        if  (!visibilidade.getAcessoGeral() && !visibilidade.getEmpresa().isEmpty())
            qry.setParameter("empresaIds", visibilidade.getEmpresa());

        return qry.getResultList();
    }

    /**
     * Projects id, uuid, code and name into DTOs for the given ids and/or uuids within the
     * installation; company visibility is not applied here.
     */
    public List<EstabelecimentoDTO> listarPorIds(Set<Long> ids, Set<String> uuids) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO(e.id, e.uuid, e.codigo, e.nome) ")
                .append("FROM Estabelecimento e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ");

        // A null or empty set adds no clause, so with both sets null or empty every even-status
        // establishment of the installation is returned; with both filled a row must match both.
        if (Objects.nonNull(ids) && !ids.isEmpty()) {
            query.append(" (e.id IN( :ids)) AND ");
        }

        if (Objects.nonNull(uuids) && !uuids.isEmpty()) {
            query.append(" (e.uuid IN( :uuids )) AND ");
        }

        query.append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        // The size() > 0 test is equivalent to the isEmpty() test above, keeping text and bindings
        // in step.
        if (Objects.nonNull(ids) && ids.size() > 0) {
            qry.setParameter("ids", ids);
        }

        if (Objects.nonNull(uuids) && uuids.size() > 0) {
            qry.setParameter("uuids", uuids);
        }

        return qry.getResultList();
    }

    /**
     * Paged search behind the generic consultar contract, joining the establishment's person so
     * the DTO carries the person id and rows with an odd-status person drop out.
     */
    @Override
    public Object consultar(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new  br.com.norterel.modelo.erp.adm.dto.EstabelecimentoDTO")
                .append("(e.id, e.nome, e.codigo, p.id)")
                .append(" FROM Estabelecimento e ")
                .append(" INNER JOIN e.pessoa p ")
                .append(" WHERE ");

        // When mozaikoPos() is true neither the installation clause nor the FiltroQuery visibility
        // fragment is added, and the installation parameter is not bound further down.
        if(!mozaikoPos()) {
            query.append(" (e.instalacaoId = :instalacaoId) AND ")
                    .append(FiltroQuery.addQuery(visibilidade));
        }
        // Establishments with a null active flag are treated as active.
        query.append(" (e.ativo = true OR e.ativo is null) AND");

        // A non-empty code is matched exactly but case-insensitively.
        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            query.append(" (LOWER(e.codigo) = LOWER( :codigo )) AND ");
        }

        // The code list is used only when the single code is null; an empty but non-null code
        // disables both code filters.
        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            query.append(" (e.codigo IN( :codigos )) AND ");
        }

        // The same name pattern is tried against name and code, so a search term that appears in
        // either matches.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(e.nome) LIKE LOWER( :nome )) OR ")
                    .append(" (LOWER(e.codigo) LIKE LOWER( :nome ))) AND ");
        }

        // Ids of zero or below are treated as no id filter.
        if (Objects.nonNull(filtro.getId()) && filtro.getId()>0) {
            query.append(" (e.id = :id) AND ");
        }

        // The status fragment from FiltroQuery is inserted ahead of the fixed even-status checks
        // on both establishment and person, which end the WHERE clause.
        query.append(FiltroQuery.addStatusQuery(filtro, "e"))
                .append(" (e.status % 2) = 0 AND ")
                .append(" (p.status % 2) = 0 ");

        // Example: registro 5 sorts newest ids first, registro 0 sorts ascending.
        if(filtro.getRegistro().intValue()>0) query.append("ORDER BY e.id DESC ");
        else query.append("ORDER BY e.id ");


        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if(!mozaikoPos()) qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            qry.setParameter("codigo", filtro.getCodigo());
        }

        if (Objects.isNull(filtro.getCodigo()) && Objects.nonNull(filtro.getCodigos()) && !filtro.getCodigos().isEmpty()) {
            qry.setParameter("codigos", filtro.getCodigos());
        }

        if (Objects.nonNull(filtro.getNome())) {
            // Wraps the term in wildcards: "loja" becomes "%loja%", matching "Minha Loja Centro"
            // after both sides are lowercased.
            qry.setParameter("nome", "%"+filtro.getNome()+"%");
        }

        if (Objects.nonNull(filtro.getId()) && filtro.getId()>0) {
            qry.setParameter("id", filtro.getId());
        }


        // The filter also drives paging, so the returned object is whatever page structure
        // getPaginationResultList builds rather than a plain list.
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Lists the document parameters and document sequences configured for one establishment, each
     * with its document model.
     */
    public List<EstabelecimentoSequenciaParametroDTO> buscarEstabelecimentoSequenciaParametro(Long id) {
        Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        // Because parameters and sequences are joined independently, each parameter row is paired
        // with each sequence row: 2 parameters and 3 sequences give 6 DTOs; an establishment
        // lacking either gets none.
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.EstabelecimentoSequenciaParametroDTO(e.id, e.nome, ")
                .append("dfse.id, dfse.codigo, dfse.ambiente, dfse.inicio, dfse.conclusao, mdfs.id, mdfs.nome, ")
                .append("dfpa.id, dfpa.codigo, dfepa.layoutVersao, dfpa.inicio, dfpa.conclusao, mdfp.id, mdfp.nome ")
                .append(") ")
                .append("FROM Estabelecimento e ")
                .append("INNER JOIN e.estabelecimentoDFParametros espa ")
                .append("INNER JOIN espa.dfParametro dfpa ")
                .append("INNER JOIN dfpa.dfeParametros dfepa ")
                .append("INNER JOIN dfpa.modeloDF mdfp ")
                .append("INNER JOIN e.estabelecimentoDFSequencias esse ")
                .append("INNER JOIN esse.dfSequencia dfse ")
                .append("INNER JOIN dfse.modeloDF mdfs ")
                .append("WHERE ")
                .append(" (e.id = :id) AND ")
                .append(" (e.instalacaoId = :instalacaoId) AND ");


        query.append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

        // Both the id and the installation must match, so an id from another installation yields
        // an empty list.
        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        return qry.getResultList();
    }

    /**
     * Loads reduced establishment entities for the given ids, scoped with retornaInstalacao()
     * rather than the visibility object.
     */
    public List<EstabelecimentoR> listarEstabelecimentos(List<Long> ids) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM EstabelecimentoR e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.id IN( :ids )) AND ")
                .append(" (e.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("ids", ids)
                .setParameter("instalacaoId", this.retornaInstalacao())
                .getResultList();
    }
    /**
     * Returns the catalog ids linked to one establishment.
     */
    public List<Long> listarCalalogoIdPorEstabelecimento(Long estabelecimentoId) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT c.catalogo.id ")
                .append("FROM Estabelecimento e ")
                .append("INNER JOIN e.estabelecimentoCatalogos c ")
                .append("WHERE ")
                .append(" (e.id IN( :id )) AND ")
                .append(" (e.status % 2) = 0 ");

        // This clause begins with AND because it is appended after the status clause instead of
        // before it.
        if(!mozaikoPos()) query.append(" AND (e.instalacaoId = :instalacaoId) ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", estabelecimentoId);

        if(!mozaikoPos()) qry.setParameter("instalacaoId", this.retornaInstalacao());

        return qry.getResultList();
    }

    /**
     * Returns establishment and person id pairs for establishments that have at least one active
     * digital certificate, at least one document parameter, at least one document sequence and an
     * active fiscal configuration; the inner joins drop any establishment missing one of these.
     */
    public List<EstabelecimentoPessoaDTO> listarCnpjEhEstabelecimentoDaInstalacao() {
        StringBuilder query = new StringBuilder();
        // DISTINCT collapses the duplicate pairs that the several one-to-many joins produce.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.EstabelecimentoPessoaDTO(e.id, p.id) ")
                .append("FROM Estabelecimento e ")
                .append("INNER JOIN e.estabelecimentoCertificadoDigitais c ")
                .append("INNER JOIN c.certificadoDigital cd ")
                .append("INNER JOIN e.estabelecimentoDFParametros dfp ")
                .append("INNER JOIN e.estabelecimentoDFSequencias dfs ")
                .append("INNER JOIN e.estabelecimentoConfigFiscais cf ")
                .append("INNER JOIN e.pessoa p ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (cf.ativo = true) AND ")
                .append(" (cd.ativo = true) AND  ")
                .append(" (p.status % 2) = 0 AND ")
                .append(" (e.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString()).setParameter("instalacaoId", this.retornaInstalacao());

        return qry.getResultList();
    }

    /**
     * Fetches one reduced establishment by id within the current installation.
     */
    public EstabelecimentoR buscarEstabelecimentoPorId(Long id){
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM EstabelecimentoR e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.id IN( :id )) AND ")
                .append(" (e.status % 2) = 0");

        return (EstabelecimentoR) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("instalacaoId", this.retornaInstalacao())
                .getUniqueResult();
    }

    /**
     * Returns the person id of an establishment; the installation check is skipped when
     * mozaikoPos() is true.
     */
    public Long buscarPessoaIdPorEstabelecimentoPorId(Long id){
        StringBuilder query = new StringBuilder();
        query.append("SELECT e.pessoa.id ")
                .append("FROM EstabelecimentoR e ")
                .append("WHERE ")
                .append(" (e.id IN( :id )) AND ");
                // Appended between the id clause and the status clause, so the AND chain stays
                // valid either way.
                if(!mozaikoPos()) query.append(" (e.instalacaoId = :instalacaoId) AND ");
                query.append(" (e.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id);

        if(!mozaikoPos()) qry.setParameter("instalacaoId", this.retornaInstalacao());

        return qry.getUniqueResult();
    }

    /**
     * Finds the establishment whose person has the given id, with the same mozaikoPos() rule for
     * the installation filter.
     */
    public Estabelecimento buscarEstabelecimentoPorPessoaId(Long id){
        StringBuilder query = new StringBuilder();
        query.append("SELECT e ")
                .append("FROM Estabelecimento e ")
                .append("INNER JOIN e.pessoa pe ")
                .append("WHERE ")
                .append(" (pe.id IN( :id )) AND ");

                if(!mozaikoPos()) query.append(" (e.instalacaoId = :instalacaoId) AND ");

                query.append(" (e.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id);

        if(!mozaikoPos()) qry.setParameter("instalacaoId", this.retornaInstalacao());

        return qry.getUniqueResult();
    }



    /**
     * Loads an establishment's certificate and document-parameter view for the document model
     * whose code is "55", requiring at least one linked certificate.
     */
    public EstabelecimentoRCertificadoDFParametro buscarConfiguracoesEstabelecimento(Long id){
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT e ")
                .append("FROM EstabelecimentoRCertificadoDFParametro e ")
                .append(" INNER JOIN e.estabelecimentoCertificadoDigitalRS c ")
                .append(" INNER JOIN e.estabelecimentoDFParametros p ")
                .append(" INNER JOIN p.dfParametro r ")
                .append(" INNER JOIN r.modeloDF m ")
                .append("WHERE ")
                .append(" (e.id = :id) AND ")
                .append(" (m.codigo = :codigo) AND ")
                .append(" (p.status % 2) = 0 AND ")
                .append(" (r.status % 2) = 0 AND ")
                .append(" (e.status % 2) = 0 ");

        // The result is capped at one row before getUniqueResult, so several matching join rows
        // still yield a single establishment; no installation filter is applied.
        return (EstabelecimentoRCertificadoDFParametro) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("codigo", "55")
                .setMaxResults(1)
                .getUniqueResult();
    }

    /**
     * Collects the default management chart-of-accounts ids for the given establishments, one id
     * per default link found.
     */
    public List<Long> getPlanoContaGerencialPadraoDoEstabelecimento(List<Estabelecimento> estabelecimento) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT epg.planoContaGerencial.id ")
                .append("FROM Estabelecimento e ")
                .append(" INNER JOIN e.estabelecimentoPlanoContaGerenciais epg ")
                .append("WHERE ")
                .append(" (e IN( :estabelecimentos )) AND ")
                .append(" (epg.padrao = true) AND ")
                .append(" (e.status % 2) = 0");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("estabelecimentos", estabelecimento)
                .getResultList();

    }
    /**
     * Returns the state tax regime code from the fiscal configuration, matching on the id of the
     * establishment's person, not the establishment id.
     */
    public Integer getRegimeTributario(Long id) {
        StringBuilder query = new StringBuilder();

        query.append("SELECT ecf.crtEstadual ")
                .append("FROM Estabelecimento e ")
                .append(" INNER JOIN e.estabelecimentoConfigFiscais ecf ")
                .append(" WHERE e.pessoa.id = :id");

        return  (Integer) mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .getUniqueResult();
    }

    /**
     * Returns only id and name of one establishment in the installation, built with QueryTool
     * whose where/and calls join the conditions.
     */
    public ModeloDTO buscarEstabelecimentoIdEhNomePorId(Long id) {
        QueryTool queryTool = new QueryTool();
        queryTool.select("new br.com.norterel.modelo.comum.dto.ModeloDTO(e.id, e.nome)")
                .from("EstabelecimentoR e")
                .where("(e.instalacaoId = :instalacaoId)")
                .and("(e.id IN( :id ))")
                .and("(e.status % 2) = 0");

        return (ModeloDTO) mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("id", id)
                .setParameter("instalacaoId", this.retornaInstalacao())
                .getUniqueResult();
    }

    /**
     * Lists tax settings, document parameters and document sequences per establishment as flat DTO
     * rows, optionally for one establishment.
     */
    public List<EstabelecimentoFiscalDTO> consultaEstabelecimentoFiscal(Long idEstabelecimento) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT new br.com.norterel.modelo.erp.adm.dto.EstabelecimentoFiscalDTO( ")
                .append("es.instalacaoId, estc.crtFederal, estc.crtEstadual, estc.crtMunicipal, estp.inicio, dfpa.id, dfpa.codigo, estp.padrao, mdfp.id, mdfp.nome, mdfp.codigo, dfepa.ambienteTipo, ")
                .append("dfepa.emissaoModalidade, dfepa.impressaoTipo, dfepa.layoutVersao, dfepa.ufSigla, dfse.id, dfse.codigo, ests.padrao, mdfs.id, mdfs.nome, mdfs.codigo, dfse.serie, dfse.numero ) ")
                .append("FROM EstabelecimentoHQL es ").append("LEFT JOIN es.estabelecimentoConfigFiscais estc ")
                .append("LEFT JOIN es.estabelecimentoDFParametros estp ").append("INNER JOIN estp.dfParametro dfpa ")
                .append("INNER JOIN dfpa.modeloDF mdfp ").append("LEFT JOIN dfpa.dfeParametros dfepa ")
                .append("LEFT JOIN es.estabelecimentoDFSequencias ests ").append("INNER JOIN ests.dfSequencia dfse ")
                .append("INNER JOIN dfse.modeloDF mdfs ").append("WHERE ");
        // A null id drops this condition, and since no installation condition exists the query
        // then covers every active establishment passing the status checks.
        if (Objects.nonNull(idEstabelecimento))
            query.append(" (es.id = :idEstabelecimento) AND ");
        // The status checks on the joined configuration, parameter and sequence rows come after
        // the optional id clause and end with the ordering.
        query.append(" (es.ativo = true) AND ").append(" (estc.status % 2) = 0 AND ")
                .append(" (estp.status % 2) = 0 AND ").append(" (ests.status % 2) = 0 AND ")
                .append(" (es.status % 2) = 0 ").append("ORDER BY es.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());

        if (Objects.nonNull(idEstabelecimento))
            qry.setParameter("idEstabelecimento", idEstabelecimento);

        return qry.getResultList();
    }


    /**
     * Searches active reduced establishments whose name or code contains the given text,
     * case-insensitively, building reduced objects from selected columns including the company
     * name.
     */
    public List<EstabelecimentoR> buscarEstabelecimentoPorNome(String nome) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query.append("SELECT new EstabelecimentoR(e.id, e.nome, e.codigo, e.edicao, e.inclusao, e.empresa.nome, e.uuid) ")
                .append("FROM EstabelecimentoR e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.ativo = true) AND ")
                .append(" ((lower(e.nome) like lower( :nome )) OR (lower(e.codigo) like lower( :nome ))) AND")
                .append(" (e.status % 2) = 0 ");

        // Here the company restriction follows the status clause, so it opens with AND rather than
        // closing with it.
        if (!visibilidade.getAcessoGeral() && !visibilidade.getEmpresa().isEmpty())
            query.append(" AND ((e.empresa IN( :empresaIds )) OR (e.empresa IS NULL)) ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%"+nome+"%");

        if (!visibilidade.getAcessoGeral() && !visibilidade.getEmpresa().isEmpty())
            qry.setParameter("empresaIds", visibilidade.getEmpresa());

        return qry.getResultList();
    }

    /**
     * Lists active reduced establishments visible to the user, optionally filtered by a name
     * fragment; unlike consultar, the code is not searched.
     */
    public List<EstabelecimentoR> consultarEstabelecimentoEmpresa(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT new EstabelecimentoR(e.id, e.nome, e.codigo, e.edicao, e.inclusao, e.empresa.nome, e.uuid) ")
                .append("FROM EstabelecimentoR e ")
                .append("WHERE ")
                .append(" (e.instalacaoId = :instalacaoId) AND ")
                .append(" (e.ativo = true) AND ");

        if  (!visibilidade.getAcessoGeral() && !visibilidade.getEmpresa().isEmpty()) {
            query.append(" ((e.empresa IN( :empresaIds )) OR (e.empresa IS NULL)) AND ");
        }

        // A null name adds no condition, so all visible establishments are returned ordered by id.
        if (Objects.nonNull(filtro.getNome()))
            query.append(" (LOWER(e.nome) LIKE LOWER( :nome )) AND ");

        query.append(" (e.status % 2) = 0 ")
                .append("ORDER BY e.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if  (!visibilidade.getAcessoGeral() && !visibilidade.getEmpresa().isEmpty())
            qry.setParameter("empresaIds", visibilidade.getEmpresa());

        if (Objects.nonNull(filtro.getNome()))
            qry.setParameter("nome", "%"+filtro.getNome()+"%");

        return qry.getResultList();
    }

    /**
     * Returns the id of the digital certificate linked to the establishment, requiring even status
     * on the establishment, the link and the certificate.
     */
    public Long buscarCertificadoPorEstabelecimento(Long id) {

        QueryTool queryTool =  new QueryTool();
        queryTool.selectDistinct("cd.id")
                .from("Estabelecimento e")
                .innerJoin("e.estabelecimentoCertificadoDigitais ecd")
                .innerJoin("ecd.certificadoDigital cd")
                .where("e.instalacaoId = :instalacaoId")
                .and("e.id =:id")
                .and("e.status % 2 = 0")
                .and("ecd.status % 2 = 0")
                .and("cd.status % 2 = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("id", id);

        return qry.getUniqueResult();
    }

    /**
     * Declares the optional joins available to custom reports on establishments and passes them
     * with the report fields to RelatorioQuery.gerarJoins.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {

        // Each join pairs a LEFT JOIN path with an alias; a third argument names the alias that
        // the path starts from.
        List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();

        // ENTIDADE_SEQUENCIA
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));

        // ESTABELECIMENTO_CATALOGOS
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.estabelecimentoCatalogos", "estabelecimentoCatalogos"));

        // ESTABELECIMENTO_CENTRO_RESULTADO_GRUPOS
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.estabelecimentoCentroResultadoGrupos", "estabelecimentoCentroResultadoGrupos"));

        // ESTABELECIMENTO_CERTIFICADO_DIGITAIS
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.estabelecimentoCertificadoDigitais", "estabelecimentoCertificadoDigitais"));

        // ESTABELECIMENTO_CONFIGS
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.estabelecimentoConfigs", "estabelecimentoConfigs"));
        // CNAES
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentoConfigs.cnaes", "cnaes", "estabelecimentoConfigs"));
        // NATUREZA_JURIDICA
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimentoConfigs.naturezaJuridica", ObjetoUtilitario.JOIN_PREFIXO.concat("estabelecimento_estabelecimentoConfigs_naturezaJuridica"), "estabelecimentoConfigs"));

        // ESTABELECIMENTO_CONFIG_FISCAIS
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.estabelecimentoConfigFiscais", "estabelecimentoConfigFiscais"));

        // ESTABELECIMENTO_PLANO_CONTA_GERENCIAIS
        joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN estabelecimento.estabelecimentoPlanoContaGerenciais", "estabelecimentoPlanoContaGerenciais"));


        // The base FROM clause declares the alias estabelecimento that the top-level join paths
        // start from.
        StringBuilder query = new StringBuilder();
        query.append(" FROM Estabelecimento estabelecimento ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }



}
