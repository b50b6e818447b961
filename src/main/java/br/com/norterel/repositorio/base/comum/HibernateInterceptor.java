package br.com.norterel.repositorio.base.comum;

import org.hibernate.EmptyInterceptor;
import org.springframework.stereotype.Component;

/**
 * Interceptor das sessões da unidade tenant; mantém o comportamento padrão do Hibernate.
 */
@Component
public class HibernateInterceptor extends EmptyInterceptor {

    private static final long serialVersionUID = 2718365906385946213L;

}
