/*
 * Searches upload groups by partial name or code and returns them as id, label and code rows.
 */
package br.com.norterel.repositorio.erp.sistema;

import br.com.norterel.modelo.erp.sistema.UploadGrupo;
import br.com.norterel.modelo.erp.sistema.dto.UploadGrupoDTO;
import br.com.norterel.repositorio.base.comum.RepositorioBase;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UploadGrupoRepositorio extends RepositorioBase<UploadGrupo> {

    /**
     * Matches nome as a substring of either the name or the code, ignoring case, so "cx" is bound
     * as "%cx%". Only groups whose ativo is true or null and whose status is even are kept. The
     * label is "codigo - nome", and coalesce falls back to nome when that concatenation is null.
     */
    public List<UploadGrupoDTO> buscarPorNome(String nome) {

        StringBuilder query = new StringBuilder();

        query.append("SELECT DISTINCT new br.com.norterel.modelo.erp.sistema.dto.UploadGrupoDTO(c.id, coalesce(concat(c.codigo, concat(' - ', c.nome)), c.nome), c.codigo) ");
        query.append("FROM UploadGrupo c ");
        query.append("WHERE ");
        query.append(" (c.ativo = true OR c.ativo is null) AND");
        query.append(" ((lower(c.nome) like lower( :nome )) OR (lower(c.codigo) like lower( :nome ))) AND");
        query.append(" (c.status % 2) = 0 ");

        return mozaikoRepositorio.createQuery(query.toString())
                .setParameter("nome", "%" + nome + "%")
                .getResultList();
    }
}
