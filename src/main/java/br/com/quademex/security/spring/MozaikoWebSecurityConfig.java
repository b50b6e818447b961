/*
 * Configures the Spring Security chain for stateless token authentication.
 * FiltroAutenticacaoBasico reads the token and sets the Authentication before Spring's
 * authorization check, paths in END_POINTS pass without a token, and AutenticacaoEntryPoint
 * answers the rest with a 401. It also exposes a DAO-backed AuthenticationManager and a firewall
 * that accepts encoded percent signs and semicolons.
 */
package br.com.quademex.security.spring;

import br.com.quademex.security.AutenticacaoEntryPoint;
import br.com.quademex.security.FiltroAutenticacaoBasico;
import br.com.norterel.framework.cors.Cors;
import br.com.norterel.framework.security.UsuarioDetalhesServicoImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;
import org.springframework.security.web.firewall.HttpFirewall;
import org.springframework.security.web.firewall.StrictHttpFirewall;

@Configuration
@EnableWebSecurity
@ComponentScan(basePackages = {"br.com.norterel.framework.security"})
public class MozaikoWebSecurityConfig extends WebSecurityConfigurerAdapter {

    // Only the DaoAuthenticationProvider below uses this, to load users.
    @Autowired
    private UsuarioDetalhesServicoImpl userDetailsService;

    // Locais que são liberados para acesso sem verificar o token
    public static String[] END_POINTS = {
            "/"
            , "/messages"
            , "/api/v1/index"
            , "/api/v1/seguranca/login"
            , "/api/v1/error"
    };

    @Override
    protected void configure(HttpSecurity http) throws Exception {

        // With STATELESS, Spring never creates an HttpSession or reads the SecurityContext from
        // one, so every request must carry its own token.
        http.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS);

        // END_POINTS is read in two places: here as Ant patterns for permitAll, and in
        // FiltroAutenticacaoBasico, which skips token reading for any URI that ends with one of
        // its entries.
        http
                .csrf()
                .disable()
                .authorizeRequests()
                .antMatchers(END_POINTS)
                .permitAll()
                .anyRequest()
                .authenticated();

        // Placing the filter before BasicAuthenticationFilter puts the token Authentication into
        // the context before authorization checks anyRequest().authenticated().
        http.addFilterBefore(getFiltroAutenticacaoBasico(), BasicAuthenticationFilter.class );
        // Unauthenticated access to a protected path goes to this entry point, which reports any
        // stored token error.
        http.exceptionHandling().authenticationEntryPoint(new AutenticacaoEntryPoint());
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) {

        auth.authenticationProvider(authenticationProvider());
    }

    @Override
    @Bean(name="org.springframework.security.authenticationManager")
    protected AuthenticationManager authenticationManager() throws Exception {

        return super.authenticationManager();
    }

    @Bean
    public FiltroAutenticacaoBasico getFiltroAutenticacaoBasico() {

        // Because the filter is a bean, Spring can inject TokenAutenticacaoServico into its
        // @Autowired field.
        return new FiltroAutenticacaoBasico();
    }

    @Bean
    public DaoAuthenticationProvider authenticationProvider() {

        DaoAuthenticationProvider authenticationProvider = new DaoAuthenticationProvider();
        authenticationProvider.setUserDetailsService(userDetailsService);

        return authenticationProvider;
    }

    @Bean
    public Cors getCorsFilter() {

        return new Cors();
    }

    @Bean
    public HttpFirewall allowUrlEncodedPercentHttpFirewall() {

        StrictHttpFirewall firewall = new StrictHttpFirewall();
        firewall.setAllowUrlEncodedPercent(true);
        // This matches the handler mapping in MozaikoAppConfig that keeps semicolon content; by
        // default StrictHttpFirewall rejects such URLs.
        firewall.setAllowSemicolon(true); //Para aceitar ponto e vírgula na URL

        return firewall;
    }
}
