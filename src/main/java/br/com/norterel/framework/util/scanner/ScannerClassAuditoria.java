/*
 * Lists the model classes annotated with Hibernate Envers' @Audited as simple-name and
 * qualified-name pairs. construirScanner turns off default filters, so @Audited is the only
 * inclusion rule. getClassParaAuditoria() scans br.com.norterel.modelo with it, and buscarPorNome
 * and the Filtro overload call it again, so each request rescans the classpath before filtering
 * and paging.
 */
package br.com.norterel.framework.util.scanner;

import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.APIRetorno;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.envers.Audited;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class ScannerClassAuditoria {

    private static Logger LOG = LoggerFactory.getLogger(ScannerClassAuditoria.class);

    public static List<EntidadeInfo> getClassParaAuditoria() {
        ClassPathScanningCandidateComponentProvider provider = construirScanner();
        Set<BeanDefinition> listaClasses = provider.findCandidateComponents("br.com.norterel.modelo");

        List<EntidadeInfo> entidades = listaClasses.stream()
                .filter(c -> !c.getBeanClassName().contains("reduzido"))
                .map(c -> new EntidadeInfo(getClassName(c.getBeanClassName()), c.getBeanClassName())).collect(Collectors.toList());
        return entidades;
    }

    public static Object getClassParaAuditoria(Filtro filtro){
        List<EntidadeInfo> lista;
        // A null, empty or all-blank name returns every audited class; only a non-blank name goes
        // through the search.
        if(filtro.getNome() == null || filtro.getNome().trim().isEmpty()){
            lista = getClassParaAuditoria();
        }else{
            lista = buscarPorNome(filtro.getNome());
        }
        List<EntidadeInfo> pagination = ListaUtilitario.getPagination(lista,filtro);
        return APIRetorno.preencherPaginacaoRetorno(filtro, pagination);
    }

    public static List<EntidadeInfo> buscarPorNome(String nome) {
        List<EntidadeInfo> lista = getClassParaAuditoria();

        // Case-insensitive substring match on the simple name only, so "moe" finds Moeda.
        return lista.stream().filter(l->l.getNome().toUpperCase().contains(nome.toUpperCase())).collect(Collectors.toList());
    }

    private static final String getClassName(String nomeCompleto){
        String nome = nomeCompleto;

        try {
            // Dots become semicolons before splitting because String.split takes a regex in which
            // a bare dot matches any character; the last piece is the simple name.
            String[] arrayNomes  = nomeCompleto.replace(".",";").split(";");
            nome = arrayNomes[arrayNomes.length-1];
        }catch (Exception ex){
            LOG.error(ex.getMessage());
            throw new ValidacaoException("Houve um erro ao tentar obter o nome da classe.");
        }

        return nome;
    }

    private static ClassPathScanningCandidateComponentProvider construirScanner(){
        ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
        provider.addIncludeFilter(new AnnotationTypeFilter(Audited.class));
        return provider;
    }

}
