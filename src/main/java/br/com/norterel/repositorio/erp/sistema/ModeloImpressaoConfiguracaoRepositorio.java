/*
 * Queries ModeloImpressaoConfiguracao records through their ModeloImpressaoConfiguracaoCtrl rows,
 * limited to the user's installation and visibility and to even status values. buscarPorNome
 * serves lookups by text. listarPadrao builds the filtered list query that listar runs paged and
 * listarSemPaginacao runs whole. In each query the visibility fragment is appended to the text
 * before its parameters are bound on the created query.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.erp.sistema.ModeloImpressaoConfiguracao;
import br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoConfiguracaoDTO;
import br.com.norterel.repositorio.base.comum.FiltroQuery;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class ModeloImpressaoConfiguracaoRepositorio extends RepositorioBase<ModeloImpressaoConfiguracao> {

    /**
     * Matches the text against nome or codigo without regard to case, and treats a null ativo as
     * active. An empty nome becomes "%%" and matches every row with a non-null nome or codigo.
     * Labels read "codigo - nome", falling back to nome when the concatenation is null.
     */
    public List<ModeloImpressaoConfiguracaoDTO> buscarPorNome(String nome){
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoConfiguracaoDTO( ")
            .append(" a.id, coalesce(concat(a.codigo, concat(' - ', a.nome)), a.nome), a.codigo, a.ativo) ")
            .append("FROM ModeloImpressaoConfiguracaoCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade))
            .append(" (a.ativo = true OR a.ativo is null) AND")
            .append(" ((lower(a.nome) like lower( :nome )) OR (lower(a.codigo) like lower( :nome ))) AND")
            .append(" (a.status % 2) = 0 ");

        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId())
            .setParameter("nome", '%' + nome + '%');

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        return qry.getResultList();
    }
    
    @Override
    public Object listar(Filtro filtro) {
        return listarPadrao(filtro).getPaginationResultList(filtro);
    }

    public List listarSemPaginacao(Filtro filtro) {
        return listarPadrao(filtro).getResultList();
    }

    /**
     * Returns the query unexecuted so listar can page it and listarSemPaginacao can fetch it all.
     * A positive registro orders by descending id; otherwise ids ascend.
     */
    public MozaikoRepositorioQuery listarPadrao(Filtro filtro) {
        Visibilidade visibilidade = this.retornaVisibilidadeDoUsuario();

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.ModeloImpressaoConfiguracaoDTO(a.id, a.nome, a.codigo, a.ativo) ")
            .append("FROM ModeloImpressaoConfiguracaoCtrl c ")
            .append("INNER JOIN c.entidade a ")
            .append("WHERE ")
            .append(" (c.instalacaoId = :instalacaoId) AND ")
            .append(FiltroQuery.addQuery(visibilidade));

        //Filtro por código e nome
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty()){
            // This placeholder and the one for nome appear only for non-empty values. The bindings
            // below repeat those tests and must stay in step.
            query.append(" (LOWER(a.codigo) LIKE LOWER( :codigo )) AND ");
        }
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty()){
            query.append(" (LOWER(a.nome) LIKE LOWER( :nome )) AND ");
        }
        // Only even status values pass: 2 is kept and 5 is dropped.
        query.append(FiltroQuery.addStatusQuery(filtro,"a"))
            .append(" (a.status % 2) = 0 ");

        if(filtro.getRegistro() > 0)
            query.append("ORDER BY a.id DESC");
        else
            query.append("ORDER BY a.id");
            
        MozaikoRepositorioQuery qry = mozaikoRepositorio
            .createQuery(query.toString())
            .setParameter("instalacaoId", visibilidade.getInstalacaoId());

        FiltroQuery.setParamVisibilidade(visibilidade, qry);

        // The value is wrapped as "%value%", so "ab" also matches "xABy".
        if(Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty())
            qry.setParameter("codigo", '%' + filtro.getCodigo() + '%');
        if(Objects.nonNull(filtro.getNome()) && !filtro.getNome().isEmpty())
            qry.setParameter("nome", '%' + filtro.getNome() + '%');

        return qry;
    }
}
