/*
 * Builds and runs JPQL queries that read people and their contacts, addresses and documents,
 * scoped by installation and user visibility. Most methods start from PessoaCtrl, join its
 * entidade to reach the person, and keep only rows whose status is even; many also add the
 * FiltroQuery visibility fragment. Each named parameter is bound only when the clause that uses it
 * was written. listarPadrao is the shared builder behind listar and listarSemPaginacao; the other
 * methods build their text with StringBuilder. gerarInnerJoins supplies the join catalogue for
 * custom reports.
 */
package br.com.norterel.repositorio.erp.adm;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.query.QueryFrom;
import br.com.norterel.modelo.comum.query.QueryTool;
import br.com.norterel.modelo.comum.query.QueryWhere;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.adm.Pessoa;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.adm.dto.PessoaCnpjDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaContatoDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaDTO;
import br.com.norterel.modelo.erp.adm.dto.PessoaEnderecoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.DocumentoTipoEnum;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.modelo.erp.adm.filtro.PessoaFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaContatoR;
import br.com.norterel.modelo.erp.adm.reduzido.PessoaR;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RelatorioQuery.MozaikoJoin;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class PessoaRepositorio extends RepositorioBase<Pessoa> {
    /**
     * Length at or above which a CPF/CNPJ filter is treated as a CNPJ: an 11-character value is
     * shorter than 14, so it is matched as CPF, while a 14-character value is matched as CNPJ.
     */
    private final Integer CNPJ_LENGTH = 14;

    /**
     * Paginated listing. filtro must be a PessoaFiltro, otherwise the cast throws
     * ClassCastException; paging is driven by getPaginationResultList from the same filter.
     */
    @Override
    public List<PessoaDTO> listar(Filtro filtro) {
        return this.listarPadrao((PessoaFiltro) filtro).getPaginationResultList(filtro);
    }

    /**
     * Runs the same query as listar but returns every matching row instead of one page.
     */
    public List<PessoaDTO> listarSemPaginacao(Filtro filtro) {
        return this.listarPadrao((PessoaFiltro) filtro).getResultList();
    }

    /**
     * Lets callers holding the base Filtro type reach the PessoaFiltro builder; the cast has the
     * same precondition as listar.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        return listarPadrao((PessoaFiltro) filtro);
    }

    /**
     * Returns the query without executing it, so the caller chooses paged or full results. The
     * where text and the parameter bindings below are gated by identical tests. A clause added
     * without its binding, or a binding added without its clause, leaves the query inconsistent.
     */
    public MozaikoRepositorioQuery listarPadrao(PessoaFiltro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        QueryTool queryTool = new QueryTool();
        // DISTINCT keeps one DTO per person even when the document joins produce several rows for
        // that person.
        QueryFrom queryFrom =
                queryTool.selectDistinct(""
                        .concat(" new br.com.norterel.modelo.erp.adm.dto.PessoaDTO ")
                        .concat(" ( ")
                        .concat("   p.id, p.codigo, p.nome, p.nomeFantasia, p.tipo, p.ativo")
                        .concat(" ) "))
                .from("PessoaCtrl c");
        QueryWhere queryWhere;
        // In the mozaikoPos branch the person is reached by a right join and there is no
        // installation condition, so no :instalacaoId is bound later. This branch also adds no
        // status clause from the filter object.
        if (this.mozaikoPos())
            queryWhere = queryFrom.
                    rightJoin("c.entidade p").
                    leftJoin("p.pessoaDocumentos pd").
                    leftJoin("pd.pessoaDocumentoValores pdv").
                    leftJoin("pd.tipoDocumento td").
                    where(FiltroQuery.addQuery(visibilidade)
                            .concat(" (p.status % 2) = 0 "));
        else {
            // The installation restriction goes into where first. The visibility fragment, the
            // filter's status clause and the even-status test are then concatenated into one extra
            // AND condition.
            queryWhere = queryFrom.
                    innerJoin("c.entidade p").
                    leftJoin("p.pessoaDocumentos pd").
                    leftJoin("pd.pessoaDocumentoValores pdv").
                    leftJoin("pd.tipoDocumento td").
                    where("(c.instalacaoId = :instalacaoId)");
            queryWhere.and(FiltroQuery.addQuery(visibilidade)
                    .concat(FiltroQuery.addStatusQuery(filtro, "p"))
                    .concat(" (p.status % 2) = 0 "));
        }

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            queryWhere.and(" (LOWER(p.codigo) LIKE LOWER( :codigo )) ");
        }

        if (Objects.nonNull(filtro.getCpfCnpj()) && !filtro.getCpfCnpj().isEmpty()) {
            // The td.tipo restriction chooses which document type the value is compared against.
            // An 11-character input yields the CPF value and a 14-character input yields the CNPJ
            // value. The enum value is formatted into the text, while the document value itself
            // stays a bound parameter.
            queryWhere.and(String.format(" (td.tipo = %d) ",
                    filtro.getCpfCnpj().length() < CNPJ_LENGTH ? DocumentoTipoEnum.CPF.getValue() : DocumentoTipoEnum.CNPJ.getValue()));
            queryWhere.and(" (pdv.valor = :cpfCnpj) ");
        }

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            // The opening '((' and closing '))' are split across the and and or calls, so the OR
            // between name and trade name stays inside one group. Without that grouping, the OR
            // would loosen the earlier AND conditions.
            queryWhere.and("((LOWER(p.nome) LIKE LOWER( :nome ))")
                    .or("(LOWER(p.nomeFantasia) LIKE LOWER( :nome )))");
        }

        // A positive registro orders by newest id first; zero or negative keeps ascending id
        // order.
        if (filtro.getRegistro() > 0) {
            queryWhere.orderByDesc("p.id");
        } else {
            queryWhere.orderByAsc("p.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(queryTool.toSQL());

        // Bound only outside mozaikoPos, matching the branch that wrote :instalacaoId into the
        // query.
        if (!this.mozaikoPos())
            qry.setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()) {
            // Wrapped in % so the case-insensitive LIKE finds the code anywhere in the value; for
            // example, 'ab' matches 'XAB1'.
            qry.setParameter("codigo", "%" + filtro.getCodigo() + "%");
        }
        if (Objects.nonNull(filtro.getCpfCnpj()) && !filtro.getCpfCnpj().isEmpty()) {
            // Bound as given, without wildcards, so the stored document value must match exactly.
            qry.setParameter("cpfCnpj", filtro.getCpfCnpj());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        // Binds the parameters that go with the visibility fragment added while building. It has
        // to run after createQuery because it needs the query object.
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry;
    }

    /**
     * Returns contacts of people in the current installation whose contact name contains nome,
     * case-insensitive, limited by visibility and even contact status. Because of string
     * concatenation, a null nome becomes the pattern '%null%'.
     */
    public List<PessoaContatoR> listarPessoaContatoPorNome(String nome) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new PessoaContatoR(pc.id, pc.nome, pc.status) ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.pessoaContatos pc ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (LOWER(pc.nome) LIKE LOWER( :nome )) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (pc.status % 2) = 0 ")
                .append("ORDER BY pc.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Reads PessoaEndereco directly rather than through PessoaCtrl, so only the name pattern and
     * the even-status test restrict it. Results come back unpaged.
     */
    public List<PessoaEnderecoDTO> listarPessoaEnderecoPorNome(String nome) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PessoaEnderecoDTO")
                .append("(pe.id, pe.nome, pe.ativo, pe.tipoLogradouro, pe.bairro, pe.municipio, pe.uf, pe.cepCodigo, pe.numero, pe.municipioCodigoIBGE) ")
                .append("FROM PessoaEndereco pe ")
                .append("WHERE ")
                .append(" (LOWER(pe.nome) LIKE LOWER( :nome )) AND ")
                .append(" (pe.status % 2) = 0 ")
                .append("ORDER BY pe.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("nome", "%" + nome + "%");

        return qry.getResultList();
    }

    /**
     * Returns full address entities for one person; both the address and the person must have even
     * status. An unknown id gives an empty list.
     */
    public List<PessoaEndereco> listarPessoaEnderecoPorPessoaId(Long id) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT  pe ")
                .append("FROM PessoaEndereco pe ")
                .append("INNER JOIN pe.pessoa p ")
                .append("WHERE ")
                .append(" p.id = :pessoaId AND ")
                .append(" (pe.status % 2) = 0 ")
                .append(" AND (p.status % 2) = 0 ")
                .append("ORDER BY pe.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("pessoaId", id);

        return qry.getResultList();
    }

    /**
     * Paginated contacts; a non-null filter id limits them to one person's contacts. Each optional
     * clause ends with AND so the next fragment can follow. The chain ends with the even-status
     * test, which has no trailing AND.
     */
    public List<PessoaContatoDTO> listarPessoaContato(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PessoaContatoDTO(pc.id, pc.nome, pc.ativo) ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.pessoaContatos pc ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade));

        if (Objects.nonNull(filtro.getId())) {
            query.append(" (p.id = :id) AND ");
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(pc.nome) LIKE LOWER( :nome )) AND ");
        }

        // addStatusQuery is placed directly before the final test, so whatever it contributes sits
        // between the optional clauses and that test.
        query
                .append(FiltroQuery.addStatusQuery(filtro, "pc"))
                .append(" (pc.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY pc.id DESC");
        } else {
            query.append("ORDER BY pc.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        if (Objects.nonNull(filtro.getId())) {
            qry.setParameter("id", filtro.getId());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Paginated addresses read straight from PessoaEndereco. WHERE is followed either by the name
     * clause or directly by the status fragments, so an empty name still produces a complete
     * condition.
     */
    public List<PessoaEnderecoDTO> listarPessoaEndereco(Filtro filtro) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PessoaEnderecoDTO")
                .append("(pe.id, pe.nome, pe.ativo, pe.tipoLogradouro, pe.bairro, pe.municipio, pe.uf, pe.cepCodigo, pe.numero, pe.municipioCodigoIBGE) ")
                .append("FROM PessoaEndereco pe ")
                .append("WHERE ");

        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            query.append(" (LOWER(pe.nome) LIKE LOWER( :nome )) AND ");
        }

        query
                .append(FiltroQuery.addStatusQuery(filtro, "pe"))
                .append(" (pe.status % 2) = 0 ");

        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY pe.id DESC");
        } else {
            query.append("ORDER BY pe.id");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString());
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }
        return qry.getPaginationResultList(filtro);
    }

    /**
     * Quick search that tests one '%nome%' pattern against name, trade name, phone and code; a
     * person with ativo null counts as active. The left join keeps people with no phone. Because
     * the phone is in the DISTINCT projection, a person with two phones yields two DTOs. registro
     * is passed on to getResultList.
     */
    public List<PessoaDTO> listarPorNome(String nome, Integer registro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PessoaDTO(p.id, p.codigo, p.nome, p.ativo, p.nomeFantasia, pt.telefone) ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("LEFT JOIN p.pessoaTelefones pt ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (p.ativo = true OR p.ativo is null) AND")
                .append(" ((LOWER(p.nome) LIKE LOWER( :nome )) OR ")
                .append(" (LOWER(p.nomeFantasia) LIKE LOWER( :nome )) OR ")
                .append(" (LOWER(pt.telefone) LIKE LOWER( :nome )) OR ")
                .append(" (LOWER(p.codigo) LIKE LOWER( :nome ))) AND ")
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("nome", "%" + nome + "%");

        FiltroQuery.setParamVisibilidade(visibilidade, qry);
        return qry.getResultList(registro);
    }

    /**
     * Loads full Pessoa entities for the installation and user visibility, unpaged and ordered by
     * id.
     */
    public List<Pessoa> exportar() {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query
                .append("SELECT p ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (p.status % 2) = 0 ")
                .append("ORDER BY p.id");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns addresses of one person in the installation where bitwise(e.tipoEnderecoTipo,
     * EnderecoEnum.FISCAL value) equals 8. Both the person and the address need even status.
     */
    public List<PessoaEndereco> listarEnderecoFiscalPorId(Long id) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query
                .append("SELECT e ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.pessoaEnderecos e ")
                .append("WHERE ")
                .append(" (p.id = :id) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" ( bitwise(e.tipoEnderecoTipo, :tipo) = 8) AND ")
                .append(" (p.status % 2) = 0 AND ")
                .append(" (e.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("id", id)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("tipo", EnderecoEnum.FISCAL.getValue());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Returns (person id, document value) pairs for the given ids and one document type. Inner
     * joins drop people with no document of that type, so the result can hold fewer entries than
     * ids. It can also hold more, when a person has several values.
     */
    public List<PessoaCnpjDTO> listarDocumentoPorIdEhDocumentoTipo(List<Long> ids, DocumentoTipoEnum documentoTipo) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();
        StringBuilder query = new StringBuilder();

        query
                .append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.PessoaCnpjDTO(p.id, v.valor) ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.pessoaDocumentos d ")
                .append("INNER JOIN d.tipoDocumento t ")
                .append("INNER JOIN d.pessoaDocumentoValores v ")
                .append("WHERE ")
                .append(" (p.id IN( :ids )) AND ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(FiltroQuery.addQuery(visibilidade))
                .append(" (t.tipo = :tipo) AND ")
                .append(" (p.status % 2) = 0");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("ids", ids)
                .setParameter("instalacaoId", visibilidade.getInstalacaoId())
                .setParameter("tipo", documentoTipo.getValue());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }

    /**
     * Resolves one person by a CPF or CNPJ value, trimming both sides so surrounding spaces do not
     * block a match. Person and document must be active, and every joined row must have even
     * status. setMaxResults(1) means getUniqueResult sees at most one row even when several people
     * share the value. Scoping uses retornaInstalacao only, without the visibility fragment.
     */
    public PessoaR getPessoaPorCpfCnpj(String cpfCnpj) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT new PessoaR(p.id, p.nome) ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.pessoaDocumentos pd ")
                .append("INNER JOIN pd.tipoDocumento td ")
                .append("INNER JOIN pd.pessoaDocumentoValores pdv ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ")
                .append(" (td.tipo IN( :tipos )) AND ")
                .append(" (TRIM(pdv.valor) = TRIM( :cpfCnpj )) AND ")
                .append(" (p.ativo = true) AND ")
                .append(" (pd.ativo = true) AND ")
                .append(" (p.status % 2 = 0) AND ")
                .append(" (pd.status % 2 = 0) AND ")
                .append(" (td.status % 2 = 0) AND ")
                .append(" (pdv.status % 2 = 0)");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao())
                .setParameter("tipos", Arrays.asList(
                        DocumentoTipoEnum.CPF.getValue(),
                        DocumentoTipoEnum.CNPJ.getValue()))
                .setParameter("cpfCnpj", cpfCnpj);

        return qry.setMaxResults(1).getUniqueResult();
    }

    /**
     * Either argument may be null. With both set, the two document tests form one parenthesised OR
     * before the shared AND chain, as in '( (cnpj test) OR (cpf test) ) AND ...'. With one set,
     * only its test appears, followed by AND. With neither, only the active and status conditions
     * apply.
     */
    public List<Pessoa> buscaPorCnpjOuCpfFiscal(String cnpj, String cpf) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT p ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("INNER JOIN p.pessoaDocumentos pd ")
                .append("INNER JOIN pd.tipoDocumento td ")
                .append("INNER JOIN pd.pessoaDocumentoValores pdv ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ");


        // The leading '(' is written only when cpf will also be present. The cpf branch closes it
        // with ') AND ', so the two tests pair up.
        if (Objects.nonNull(cnpj)) {
            query
                    .append(Objects.nonNull(cpf) ? " ( " : "")
                    .append(" ((td.tipo = :tipoCnpj ) AND ")
                    .append(" (TRIM(pdv.valor) = TRIM( :cnpj ))) ");
            if (Objects.nonNull(cpf))
                query.append(" OR ");
            else
                query.append(" AND ");
        }

        if (Objects.nonNull(cpf)) {
            query
                    .append(" ((td.tipo = :tipoCpf) AND ")
                    .append(" (TRIM(pdv.valor) = TRIM( :cpf ))) ")
                    .append(Objects.nonNull(cnpj) ? ") AND " : " AND ");
        }
        query
                .append(" (p.ativo = true) AND ")
                .append(" (pd.ativo = true) AND ")
                .append(" (p.status % 2 = 0) AND ")
                .append(" (pd.status % 2 = 0) AND ")
                .append(" (td.status % 2 = 0) AND ")
                .append(" (pdv.status % 2 = 0)");

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao());

        // The bindings mirror the clauses: each tipo and value pair is set only when its argument
        // produced text.
        if (Objects.nonNull(cnpj))
            qry.setParameter("tipoCnpj", DocumentoTipoEnum.CNPJ.getValue())
                    .setParameter("cnpj", cnpj);
        if (Objects.nonNull(cpf))
            qry.setParameter("tipoCpf", DocumentoTipoEnum.CPF.getValue())
                    .setParameter("cpf", cpf);

        return qry.getResultList();
    }

    /**
     * Document joins are LEFT so a name-only search still finds people without documents. With
     * both filters set, the text becomes 'AND ((doc test) OR name test)', so either match
     * qualifies. With one filter set, only that test is ANDed. With neither, every active,
     * even-status person in the installation is returned.
     */
    public List<Pessoa> buscaPorCnpjOuCpfOuNomeFiscal(PessoaFiltro filtro) {
        StringBuilder query = new StringBuilder();
        query
                .append("SELECT DISTINCT p ")
                .append("FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade p ")
                .append("LEFT JOIN p.pessoaDocumentos pd ")
                .append("LEFT JOIN pd.tipoDocumento td ")
                .append("LEFT JOIN pd.pessoaDocumentoValores pdv ")
                .append("WHERE ")
                .append(" (c.instalacaoId = :instalacaoId) AND ");

        query
                .append(" (p.ativo = true) AND ")
                .append(" (p.status % 2 = 0) ");

        if (Objects.nonNull(filtro.getCpfCnpj()) && !filtro.getCpfCnpj().isEmpty()) {
            // The %s slot inserts the opening '(' of the OR group only when a name is also given.
            // The CPF or CNPJ type uses the same length rule as listarPadrao.
            query.append(String.format(" AND %s((td.tipo = %d) AND ",
                    Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty() ? "(" : "",
                    filtro.getCpfCnpj().length() < CNPJ_LENGTH ? DocumentoTipoEnum.CPF.getValue() : DocumentoTipoEnum.CNPJ.getValue()));
            query.append(" (pdv.valor = :cpfCnpj)) ");
            if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
                query.append(String.format(" OR "));
            }

        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            // Without a document clause there is no OR in front, so the name test needs its own
            // AND; the closing ')' below is written only when the document clause opened a group.
            if (Objects.isNull(filtro.getCpfCnpj()) || filtro.getCpfCnpj().isEmpty()) {
                query.append(String.format(" AND "));
            }
            query.append(" (LOWER(p.nome) LIKE LOWER( :nome )) ");
            if (Objects.nonNull(filtro.getCpfCnpj()) && !filtro.getCpfCnpj().isEmpty()) {
                query.append(") ");
            }
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", this.retornaInstalacao());

        if (Objects.nonNull(filtro.getCpfCnpj()) && !filtro.getCpfCnpj().isEmpty()) {
            qry.setParameter("cpfCnpj", filtro.getCpfCnpj());
        }
        if (Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()) {
            qry.setParameter("nome", "%" + filtro.getNome() + "%");
        }

        return qry.getResultList();
    }

    /**
     * Supplies the candidate joins for custom reports; RelatorioQuery.gerarJoins receives them
     * along with the requested report fields and the base FROM. Each MozaikoJoin carries the join
     * text, an alias and, for nested joins, the alias its path starts from; for example,
     * pessoaDocumentoValores starts from pessoaDocumentos. Paths begin at the alias 'pessoa' given
     * to c.entidade below, so that alias and the join texts must change together.
     */
    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        List<MozaikoJoin> joins = new ArrayList<>();
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.entidadeSequencia", ObjetoUtilitario.JOIN_PREFIXO.concat("entidadeSequencia")));
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.pessoaDocumentos", "pessoaDocumentos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaDocumentos.pessoaDocumentoValores", "pessoaDocumentoValores", "pessoaDocumentos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.pessoaEnderecos", "pessoaEnderecos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaEnderecos.cepid", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa_pessoaEnderecos_cepid"), "pessoaEnderecos"));
        // pessoaEnderecos.cepid is registered twice, once under the JOIN_PREFIXO alias above and
        // once as plain 'cepid', both depending on pessoaEnderecos.
        joins.add(new MozaikoJoin("LEFT JOIN pessoaEnderecos.cepid", "cepid", "pessoaEnderecos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.pessoaTelefones", "pessoaTelefones"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaTelefones.tipoTelefone", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa_pessoaTelefones_tipoTelefone"), "pessoaTelefones"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.pessoaEmails", "pessoaEmails"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaEmails.tipoEmail", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa_pessoaEmails_tipoEmail"), "pessoaEmails"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.pessoaContatos", "pessoaContatos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaContatos.pessoaContatoTelefones", "pessoaContatoTelefones", "pessoaContatos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaContatoTelefones.tipoTelefone", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa_pessoaContatos_pessoaContatoTelefones_tipoTelefone"), "pessoaContatoTelefones"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaContatos.pessoaContatoEmails", "pessoaContatoEmails", "pessoaContatos"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaContatoEmails.tipoEmail", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa_pessoaContatos_pessoaContatoEmails_tipoEmail"), "pessoaContatoEmails"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoa.pessoaContaBancarias", "pessoaContaBancarias"));
        joins.add(new MozaikoJoin("LEFT JOIN pessoaContaBancarias.banco", ObjetoUtilitario.JOIN_PREFIXO.concat("pessoa_pessoaContaBancarias_banco"), "pessoaContaBancarias"));


        // The base FROM names the entity 'pessoa', matching the first segment of every top-level
        // join path in the list.
        StringBuilder query = new StringBuilder();
        query
                .append(" FROM PessoaCtrl c ")
                .append("INNER JOIN c.entidade pessoa ");

        return RelatorioQuery.gerarJoins(joins, filtro, query);
    }

}
