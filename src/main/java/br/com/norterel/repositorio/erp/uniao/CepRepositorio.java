/*
 * Looks up postal-code records by exact code and returns CepDTO rows that carry the names of the
 * linked continent, country, region, state, municipality and neighbourhood.
 */
package br.com.norterel.repositorio.erp.uniao;

import br.com.norterel.modelo.erp.adm.dto.CepDTO;
import br.com.norterel.modelo.erp.uniao.Cep;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class CepRepositorio extends RepositorioBase<Cep> {

    public List<CepDTO> buscarPorCep(String cep) {
        StringBuilder query = new StringBuilder();
        // Each INNER JOIN drops any record missing one of those six links, and only even status
        // values pass. An unknown code yields an empty list.
        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.adm.dto.CepDTO")
                .append("(ce.id, ce.logradouro, ce.complemento, b.nome, ce.codigo, co.nome, m.nome, pa.nome, r.nome, u.nome)")
                .append("FROM Cep ce ")
                .append("INNER JOIN ce.continente co ")
                .append("INNER JOIN ce.pais pa ")
                .append("INNER JOIN ce.regiao r ")
                .append("INNER JOIN ce.uf u ")
                .append("INNER JOIN ce.municipio m ")
                .append("INNER JOIN ce.bairro b ")
                .append("WHERE ")
                .append("ce.codigo = :cep AND ")
                .append("((ce.status % 2) = 0)");

        // The code is bound as a parameter and compared for equality, so its formatting must match
        // the stored values exactly.
        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("cep", cep)
                .getResultList();
    }
}
