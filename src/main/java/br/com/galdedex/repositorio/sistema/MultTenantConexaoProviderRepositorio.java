/*
 * Registers a Spring repository bean that adds no members to RepositorioBase over Object.
 */
package br.com.galdedex.repositorio.sistema;

import br.com.norterel.repositorio.base.comum.RepositorioBase;

import org.springframework.stereotype.Repository;

@Repository
public class MultTenantConexaoProviderRepositorio extends RepositorioBase<Object> {
}
