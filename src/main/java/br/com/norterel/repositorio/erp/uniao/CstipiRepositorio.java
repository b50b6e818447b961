/*
 * Reads Cstipi rows for label searches and gives custom reports a bare FROM clause. Results are
 * limited to rows with a null or matching instalacaoId, a conclusao that is null or not before
 * today, and an even status.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.modelo.erp.uniao.Cstipi;
import br.com.norterel.modelo.erp.uniao.dto.CstipiDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class CstipiRepositorio
    extends RepositorioBase<Cstipi> {

  /**
   * The installation id comes from the user's Visibilidade. nome is wrapped as "%nome%" and
   * matched against nome or codigo, ignoring case. Each DTO holds id, the "codigo - nome" label
   * (or nome when that is null), and codigo.
   */
  public List<CstipiDTO> buscarPorNome(String nome) {
    final Visibilidade visibilidade = retornaVisibilidadeDoUsuario();

    final StringBuilder query = new StringBuilder();

    query
        .append("SELECT DISTINCT new br.com.norterel.modelo.erp.uniao.dto.CstipiDTO ")
        .append("(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ")
        .append("FROM Cstipi c ")
        .append("WHERE ")
        .append(" (c.instalacaoId is null OR c.instalacaoId = :instalacaoId) AND ")
        .append(" ((lower(c.nome) like lower( :nome )) OR (lower(c.codigo) like lower( :nome ))) AND ")
        .append(String.format(" ((c.conclusao is null) OR (cast(c.conclusao as date) >= '%s')) AND ", DataHoraUtilitario.retornaDataAtualAnoMesDia()))
        .append(" (c.status % 2) = 0 ");

    return mozaikoRepositorio
        .createQuery(query.toString())
        .setParameter("instalacaoId", visibilidade.getInstalacaoId())
        .setParameter("nome", "%" + nome + "%")
        .getResultList();
  }

  /**
   * Ignores its argument and returns only the FROM clause with the alias cstipi.
   */
  @Override
  public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro){
    final StringBuilder query = new StringBuilder();

    query
        .append(" FROM Cstipi cstipi ");

    return query;
  }

}
