/*
 * Tells Hibernate which tenant the current request belongs to by reading the Spring Security
 * authentication of the running thread. Authenticated users who are not DBA get their request
 * tenant's id as a string. Everyone else, including anonymous callers and DBA users, gets the
 * principal tenant.
 */
package br.com.norterel.repositorio.base.multitenant;

import br.com.norterel.framework.security.token.TokenUsuario;
import br.com.norterel.modelo.erp.adm.enumerador.UsuarioEnum;

import java.util.Objects;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public class IdentificadorTenant implements CurrentTenantIdentifierResolver {

    public static final String TENANT_PRINCIPAL = "mozaiko";

    @Override
    public String resolveCurrentTenantIdentifier() {
        String tenant = TENANT_PRINCIPAL;
        if (Objects.nonNull(SecurityContextHolder.getContext().getAuthentication()) && SecurityContextHolder.getContext().getAuthentication().isAuthenticated()) {
            // Any exception here leaves the principal tenant in place. One example is a
            // ClassCastException when the authentication is not a TokenUsuario; another is a null
            // request tenant.
            try {
                TokenUsuario tokenUsuario = (TokenUsuario) SecurityContextHolder.getContext().getAuthentication();
                if (tokenUsuario.getTipo().intValue() != UsuarioEnum.DBA.getValue()) {
                    tenant = tokenUsuario.getTenantRequisicao().getId().toString();
                }
            } catch (Exception e) {

            }
        }
        return tenant;
    }

    @Override
    public boolean validateExistingCurrentSessions() {
        return true;
    }
}
