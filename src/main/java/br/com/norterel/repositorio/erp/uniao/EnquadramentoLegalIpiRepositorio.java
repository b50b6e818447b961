/*
 * Reads EnquadramentoLegalIpi rows for label searches and gives custom reports a bare FROM clause.
 * The search keeps rows whose instalacaoId is null or equals the user's installation, whose
 * conclusao is null or not before today, and whose status is even.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.EnquadramentoLegalIpi;
import br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class EnquadramentoLegalIpiRepositorio
    extends RepositorioBase<EnquadramentoLegalIpi> {

  /**
   * Wraps nome as "%nome%" and matches it against nome or codigo, ignoring case. Each DTO is built
   * from id, the "codigo - nome" label (or nome alone when the concatenation is null), and codigo.
   */
  public List<EnquadramentoLegalIpiDTO> buscarPorNome(String nome) {
    final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.EnquadramentoLegalIpiDTO")
        .append("(e.id, coalesce(concat(e.codigo, concat(' - ', e.nome)), e.nome), e.codigo) ")
        .append("FROM EnquadramentoLegalIpi e ")
        .append("WHERE ")
        .append(" (e.instalacaoId is null OR e.instalacaoId = :instalacaoId) AND ")
        .append(" ((lower(e.nome) like lower( :nome )) OR (lower(e.codigo) like lower( :nome ))) AND ")
        .append(String.format(" ((e.conclusao is null) OR (cast(e.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (e.status % 2) = 0 ");

    return mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", "%" + nome + "%")
        .getResultList();
  }

  /**
   * The filter list is not used; the returned clause names the entity with the alias
   * enquadramentoLegalIpi.
   */
  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro){
    final StringBuilder query = new StringBuilder();

    query
        .append(" FROM EnquadramentoLegalIpi enquadramentoLegalIpi ");

    return query;
  }

}
