/*
 * Queries OrigemMercadoria rows visible to the current installation, meaning its own rows plus
 * those with no installation. Rows must also have a conclusao that is unset or not before today,
 * and an even status. The file offers a lookup by code, a search by name or code returning "code -
 * name" labels, and a paginated consultation driven by Filtro. It also supplies the bare FROM
 * clause for custom reports.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.OrigemMercadoria;
import br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO;
import br.com.norterel.repositorio.base.comum.MozaikoRepositorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Repository;

@Repository
public class OrigemMercadoriaRepositorio extends RepositorioBase<OrigemMercadoria> {

    public List<OrigemMercadoriaDTO> buscarPorCodigo(String codigo) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO")
                .append("(o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome)) ")
                .append("FROM OrigemMercadoria o ")
                .append("WHERE ")
                .append(" (o.instalacaoId is null OR o.instalacaoId = :instalacaoId) AND ")
                .append(" (lower(o.codigo) like lower( :codigo )) AND ")
                .append(String.format(" ((o.conclusao is null) OR (cast(o.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (o.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("codigo", codigo)
                .getResultList();
    }

    public List<OrigemMercadoriaDTO> buscarPorNome(String nome) {

        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO")
                .append("(o.id, coalesce(concat(o.codigo, concat(' - ', o.nome)), o.nome)) ")
                .append("FROM OrigemMercadoria o ")
                .append("WHERE ")
                .append(" (o.instalacaoId is null OR o.instalacaoId = :instalacaoId) AND ")
                .append(" ((lower(o.nome) like lower( :nome )) OR (lower(o.codigo) like lower( :nome ))) AND ")
                .append(String.format(" ((o.conclusao is null) OR (cast(o.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
                .append(" (o.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao())
                .setParameter("nome", '%' + nome + '%')
                .getResultList();
    }

    @Override
    public Object consultar(Filtro filtro) {

        StringBuilder query = new StringBuilder();
        // This DTO receives id, nome and codigo as separate values, unlike the labelled form built
        // by the two searches above.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.OrigemMercadoriaDTO")
                .append("( o.id, o.nome, o.codigo ) ")
                .append("FROM OrigemMercadoria o ")
                .append("WHERE ")
                .append(" (o.instalacaoId is null OR o.instalacaoId = :instalacaoId) AND ");

        // An empty code string adds no clause; a non-empty one must equal the stored code,
        // ignoring case.
        boolean filtraCodigo = Objects.nonNull(filtro.getCodigo()) && !filtro.getCodigo().isEmpty();
        if (filtraCodigo) {
            query.append(" (LOWER(o.codigo) = LOWER( :codigo )) AND ");
        }

        // Any non-null name adds the clause, so an empty name binds "%%" and accepts any row with
        // a non-null name or code.
        if (Objects.nonNull(filtro.getNome())) {
            query.append(" ((LOWER(o.nome) LIKE LOWER( :nome )) OR ")
                    .append(" (LOWER(o.codigo) LIKE LOWER( :nome ))) AND ");
        }

        query.append(String.format(" ((o.conclusao is null) OR (cast(o.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()));

        // The status test closes the chain of clauses, each of which ends in AND.
        query.append(" (o.status % 2) = 0 ");

        // A positive getRegistro() sorts by descending id; otherwise by ascending id.
        if (filtro.getRegistro() > 0) {
            query.append("ORDER BY o.id DESC ");
        } else {
            query.append("ORDER BY o.id ");
        }

        MozaikoRepositorioQuery qry = mozaikoRepositorio.createQuery(query.toString())
                .setParameter("instalacaoId", retornaInstalacao());

        // Each binding repeats the test that added its clause, which keeps the parameters and the
        // query text in step.
        if (filtraCodigo) {
            qry.setParameter("codigo", filtro.getCodigo());
        }
        if (Objects.nonNull(filtro.getNome())) {
            qry.setParameter("nome", '%' + filtro.getNome() + '%');
        }

        return qry.getPaginationResultList(filtro);
    }

    @Override
    public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
        StringBuilder query = new StringBuilder();
        query.append(" FROM OrigemMercadoria origemMercadoria ");
        return query;
    }
}
