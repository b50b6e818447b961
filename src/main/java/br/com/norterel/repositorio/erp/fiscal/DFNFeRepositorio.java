/*
 * Builds the FROM and join text for custom reports on DfNfe, passing the current user's
 * establishment so RelatorioQuery can limit the rows through the dfe.df path.
 */
package br.com.norterel.repositorio.erp.fiscal;

import br.com.norterel.modelo.comum.Visibilidade;
import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;
import br.com.norterel.modelo.erp.fiscal.DfNfe;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;
import br.com.norterel.repositorio.base.comum.RelatorioQuery;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DFNFeRepositorio extends RepositorioBase<DfNfe> {

	@Override
	public StringBuilder gerarInnerJoins(List<RelatorioPersonalizadoRetornoDTO> filtro) {
		Visibilidade visibilidade = retornaVisibilidadeDoUsuario();
		List<RelatorioQuery.MozaikoJoin> joins = new ArrayList<>();
		
		// Transport info is a LEFT JOIN, so a note without it still appears. dfe and df are inner
		// joins, so a note lacking either is dropped.
		joins.add(new RelatorioQuery.MozaikoJoin("LEFT JOIN dfNfe.dfNfeInfoTransporte", ObjetoUtilitario.JOIN_PREFIXO.concat("dfNfeInfoTransporte")));
		joins.add(new RelatorioQuery.MozaikoJoin("INNER JOIN dfNfe.dfe", ObjetoUtilitario.JOIN_PREFIXO.concat("dfe")));
		joins.add(new RelatorioQuery.MozaikoJoin("INNER JOIN dfe.df", ObjetoUtilitario.JOIN_PREFIXO.concat("df")));
		
		StringBuilder query = new StringBuilder();
		query.append(" FROM DfNfe dfNfe ");
		
		// Gives RelatorioQuery the join list, the report's filter list, the base FROM clause, the
		// establishment taken from the user's visibility and the path dfe.df.
		return RelatorioQuery.gerarJoinsFiltroEstabelecimento(joins, filtro, query, visibilidade.getEstabelecimento(), "dfe.df");
	}

}
